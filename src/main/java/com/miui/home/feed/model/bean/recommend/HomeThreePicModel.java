/*
 * Three-picture card with a comment count; getSubTitle joins the formatted update time and the
 * count into one line.
 */
package com.miui.home.feed.model.bean.recommend;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DateUtil;

public class HomeThreePicModel extends HomeBaseModel {
    private int comment;

    public HomeThreePicModel() {
    }

    public int getComment() {
        return this.comment;
    }

    public String getSubTitle() {
        // The date part gets two leading spaces and the count only one, so 5 comments with no
        // update time gives " 5评论". A non-numeric update time makes Long.valueOf throw
        // NumberFormatException.
        StringBuilder subTitle = new StringBuilder();
        if (!TextUtils.isEmpty(getUpdateTime())) {
            subTitle.append("  " + DateUtil.format(ApplicationUtil.getApplication(), Long.valueOf(getUpdateTime()).longValue()));
        }
        subTitle.append(" " + this.comment + "评论");
        return subTitle.toString();
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String toString() {
        return "HomeThreePicModelHome{title='" + getTitle() + '\'' + '}';
    }
}
