// Stand-in for the Douyin live plugin's host app description (not served by any registry).
package com.bytedance.android.live.base.api;

public interface ILiveHostContextParam {
    class Builder {
        private String mAppName;
        private String mVersion;
        private int mVersionCode;

        public Builder setAppName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder setVersion(String version) {
            mVersion = version;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            mVersionCode = versionCode;
            return this;
        }
    }
}
