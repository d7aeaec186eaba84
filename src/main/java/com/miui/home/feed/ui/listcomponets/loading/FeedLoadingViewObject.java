/*
 * Loading placeholder that inflates the large one-picture loading layout; clicking its root view
 * does nothing.
 */
package com.miui.home.feed.ui.listcomponets.loading;

import android.content.Context;
import android.view.View;

import com.qxr.feed.R;

public class FeedLoadingViewObject extends LoadingViewObjec {


    public FeedLoadingViewObject(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_one_pic_large_loading;
    }

    @Override
    public void onClick(View v) {

    }
}
