/*
 * Loading placeholder for the circle selector that inflates the circle loading layout; clicks on
 * it are ignored.
 */
package com.miui.home.feed.ui.listcomponets.loading;

import android.content.Context;
import android.view.View;

import com.qxr.feed.R;

public class LoadingCircleSelectorViewObject extends LoadingViewObjec {
    public LoadingCircleSelectorViewObject(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_circle_loading;
    }

    @Override
    public void onClick(View v) {

    }
}
