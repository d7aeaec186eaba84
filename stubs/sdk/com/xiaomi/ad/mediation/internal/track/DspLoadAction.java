// Stand-in for the Xiaomi ad-mediation SDK event about an ad source's answer (not served by any registry).
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class DspLoadAction {
    /** What is tracked of one ad. */
    public static class DspAd {
        public String title;
        public String body;
        public String action;
        public String iconUrl;
        public String coverImgUrl;
        public List<String> imageUrls;
        public boolean isSelected;

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("title", title).put("body", body).put("action", action).put("iconUrl", iconUrl)
                        .put("coverImgUrl", coverImgUrl).put("isSelected", isSelected);
                if (imageUrls != null) {
                    json.put("imageUrls", new JSONArray(imageUrls));
                }
            } catch (org.json.JSONException ignored) {
                // the keys are never null
            }
            return json;
        }
    }

    public static class Builder extends BaseActionBuilder<Builder> {
        private final JSONArray mAds = new JSONArray();

        public Builder(Context context) {
            super(context);
        }

        public Builder latency(long latency) {
            return param("latency", latency);
        }

        public Builder accountType(boolean isTestAccount) {
            return param("accountType", isTestAccount);
        }

        public Builder adsCount(int count) {
            return param("adsCount", count);
        }

        public Builder dspAd(DspAd ad) {
            mAds.put(ad.toJson());
            return param("ads", mAds);
        }

        public Builder errorCode(String errorCode) {
            return param("errorCode", errorCode);
        }

        public Builder errorMessage(String errorMessage) {
            return param("errorMessage", errorMessage);
        }
    }
}
