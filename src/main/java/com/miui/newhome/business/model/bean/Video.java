/*
 * Plain public fields for one video: its id, URL and cover URL, size, duration, and frame width
 * and height.
 */
package com.miui.newhome.business.model.bean;

public class Video {
    public String videoId;
    public String url;
    public String coverUrl;
    public long size;
    public long duration;
    public int width;
    public int height;
}
