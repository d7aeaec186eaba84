/* Stand-in for com.miui.webkit_api.ValueCallback (not served): as android.webkit.ValueCallback. */
package com.miui.webkit_api;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
