/*
 * Holds the app's resource id of the Material radio button widget style; not instantiable.
 */
package com.galterex.pro.dimens;

import com.qxr.feed.R;

public final class MaterialStyles {
    public static final int Widget_MaterialComponents_CompoundButton_RadioButton = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

    private MaterialStyles() {
    }
}
