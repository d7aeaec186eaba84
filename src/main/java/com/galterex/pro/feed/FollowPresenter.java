/*
 * Declares no members of its own; only binds PresenterView to FollowViewPresenter.
 */
package com.galterex.pro.feed;

import com.miui.newhome.base.PresenterView;

public interface FollowPresenter extends PresenterView<FollowViewPresenter> {}
