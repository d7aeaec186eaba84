/*
 * Describes a downloadable zip of offline web resources, as sent by the server and saved locally
 * after a successful download. WebOfflineFileUtils compares zipVersion to decide whether to
 * download and checks the file against zipMD5. zipName names both the zip file and its unpack
 * folder.
 */
package com.miui.newhome.view.webview.offline;

import java.io.Serializable;

/**
 * base zip 资源bean
 */

public class ZipResourceVo implements Serializable {
    /**
     * zip版本号
     */
    private int zipVersion;

    /**
     * zip文件md5
     */
    private String zipMD5;
    /**
     * zip文件名
     */
    private String zipName;
    /**
     * zip链接地址
     */
    private String zipUrl;

    public String getZipMD5() {
        return zipMD5;
    }

    public String getZipName() {
        return zipName;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public int getZipVersion() {
        return zipVersion;
    }

    public void setZipMD5(String zipMD5) {
        this.zipMD5 = zipMD5;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setZipVersion(int zipVersion) {
        this.zipVersion = zipVersion;
    }
}
