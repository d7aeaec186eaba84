/*
 * Loading placeholder whose layout is the resource id the caller passes at construction; clicking
 * it does nothing.
 */
package com.miui.home.feed.ui.listcomponets.loading;

import android.content.Context;
import android.view.View;

public class LoadingViewObject extends LoadingViewObjec {
    private int mLayoutId;
    public LoadingViewObject(Context context, int layoutId) {
        super(context);
        this.mLayoutId = layoutId;
    }

    @Override
    public int getLayoutId() {
        return mLayoutId;
    }

    @Override
    public void onClick(View v) {

    }
}
