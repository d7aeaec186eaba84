/*
 * Maps any model object to a ViewObject, given a context and an ActionDelegateFactory.
 */
package com.miui.newhome.view.recyclerview.viewobject;

import android.content.Context;

import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;

public interface ViewObjectFactory {
    ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory ef);
}
