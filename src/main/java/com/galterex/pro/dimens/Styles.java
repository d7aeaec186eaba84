/*
 * Holds the app's resource id of the Material check box widget style; not instantiable.
 */
package com.galterex.pro.dimens;

import com.qxr.feed.R;

public final class Styles {
    public static final int Widget_MaterialComponents_CompoundButton_CheckBox = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

    private Styles() {
    }
}
