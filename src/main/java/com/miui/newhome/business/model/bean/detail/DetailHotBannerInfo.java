/*
 * Hot-list banner data: the hot type, the top rank number, and whether the content is a hot top
 * item.
 */
package com.miui.newhome.business.model.bean.detail;

public class DetailHotBannerInfo {
    public int hotType;
    public int topNum;
    public boolean isHotTopContent;
}
