/*
 * Placeholder row for an empty favorites list. It inflates a no-data layout and, when bound, hooks
 * the holder's reload button to itself. A tap raises the reload action through the action delegate
 * factory given at construction, so the owning screen can load again.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

public class FavorEmptyDataViewObject extends ViewObject<FavorEmptyDataViewObject.ViewHolder> implements View.OnClickListener {

    public FavorEmptyDataViewObject(Context context, ActionDelegateFactory actionDelegateFactory) {
        super(context, null, actionDelegateFactory, null);
    }

    @Override
    public void onClick(View v) {
        raiseAction(R.id.item_action_reload);
    }

    @Override
    public void onBindViewHolder(FavorEmptyDataViewObject.ViewHolder holder) {
        // setOnClickListener replaces any earlier listener, so repeated binds of a recycled holder
        // add no duplicate handlers.
        holder.reloadButton.setOnClickListener(this);
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_view_favor_no_data;
    }

    public static class ViewHolder extends BaseViewHolder {

        private Button reloadButton;
        public ViewHolder(View itemView) {
            super(itemView);
            reloadButton = itemView.findViewById(R.id.reload);
        }
    }
}
