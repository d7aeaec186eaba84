/*
 * Stand-in for the miuix animation library's ViewProperty (not served), under a name the code uses:
 * the view properties that an animation state sets. property.AnimationKeys, the other name the code
 * uses, points to the same properties.
 */
package com.galterex.pro.animproperty;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

public final class AnimationKeys {
    /** Alpha of the view. */
    public static final Property<View, Float> ALPHA = View.ALPHA;
    /** Height of the view's layout, in pixels. */
    public static final Property<View, Float> HEIGHT = new Property<View, Float>(Float.class, "height") {
        @Override
        public Float get(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            return (float) (params != null && params.height >= 0 ? params.height : view.getHeight());
        }

        @Override
        public void set(View view, Float value) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.height = Math.round(value);
                view.setLayoutParams(params);
            }
        }
    };
    /** Vertical translation of the view, in pixels. */
    public static final Property<View, Float> TRANSLATION_Y = View.TRANSLATION_Y;

    private AnimationKeys() {
    }
}
