/*
 * Reads the entries of a StateListDrawable by calling its getStateCount, getStateDrawable and
 * getStateSet methods by name through ReflectUtil. Callers can then walk each index from 0 to the
 * count.
 */
package com.miui.newhome.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateListDrawableCompat {

    public static int getStateCount(StateListDrawable drawable){
        try {
            // Any failure in the reflective call gives a count of 0, so a loop over the states
            // runs no times.
            return (int)ReflectUtil.callObjectMethod(drawable, "getStateCount", new Class[0]);
        }catch (Exception e){
            return 0;
        }

    }

    public static Drawable getStateDrawable(StateListDrawable drawable, int index){
        try{
            return (Drawable)ReflectUtil.callObjectMethod(drawable, "getStateDrawable", new Class[] {int.class}, index);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only after an exception, so a null drawable or state set means the lookup
        // failed.
        return null;
    }

    public static int[] getStateSet(StateListDrawable drawable, int index){
        try{
            return (int[])ReflectUtil.callObjectMethod(drawable, "getStateSet", new Class[] {int.class}, index);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
