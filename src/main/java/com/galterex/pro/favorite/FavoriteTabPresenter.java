/*
 * Destroyable presenter type that the favorite tab view is bound to.
 */
package com.galterex.pro.favorite;

import com.miui.newhome.base.Destroyable;

public interface FavoriteTabPresenter extends Destroyable {

}
