/*
 * Converts one model of type T into a ViewObject; the factory is passed in as well, so a creator
 * can convert other models through it.
 */
package com.miui.newhome.view.recyclerview.viewobject;

import android.content.Context;

import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;

public interface ViewObjectCreator<T> {
    ViewObject createViewObject(T model, Context context, ActionDelegateFactory ef, ViewObjectFactory viewObjectFactory);
}
