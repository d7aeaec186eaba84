/*
 * Image record with a local path, original and current pixel sizes, mime type, file name, a type
 * code and a ratio field.
 */
package com.miui.home.feed.model.bean;

public class ImageBean {
    public String localPath;
    public int originHeight;
    public int originWidth;
    public int width;
    public int height;
    public String mimeType;
    public String fileName;
    public float LONG_PIC_RATION = 1.78F;
    public int imageType = 0;

}
