/*
 * Keeps two registries of listeners, one keyed by action code and one by the exact ViewObject
 * class that raised the action. Each listener is wrapped in a Delegate that can filter by argument
 * type. A delegate under a class key receives every action raised by that class. The action
 * registry is used only when no class delegate accepted. Both maps and their lists are concurrent
 * collections, so registration can happen while a dispatch is iterating.
 */
package com.miui.newhome.view.recyclerview.actionfactory;

import android.content.Context;

import com.miui.newhome.view.recyclerview.viewobject.ViewObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按行为编码或按ViewObject类登记ActionListener，并把行为分发给它们
 */
public abstract class AbsActionDelegateProvider {

    private final Map<Integer, List<Delegate<?>>> mActionDelegates = new ConcurrentHashMap<>();
    private final Map<Class<? extends ViewObject>, List<Delegate<?>>> mClassDelegates = new ConcurrentHashMap<>();

    /**
     * argClass不为null时，只有参数是它的实例才回调
     */
    public <T> void registerActionDelegate(int action, Class<T> argClass, ActionListener<T> delegate) {
        // A null argClass accepts any data, including null.
        add(mActionDelegates, action, new Delegate<>(argClass, delegate));
    }

    public <T> void registerActionDelegate(Class<? extends ViewObject> viewObjectClass, Class<T> argClass, ActionListener<T> delegate) {
        add(mClassDelegates, viewObjectClass, new Delegate<>(argClass, delegate));
    }

    public void registerActionDelegate(Class<? extends ViewObject> viewObjectClass, ActionListener<Object> delegate) {
        registerActionDelegate(viewObjectClass, null, delegate);
    }

    public void registerActionDelegate(int action, ActionListener<Object> delegate) {
        registerActionDelegate(action, null, delegate);
    }

    private static <K> void add(Map<K, List<Delegate<?>>> map, K key, Delegate<?> delegate) {
        // Null keys and null listeners are ignored without error. A listener registered twice is
        // called twice.
        if (key == null || delegate.listener == null) {
            return;
        }
        List<Delegate<?>> list = map.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            map.put(key, list);
        }
        list.add(delegate);
    }

    /**
     * 先找登记在发起行为的ViewObject类上的委托，没有时再按行为编码找
     *
     * @return 有委托处理了该行为时为true
     */
    protected boolean dispatch(Context context, Class<? extends ViewObject> targetClass, int action, Object data, ViewObject<?> viewObject) {
        boolean handled = false;
        if (targetClass != null) {
            // The lookup uses the exact class: a delegate registered on a superclass does not
            // match actions raised by a subclass.
            handled = call(mClassDelegates.get(targetClass), context, action, data, viewObject);
        }
        if (!handled) {
            handled = call(mActionDelegates.get(action), context, action, data, viewObject);
        }
        return handled;
    }

    private static boolean call(List<Delegate<?>> delegates, Context context, int action, Object data, ViewObject<?> viewObject) {
        boolean handled = false;
        if (delegates != null) {
            for (Delegate<?> delegate : delegates) {
                // Uses |= so that every matching delegate runs, even after one of them has handled
                // the action.
                handled |= delegate.call(context, action, data, viewObject);
            }
        }
        return handled;
    }

    private static class Delegate<T> {
        final Class<T> argClass;
        final ActionListener<T> listener;

        Delegate(Class<T> argClass, ActionListener<T> listener) {
            this.argClass = argClass;
            this.listener = listener;
        }

        @SuppressWarnings("unchecked")
        boolean call(Context context, int action, Object data, ViewObject<?> viewObject) {
            // isInstance(null) is false, so a typed delegate skips null data and reports the
            // action as unhandled.
            if (argClass != null && !argClass.isInstance(data)) {
                return false;
            }
            listener.call(context, action, (T) data, viewObject);
            return true;
        }
    }
}
