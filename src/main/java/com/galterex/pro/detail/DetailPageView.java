/*
 * Marks the presenter type a DetailView is bound to; it adds nothing beyond Destroyable.
 */
package com.galterex.pro.detail;

import com.miui.newhome.base.Destroyable;

public interface DetailPageView extends Destroyable {
}
