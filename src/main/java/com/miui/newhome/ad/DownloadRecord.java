package com.miui.newhome.ad;

public class DownloadRecord {
    public int id;
    public String filePath;
    public int totalSize;
    public int status;
    public int progress;
    public String fileName;
    public String packageName;

    /**
     * Only status and progress are printed; the other fields are left out.
     */
    @Override
    public String toString() {
        return "DownLoadRecored{" +
                "status=" + status +
                ", progress=" + progress +
                '}';
    }
}
