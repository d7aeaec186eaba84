/*
 * Base class for loading placeholder items, which are built with no data, action factory or view
 * object factory. On bind, the item sets itself as the click listener of the layout's root_view
 * when that view exists. Subclasses choose the layout and what a click does.
 */
package com.miui.home.feed.ui.listcomponets.loading;

import android.content.Context;
import android.view.View;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

public abstract class LoadingViewObjec extends ViewObject<LoadingViewObjec.ViewHolder> implements View.OnClickListener {


    public LoadingViewObjec(Context context) {
        super(context, null, null, null);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        if (holder.root_view != null) {
            holder.root_view.setOnClickListener(this);
        }
    }


    public static class ViewHolder extends BaseViewHolder {

        private View root_view;

        public ViewHolder(View view) {
            super(view);
            root_view = view.findViewById(R.id.root_view);

        }
    }
}
