/*
 * Declares no members beyond Destroyable; it serves as FollowPresenter's presenter type.
 */
package com.galterex.pro.feed;

import com.miui.newhome.base.Destroyable;

public interface FollowViewPresenter extends Destroyable {
}
