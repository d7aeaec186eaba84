/*
 * Loading placeholder that inflates the loading layout with one picture on the right; clicks on it
 * are ignored.
 */
package com.miui.home.feed.ui.listcomponets.loading;

import android.content.Context;
import android.view.View;

import com.qxr.feed.R;

public class LoadingOnePicViewObject extends LoadingViewObjec {
    public LoadingOnePicViewObject(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_one_pic_right_loading;
    }

    @Override
    public void onClick(View v) {

    }
}
