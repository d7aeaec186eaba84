/*
 * Supplies a placeholder list item that inflates the item_follow_empty layout and carries no data;
 * the constructor passes null for both the data and the view object factory. Binding does nothing
 * beyond the base class, with or without payloads, and the holder only wraps the inflated view.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.view.View;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

import java.util.List;

public class FollowAuthorEmptyObject extends ViewObject<FollowAuthorEmptyObject.ViewHolder> {

    public FollowAuthorEmptyObject(Context context, ActionDelegateFactory actionDelegateFactory) {
        super(context, null, actionDelegateFactory, null);
    }

    /**
     * Nothing to fill: the layout is shown just as it was inflated.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, payloads);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_empty;
    }

    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
