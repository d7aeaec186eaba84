/*
 * Plain data holder for a guide video, with public fields and no behaviour.
 */
package com.miui.entertain.videofeed.model;

public class EntertainGuideVideoModel {
    // 视频id
    public String eid;
    // 视频地址
    public String guideVideoUrl;
    // 视频封面
    public String videoCover;
    // 视频大小
    public long videoFileSize;
    // 视频时长
    public int videoMaxTime;
}
