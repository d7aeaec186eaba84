/*
 * Presenter type for the favorites list, adding nothing beyond destruction.
 */
package com.galterex.pro.favorite;

import com.miui.newhome.base.Destroyable;

public interface FavoritePresenter extends Destroyable {
}
