/*
 * Serializable holder of four public strings: share image URL, text, title and URL.
 */
package com.miui.home.feed.model.bean.circle;

import java.io.Serializable;

public class ShareInfoModel implements Serializable {
    public String shareImageUrl;
    public String shareText;
    public String shareTitle;
    public String shareUrl;
}
