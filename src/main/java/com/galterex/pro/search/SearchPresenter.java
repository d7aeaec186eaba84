/*
 * Presenter contract for the search screen; it adds nothing beyond Destroyable.
 */
package com.galterex.pro.search;

import com.miui.newhome.base.Destroyable;

public interface SearchPresenter extends Destroyable {
}
