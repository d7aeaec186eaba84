/*
 * Produces new instances of type T; make may fail with the listed reflection exceptions.
 */
package com.miui.newhome.view.photoview.decoder;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> {
    @NonNull
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
