/*
 * Reflection helpers that read, write and invoke fields and methods by name, including private
 * ones. Each one looks up the declared member, calls setAccessible(true), and then acts on an
 * instance or, for static members, on null. Lookups that start from obj.getClass() see only
 * members declared on the object's exact runtime class, not inherited ones. The overloads that
 * take a Class argument let the caller name the declaring class instead. Every lookup, access or
 * invocation failure is thrown to the caller unchanged.
 */
package com.miui.newhome.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
    /**
     * returnType is never read; it only fixes T, so the cast is unchecked and a mismatch shows up
     * as ClassCastException where the caller assigns the result. An exception thrown by the target
     * method arrives wrapped in InvocationTargetException.
     */
    public static <T> T callObjectMethod(Object obj, Class<T> returnType, String methodName, Class<?>[] parameterTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method declaredMethod = obj.getClass().getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        Object invoke = declaredMethod.invoke(obj, args);
        return (T) invoke;
    }

    /**
     * Invokes with a null receiver, so the named method must be static; an instance method makes
     * invoke throw NullPointerException.
     */
    public static <T> T callStaticObjectMethod(Class<?> cls, Class<T> returnType, String methodName, Class<?>[] parameterTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        return (T) declaredMethod.invoke(null, args);
    }

    public static Object getObjectField(Object obj, String field) throws IllegalAccessException, NoSuchFieldException {
        Field declaredField = obj.getClass().getDeclaredField(field);
        declaredField.setAccessible(true);
        return declaredField.get(obj);
    }

    /**
     * Passing null to get works only for a static field; an instance field makes get throw
     * NullPointerException.
     */
    public static Object getStaticObjectField(Class<?> cls, String field) throws IllegalAccessException, NoSuchFieldException {
        Field declaredField = cls.getDeclaredField(field);
        declaredField.setAccessible(true);
        return declaredField.get(null);
    }

    public static void setObjectField(Object obj, String field, Object value) throws IllegalAccessException, NoSuchFieldException {
        Field declaredField = obj.getClass().getDeclaredField(field);
        declaredField.setAccessible(true);
        // For a primitive field, set unboxes value, and a null or mismatched value throws
        // IllegalArgumentException.
        declaredField.set(obj, value);
    }

    public static void setStaticObjectField(Class<?> cls, String field, Object value) throws IllegalAccessException, NoSuchFieldException {
        Field declaredField = cls.getDeclaredField(field);
        declaredField.setAccessible(true);
        declaredField.set(null, value);
    }

    /**
     * Same lookup as the generic overload above, but the result comes back as Object for the
     * caller to cast.
     */
    public static Object callStaticObjectMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod.invoke(null, args);
    }

    public static <T> T getStaticObjectField(Class<?> cls, String field, Class<T> returnType) throws IllegalAccessException, NoSuchFieldException {
        Field declaredField = cls.getDeclaredField(field);
        declaredField.setAccessible(true);
        return (T) declaredField.get(null);
    }

    public static Object callObjectMethod(Object obj, String methodName, Class<?>[] parameterTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method declaredMethod = obj.getClass().getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod.invoke(obj, args);
    }

    public static <T> T getObjectField(Object obj, String field, Class<T> returnType) throws IllegalAccessException, NoSuchFieldException {
        Field declaredField = obj.getClass().getDeclaredField(field);
        declaredField.setAccessible(true);
        return (T) declaredField.get(obj);
    }

    /**
     * Looks the method up on cls rather than on obj's runtime class, so a method declared in a
     * superclass can be reached. obj must be an instance of cls, or invoke throws
     * IllegalArgumentException.
     */
    public static Object callObjectMethod(Object obj, String methodName, Class<?> cls, Class<?>[] parameterTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod.invoke(obj, args);
    }

    /**
     * Like the overload above, this reads a field declared on cls, which may be a superclass of
     * obj's runtime class.
     */
    public static <T> T getObjectField(Class<? extends Object> cls, Object obj, String field, Class<T> returnType) throws IllegalAccessException, NoSuchFieldException {
        Field declaredField = cls.getDeclaredField(field);
        declaredField.setAccessible(true);
        return (T) declaredField.get(obj);
    }


}
