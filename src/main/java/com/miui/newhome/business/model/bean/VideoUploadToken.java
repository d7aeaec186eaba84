/*
 * Public fields only, holding a code, post URL, token, video id, description, status and name for
 * a video upload.
 */
package com.miui.newhome.business.model.bean;

public class VideoUploadToken {
    public int code;
    public String postUrl;
    public String token;
    public String videoId;
    public String desc;
    public String status;
    public String name;
}
