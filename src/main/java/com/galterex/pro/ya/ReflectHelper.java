package com.galterex.pro.ya;

import android.util.Log;

import com.miui.newhome.util.ReflectUtil;

/**
 * Reflection helper that never throws: a failed lookup or call is logged and gives null.
 */
public class ReflectHelper {
    private static final String TAG = "ReflectHelper";

    /**
     * The class of that name, or null.
     */
    public static Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no class " + className);
            return null;
        }
    }

    /**
     * Calls the named instance method on {@code obj}.
     */
    public static Object callMethod(Object obj, String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            return ReflectUtil.callObjectMethod(obj, methodName, parameterTypes, args);
        } catch (Exception e) {
            Log.w(TAG, "call " + methodName + " failed", e);
            return null;
        }
    }

    /**
     * Calls the named static method of {@code cls}, whose result has type {@code returnType}.
     */
    public static <T> T callStaticMethod(Class<?> cls, Class<T> returnType, String methodName, Class<?>[] parameterTypes, Object... args) {
        if (cls == null) {
            return null;
        }
        try {
            return ReflectUtil.callStaticObjectMethod(cls, returnType, methodName, parameterTypes, args);
        } catch (Exception e) {
            Log.w(TAG, "call " + methodName + " failed", e);
            return null;
        }
    }
}
