/*
 * Describes one offline file that can answer a web request: its MIME type, charset, file path and
 * the folder it was unpacked into. Gson fills each instance from an offlineCache.json entry. The
 * folder name is then set from the directory the entry was read from.
 */
package com.miui.newhome.view.webview.offline;

/**
 * webview 离线资源bean
 */

public class OfflineResModel {

    /**
     * mime 类型
     */
    private String mimeType;

    /**
     * 字符编码
     */
    private String charset;

    /**
     * 文件路径
     */
    private String file;

    /**
     * 父路径名
     */
    private String parentFolderName;

    public String getCharset() {
        return charset;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * The path is appended to the folder name with no separator added by getResInputStream, so the
     * stored value carries its own leading slash.
     */
    public String getFile() {
        return file;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }
}
