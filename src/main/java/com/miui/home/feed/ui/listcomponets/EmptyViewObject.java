/*
 * Row with no data and no actions that inflates whatever layout id it is given and binds nothing,
 * so it only fills a slot in a list.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;

public class EmptyViewObject extends ViewObject<BaseViewHolder> {
    public int mLayoutId;

    public EmptyViewObject(Context context, int layoutId) {
        super(context, null, null, null);
        mLayoutId = layoutId;
    }

    @Override
    public int getLayoutId() {
        return mLayoutId;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder) {

    }
}
