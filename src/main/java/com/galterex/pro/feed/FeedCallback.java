/*
 * Receives a title text and a list of view objects to show.
 */
package com.galterex.pro.feed;

import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface FeedCallback {
    void showTitle(String text);

    void showItems(List<BaseViewObject> items);

}
