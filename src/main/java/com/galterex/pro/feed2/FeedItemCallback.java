/*
 * Empty marker interface; FavorPresenter implements it and FeedPageView binds PageView to it.
 */
package com.galterex.pro.feed2;

public interface FeedItemCallback {
}
