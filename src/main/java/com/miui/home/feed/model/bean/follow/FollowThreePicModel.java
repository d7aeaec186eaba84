/*
 * Feed item with a comment count. Its subtitle is built like FollowOnePicRightModel's, but with
 * one space before the count.
 */
package com.miui.home.feed.model.bean.follow;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DateUtil;

/** 3小图消息 */
public class FollowThreePicModel extends HomeBaseModel {
  private int comment;

  public int getComment() {
    return comment;
  }

  public String getSubTitle() {
    // With no update time and comment 5 the result is " 5评论". A non-numeric update time makes
    // Long.valueOf throw NumberFormatException.
    StringBuilder builder = new StringBuilder();
    if (!TextUtils.isEmpty(getUpdateTime())) {
      builder.append(
          "  "
              + DateUtil.format(
                  ApplicationUtil.getApplication(), Long.valueOf(getUpdateTime()).longValue()));
    }
    builder.append(" " + comment + "评论");
    return builder.toString();
  }

  public void setComment(int comment) {
    this.comment = comment;
  }

  @Override
  public String toString() {
    return "HomeThreePicModelHome{" + "title='" + getTitle() + '\'' + '}';
  }
}
