/*
 * Singleton provider of default action delegates, built lazily through a holder class. Each
 * registration overload forwards its arguments unchanged to the base provider.
 */
package com.miui.newhome.view.recyclerview.actionfactory;

import com.miui.newhome.view.recyclerview.viewobject.ViewObject;

/**
 * 库中提供的默认的ActionDelegate
 */
public class ActionDelegateDefaultProvider extends AbsActionDelegateProvider {

    private ActionDelegateDefaultProvider() {
    }


    public static ActionDelegateDefaultProvider getInstance() {
        // The instance is built once, when this first touches Holder, with class initialization
        // ordering concurrent first calls.
        return Holder.instance;
    }

    private static class Holder {
        private static ActionDelegateDefaultProvider instance = new ActionDelegateDefaultProvider();
    }

    /**
     * Registers a typed delegate under an integer action code.
     */
    @Override
    public <T> void registerActionDelegate(int action, Class<T> argClass, ActionListener<T> delegate) {
        super.registerActionDelegate(action, argClass, delegate);
    }

    /**
     * Registers a typed delegate keyed by a ViewObject class.
     */
    @Override
    public <T> void registerActionDelegate(Class<? extends ViewObject> viewObjectClass, Class<T> argClass, ActionListener<T> delegate) {
        super.registerActionDelegate(viewObjectClass, argClass, delegate);
    }

    @Override
    public void registerActionDelegate(Class<? extends ViewObject> action, ActionListener<Object> delegate) {
        super.registerActionDelegate(action, delegate);
    }

    @Override
    public void registerActionDelegate(int action, ActionListener<Object> delegate) {
        super.registerActionDelegate(action, delegate);
    }
}
