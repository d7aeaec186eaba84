/*
 * Plain holder for one channel's id, display name and page link.
 */
package com.miui.home.feed.model.bean.hottab;

public class HotTabChannel {
    public String feedChannel; //频道id
    public String name;
    public String urlPath; // 页面的链接
}
