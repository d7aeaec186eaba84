/*
 * Serializable video record: cover and play urls, id, pixel size, duration, play count and size.
 */
package com.miui.home.feed.model.bean;

import java.io.Serializable;

public class CircleVideo implements Serializable {
    public String coverUrl;
    public long duration;
    public int height;
    public long playCount;
    public long size;
    public String url;
    public String videoId;
    public int width;
}
