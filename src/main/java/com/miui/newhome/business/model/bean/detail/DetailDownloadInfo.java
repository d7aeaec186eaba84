/*
 * Download banner data: whether to show it, a download URI, an icon, a package id and a
 * need-download flag.
 */
package com.miui.newhome.business.model.bean.detail;

public class DetailDownloadInfo {
    public boolean showDownload;
    public String downloadUri;
    public String bannerIcon;
    public String packageId;
    public boolean needDownload;
}
