package com.miui.newhome.view.recyclerview.action;

import android.content.Context;

import com.miui.newhome.view.recyclerview.viewobject.ViewObject;

/**
 * 在ViewObject上面的行为执行方法
 */
public interface ViewObjectActionListener {

    /**
     * 在视图上的行为
     *
     * @param context        上下文
     * @param targetClass    执行的最顶端的ViewObject
     * @param action         the update action type
     * @param data           the action argument data
     * @param viewObjectSelf 行为真正执行的ViewObject
     */
    void onActionRaised(Context context, Class<? extends ViewObject> targetClass, int action, Object data, ViewObject<?> viewObjectSelf);
}
