/*
 * Carries the settings for one file download: destination, URL, checksum, notification and network
 * options, and extra fields for market downloads. Builder fills only a core subset and copies it
 * into a new instance. The other public fields keep Java defaults (null, false, 0) unless a caller
 * assigns them directly.
 */
package com.miui.newhome.ad;

import com.miui.newhome.util.ApplicationUtil;

public class DownloadParams {
    public String filePath;
    public String fileName;
    public String downloadUrl;
    public String extraInfo;
    public String md5;
    public int visibility;
    public String title;
    public String packageName;
    public boolean showNotification;
    public boolean allowMobile;
    public boolean autoInstall;
    /** The market's download page reads these; a direct download leaves them unset. */
    public String ref;
    public String appClientId;
    public String senderPackageName;
    public String appSignature;
    public String nonce;
    public String extraQueryParams;
    public boolean showCta;
    public int overlayPosition;
    public boolean startDownload;
    public boolean launchWhenInstalled;
    
    public static class Builder {
        private String filePath;
        private String downloadUrl;
        private String fileName;
        private String extraInfo;
        private String title;
        private String md5;
        private String packageName;
        /**
         * These defaults differ from DownloadParams' own zero values: notification shown,
         * visibility 1 and mobile network allowed.
         */
        private boolean showNotification = true;
        private int visibility = 1;
        private boolean allowMobile = true;
        private boolean autoInstall;

        /**
         * Each setter returns the same builder, so calls chain and a repeated call keeps the last
         * value.
         */
        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        /**
         * Each call returns a new object; with no setter for packageName, the first build stores
         * the running application's package in the builder, and later builds reuse it.
         */
        public DownloadParams build() {
            DownloadParams params = new DownloadParams();
            params.filePath = this.filePath;
            params.downloadUrl = this.downloadUrl;
            params.fileName = this.fileName;
            params.extraInfo = this.extraInfo;
            params.md5 = this.md5;
            params.visibility = this.visibility;
            params.title = this.title;
            // default to this app's own package
            if (packageName == null) {
                packageName = ApplicationUtil.getApplication().getPackageName();
            }
            params.packageName = packageName;
            params.showNotification = this.showNotification;
            params.allowMobile = this.allowMobile;
            params.autoInstall = this.autoInstall;
            return params;
        }
    }
}
