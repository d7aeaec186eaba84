/*
 * Banner data: an image URL, a deep link to open, and a package name.
 */
package com.miui.newhome.business.model.bean.detail;

public class BiliBannerModel {
    public String imgUrl;

    /**
     *  	bilibili://page/category1_list/?interkeyvalue=INTER_CMS_INJECT&cms_interface=6&cms_pinned=1&cms_invisible=1
     */
    public String deepLink;
    public String packageName;
}
