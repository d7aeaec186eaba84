/*
 * Empty marker interface with no methods; FollowPresenter implements it.
 */
package com.galterex.pro.feed2;

public interface FollowView {
}
