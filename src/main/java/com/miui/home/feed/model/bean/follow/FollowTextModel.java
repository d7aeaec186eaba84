/*
 * Feed item whose only own field is a public summary string.
 */
package com.miui.home.feed.model.bean.follow;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

public class FollowTextModel extends HomeBaseModel {
    /**
     * 纯文本
     */
    public String summary;
}
