package com.miui.newhome.ad;

public class DownloadRecord {
    public int id;
    public String filePath;
    public int totalSize;
    public int status;
    public int progress;
    public String fileName;
    public String packageName;
    /** The stage of the market download that the last broadcast reported; 0 before any. */
    public int state;
    public int errorCode;
    /** What to do once the app is installed (AdModel.GUIDE_TYPE_*), and the deeplink to open. */
    public String guideType;
    public String launchUri;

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
