/*
 * Edit-mode callbacks that FeedPageView and NotificationView2 both add on top of FeedView.
 */
package com.galterex.pro.feed2;

import com.galterex.pro.feed.BaseFeedPresenter;

public interface PageView<T> extends BaseFeedPresenter.FeedView<T> {
    void clearSelection();

    void cancelEdit();

    void onDataSubmitted();
}
