/*
 * Reads the int fields "left" and "right" of an insets-like object by reflection, returning 0
 * whenever the read throws.
 */
package com.miui.newhome.util;

public class InsetsCompat {

    public static int left(Object object) {
        try {
            return ReflectUtil.getObjectField(object, "left", int.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int right(Object object) {
        try {
            return ReflectUtil.getObjectField(object, "right", int.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
