/*
 * Empty-state list item for the follow feed: it shows the follow no-data layout, and on each bind
 * it makes the reload button raise the item_action_reload action through onClick.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

public class EmptyFollowViewObject extends ViewObject<EmptyFollowViewObject.ViewHolder> implements View.OnClickListener {

    public EmptyFollowViewObject(Context context, ActionDelegateFactory actionDelegateFactory) {
        super(context, null, actionDelegateFactory, null);
    }

    @Override
    public void onClick(View view) {
        raiseAction(R.id.item_action_reload);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_no_data;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // The view object itself is the listener, so the action is raised from whichever object
        // was last bound to this holder.
        holder.reloadButton.setOnClickListener(this);
    }

    public static class ViewHolder extends BaseViewHolder {

        private Button reloadButton;

        public ViewHolder(View itemView) {
            super(itemView);
            reloadButton = itemView.findViewById(R.id.reload);
        }
    }

}
