/*
 * Shows a single follow-more entry that carries no data of its own. Tapping its layout raises the
 * item_action_follow_more action with a freshly created, empty FollowAbleModel, so the handler
 * receives a non-null model even though this object's data is null.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

import java.util.List;

public class FollowMoreObject extends ViewObject<FollowMoreObject.ViewHolder> {
    public FollowMoreObject(Context context, ActionDelegateFactory actionDelegateFactory) {
        super(context, null, actionDelegateFactory, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_more;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // The full bind does not call super; it only attaches the click listener again each time a
        // holder is bound.
        holder.llFollowMore.setOnClickListener(view -> raiseAction(R.id.item_action_follow_more, new FollowAbleModel()));
    }

    public static class ViewHolder extends BaseViewHolder {
        private LinearLayout llFollowMore;
        public ViewHolder(View itemView) {
            super(itemView);
            llFollowMore = (LinearLayout) itemView.findViewById(R.id.ll_follow_more);
        }
    }
}
