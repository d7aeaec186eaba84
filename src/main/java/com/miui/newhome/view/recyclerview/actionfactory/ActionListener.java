package com.miui.newhome.view.recyclerview.actionfactory;

import android.content.Context;

import com.miui.newhome.view.recyclerview.viewobject.ViewObject;

/**
 * Action执行委托
 */
public interface ActionListener<T> {

    /**
     * 可以根据行为编码来分发行为处理
     *
     * @param action   行为编码
     * @param argument 根据action不同的携带参数，考虑到action对应的参数应该是可以确定的，这里其实只要产生分发就可以了
     */
    void call(Context context, int action, T argument, ViewObject<?> vo);

}
