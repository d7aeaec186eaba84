// Stand-in for the Xiaomi ad-mediation SDK event about an ad source request (not served by any registry).
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

public class DspInfoAction {
    public static class Builder extends BaseActionBuilder<Builder> {
        public Builder(Context context) {
            super(context);
        }
    }
}
