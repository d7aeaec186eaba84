/*
 * Feed item with a comment count and text. getSubTitle builds a display line from the inherited
 * update time and the count.
 */
package com.miui.home.feed.model.bean.follow;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DateUtil;

/** 图写消息 */
public class FollowOnePicRightModel extends HomeBaseModel {
  private int comment;
  private String text;

  public int getComment() {
    return comment;
  }

  /** 取updateTime被更新时间 */
  public String getSubTitle() {
    // Builds two spaces, the formatted time, two spaces, then the count and "评论". With no update
    // time and comment 3 the result is "  3评论".
    StringBuilder builder = new StringBuilder();
    // A null or empty update time skips the time part. A non-numeric one makes Long.valueOf throw
    // NumberFormatException.
    if (!TextUtils.isEmpty(getUpdateTime())) {
      builder.append(
          "  "
              + DateUtil.format(
                  ApplicationUtil.getApplication(), Long.valueOf(getUpdateTime()).longValue()));
    }
    builder.append("  " + comment + "评论");
    return builder.toString();
  }

  public String getText() {
    return text;
  }

  public void setComment(int comment) {
    this.comment = comment;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return "HomeOnePicModelHome{" + "title='" + getTitle() + '\'' + '}';
  }
}
