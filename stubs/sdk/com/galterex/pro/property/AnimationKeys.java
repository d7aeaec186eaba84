/* Stand-in for the view property keys of the miuix animation library (not served), under a name the code uses; the properties are those of com.galterex.pro.animproperty.AnimationKeys. */
package com.galterex.pro.property;

import android.util.Property;
import android.view.View;

public final class AnimationKeys {
    public static final Property<View, Float> ALPHA = com.galterex.pro.animproperty.AnimationKeys.ALPHA;
    public static final Property<View, Float> HEIGHT = com.galterex.pro.animproperty.AnimationKeys.HEIGHT;

    private AnimationKeys() {
    }
}
