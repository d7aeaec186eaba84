/* Stand-in for the view property keys of the miuix animation library (not served), under a name the code uses; the properties are those of com.galterex.pro.fa.h. */
package com.galterex.pro.property;

import android.util.Property;
import android.view.View;

import com.galterex.pro.fa.h;

public final class AnimationKeys {
    public static final Property<View, Float> ALPHA = h.m;
    public static final Property<View, Float> HEIGHT = h.k;

    private AnimationKeys() {
    }
}
