/*
 * Base class for EasyHttpCall listeners; only onSuccess is required. onFailure(int, String)
 * forwards to the message-only form, so older subclasses still see failures.
 */
package com.miui.newhome.network;

public abstract class HttpCallback<T> {
    /**
     * 网络请求成功回调
     */
    public abstract void onSuccess(T t);

    /**
     * 网络请求失败回调
     */
    @Deprecated
    public void onFailure(String msg) {
    }

    /**
     * 网络请求失败回调
     */
    public void onFailure(int code, String msg) {
        onFailure(msg);
    }

    /**
     * 请求开始回调
     */
    public void onStart() {

    }

    /**
     * 请求结束回调
     */
    public void onFinish() {
    }
}
