/*
 * Holds a FollowPresenter and registers itself as its presenter on construction.
 */
package com.galterex.pro.feed;

public class TabPresenter implements FollowViewPresenter {


    private FollowPresenter view;

    public TabPresenter(FollowPresenter followView) {
        this.view = followView;
        view.setPresenter(this);
    }

}
