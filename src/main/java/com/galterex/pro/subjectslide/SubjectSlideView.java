/*
 * Marker type with no members beyond those inherited from Destroyable.
 */
package com.galterex.pro.subjectslide;

import com.miui.newhome.base.Destroyable;

public interface SubjectSlideView extends Destroyable {

}
