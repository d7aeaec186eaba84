/*
 * Callback interface that reports a download record's change for a package name.
 */
package com.miui.newhome.ad;

public interface DownloadStatusListener {
    void onDownLoadStatusChanged(String pkgName, DownloadRecord record);
}
