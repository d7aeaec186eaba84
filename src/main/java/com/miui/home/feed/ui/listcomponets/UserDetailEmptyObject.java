/*
 * An empty-state row for a user detail list. It passes no model or factories to ViewObject and
 * inflates item_user_detail_empty; binding sets nothing, so the layout alone decides what is
 * shown.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.view.View;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

public class UserDetailEmptyObject extends ViewObject<UserDetailEmptyObject.ViewHolder> {
    public UserDetailEmptyObject(Context context) {
        super(context, null, null, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_detail_empty;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh) {

    }

    public static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View root) {
            super(root);
        }
    }
}
