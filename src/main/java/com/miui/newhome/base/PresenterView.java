/*
 * View side of a presenter pair: it exposes a context and a path, and receives its presenter.
 */
package com.miui.newhome.base;

import android.content.Context;

import com.miui.newhome.util.IModule;
import com.miui.newhome.util.IPath;

public interface PresenterView<T> extends IPath, IModule {

    Context getContext();

    String getPath();

    void setPresenter(T p);
}
