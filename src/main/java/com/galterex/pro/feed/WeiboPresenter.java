/*
 * Declares no members beyond Destroyable; it serves as WeiboView's presenter type.
 */
package com.galterex.pro.feed;

import com.miui.newhome.base.Destroyable;

public interface WeiboPresenter extends Destroyable {
}
