// Stand-in for the Xiaomi ad-mediation SDK event about a user's interaction with an ad (not served by any
// registry).
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

public class InteractionAction {
    public static class Builder extends BaseActionBuilder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public Builder isBid(int isBid) {
            return param("isBid", isBid);
        }

        public Builder isTestAccount(boolean isTestAccount) {
            return param("isTestAccount", isTestAccount);
        }

        public Builder packageName(String packageName) {
            return param("packageName", packageName);
        }

        public Builder errorCode(int errorCode) {
            return param("errorCode", errorCode);
        }

        public Builder errorMessage(String errorMessage) {
            return param("errorMessage", errorMessage);
        }
    }
}
