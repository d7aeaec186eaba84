/*
 * Stand-in for the miuix animation library's ViewProperty (not served), under the obfuscated name the
 * code uses: the view properties that an animation state sets. The AnimationKeys names of the code
 * point to the same properties.
 */
package com.galterex.pro.fa;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

public class h {
    /** Height of the view's layout, in pixels. */
    public static final Property<View, Float> k = new Property<View, Float>(Float.class, "height") {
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
    /** Alpha of the view. */
    public static final Property<View, Float> m = View.ALPHA;
    /** Vertical translation of the view, in pixels. */
    public static final Property<View, Float> n = View.TRANSLATION_Y;
}
