/*
 * Presenter type for the follow page that adds nothing beyond destroy().
 */
package com.galterex.pro.follow;

import com.miui.newhome.base.Destroyable;

public interface FollowPresenter extends Destroyable {
}
