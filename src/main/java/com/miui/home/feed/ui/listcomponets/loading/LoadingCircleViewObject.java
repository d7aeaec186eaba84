/*
 * Loading placeholder that inflates the circle loading item layout; clicking its root view does
 * nothing.
 */
package com.miui.home.feed.ui.listcomponets.loading;

import android.content.Context;
import android.view.View;

import com.qxr.feed.R;

public class LoadingCircleViewObject extends LoadingViewObjec {
    public LoadingCircleViewObject(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_circle_loading;
    }

    @Override
    public void onClick(View v) {

    }
}
