/*
 * Marker interface that adds nothing beyond what Destroyable already declares.
 */
package com.galterex.pro.feed;

import com.miui.newhome.base.Destroyable;

public interface FollowContract extends Destroyable {

}
