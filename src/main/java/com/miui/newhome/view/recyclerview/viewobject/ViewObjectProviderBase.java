/*
 * Turns model objects into ViewObjects by looking up a creator registered for the model's exact
 * runtime class. Subclasses call registerViewObjectCreator to fill a per-class holder, and
 * Model2ViewObject finds that holder and delegates to its creator. The result is null when no
 * holder exists or the creator throws.
 */
package com.miui.newhome.view.recyclerview.viewobject;

import android.content.Context;

import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;

import java.util.HashMap;
import java.util.Map;

public abstract class ViewObjectProviderBase implements ViewObjectFactory {
    private static final String TAG = "ViewObjectProviderBase";

    /**
     * Keyed by exact class, so a model whose class only extends a registered class finds no
     * holder.
     */
    private Map<Class, ViewObjectProviderForModel> viewObjectFactoryMap = new HashMap<>();

    @Override
    public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory actionDelegateFactory) {
        // The model must be non-null, since its class is read here.
        ViewObjectProviderForModel provider = viewObjectFactoryMap.get(model.getClass());
        if(provider == null){
            return null; //找不到匹配的创建工厂，则直接舍弃
        }
        return provider.Model2ViewObject(model, context, actionDelegateFactory);
    }

    protected <T> void registerViewObjectCreator(Class<T> clz, ViewObjectCreator<T> viewObjectCreator){
        ViewObjectProviderForModel<T> provider = viewObjectFactoryMap.get(clz);
        if(provider == null){
            provider = new ViewObjectProviderForModel<>();
            viewObjectFactoryMap.put(clz, provider);
        }
        // Each creator is stored under one null key, so registering again for the same class
        // replaces the earlier creator.
        provider.registerCreateMethod(viewObjectCreator);
    }

    class ViewObjectProviderForModel<T> implements ViewObjectFactory{
        private Map<Object, ViewObjectCreator<T>> viewObjectFactoryMap = new HashMap<>();

        @Override
        public final ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory actionDelegateFactory) {
            try{
                // HashMap accepts the null key. The cast holds because the outer map matched the
                // model's class, and passing the outer instance lets creators reach this same
                // provider.
                return viewObjectFactoryMap.get(null).createViewObject((T) model, context, actionDelegateFactory, ViewObjectProviderBase.this);
            }catch (Throwable e){
                // Any Throwable from the creator is logged and becomes a null result.
                LogUtil.e(TAG, "ViewObjectProviderForModel", e);
            }
            return null;
        }

        protected final void registerCreateMethod(ViewObjectCreator<T> viewObjectCreator){
            viewObjectFactoryMap.put(null, viewObjectCreator);
        }
    }
}
