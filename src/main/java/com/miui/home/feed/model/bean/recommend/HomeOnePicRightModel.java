/*
 * One-picture card holding a comment count and text. getSubTitle builds the line shown under the
 * card from the inherited update time and this count.
 */
package com.miui.home.feed.model.bean.recommend;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DateUtil;

public class HomeOnePicRightModel extends HomeBaseModel {
    private int comment;
    private String text;

    public HomeOnePicRightModel() {
    }

    public int getComment() {
        return this.comment;
    }

    public String getSubTitle() {
        // Each part starts with two spaces. With an empty update time and 12 comments the result
        // is "  12评论". A non-numeric update time makes Long.valueOf throw NumberFormatException.
        StringBuilder subTitle = new StringBuilder();
        if (!TextUtils.isEmpty(getUpdateTime())) {
            subTitle.append("  " + DateUtil.format(ApplicationUtil.getApplication(), Long.valueOf(getUpdateTime()).longValue()));
        }
        subTitle.append("  " + this.comment + "评论");
        return subTitle.toString();
    }

    public String getText() {
        return this.text;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "HomeOnePicRightModel{title='" + getTitle() + '\'' + '}';
    }
}
