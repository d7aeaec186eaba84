/*
 * Plain holder of five public fields for an image upload: date, upload URL, image id, file name
 * and authorization value.
 */
package com.miui.newhome.business.model.bean.image;

public class ImageUploadToken {

    public String date;
    public String uploadUrl;
    public int imageId;
    public String fileName;
    public String authorization;
}
