/*
 * Groups repositories; ModelCallback is an abstract HttpCallback subtype they share.
 */
package com.miui.newhome.business.model;

import com.miui.newhome.network.HttpCallback;

public interface ModelContract {
    abstract class ModelCallback<T> extends HttpCallback<T> {
    }
}
