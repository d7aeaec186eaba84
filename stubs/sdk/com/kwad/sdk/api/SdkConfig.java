// Stand-in for the Kuaishou content SDK configuration (not served by any registry).
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;
    public final String appName;
    public final KsCustomController customController;
    public final boolean showNotification;

    private SdkConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        customController = builder.customController;
        showNotification = builder.showNotification;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private KsCustomController customController;
        private boolean showNotification = true;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder customController(KsCustomController customController) {
            this.customController = customController;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
