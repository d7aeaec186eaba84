/*
 * Shows the header tip of the follow list: either a count with a progress bar and a click action,
 * or a fixed message when the count is zero or less. The data is cast to its model on each bind
 * rather than in the constructor, so whatever data the object holds at bind time is what gets
 * shown. A click raises the tip layout's id as an action through the base ViewObject.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.follow.TipsModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

import java.util.List;

/**
 * 关注提示ViewObject
 */
public class FollowTipsObject extends ViewObject<FollowTipsObject.ViewHolder> {
    private TipsModel mData;

    public FollowTipsObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory) {
        // No ViewObjectFactory is passed to the base class, which gets null for it.
        super(context, data, actionDelegateFactory, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_tips;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // Reading the model here rather than in the constructor means a null model leaves the
        // holder exactly as its previous bind set it.
        mData = (TipsModel) getData();
        if (mData == null) {
            return;
        }
        if (mData.getCount() > 0) {
            holder.progressBar.setVisibility(View.VISIBLE);
            Resources res = getContext().getResources();
            // The count both chooses the plural form and fills the format argument as a string;
            // for a count of 3 the quantity form for 3 is picked and "3" is inserted.
            String templeplate = res.getQuantityString(R.plurals.follow_tips_some, mData.getCount(), String.valueOf(mData.getCount()));
            holder.tvFollowTips.setText(templeplate);
            holder.llFollowTips.setClickable(true);
            holder.llFollowTips.setOnClickListener(v -> raiseAction(R.id.ll_follow_tips));
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.tvFollowTips.setText(getContext().getResources().getString(R.string.follow_tips_no));
            // A listener set by an earlier bind stays attached; turning off clickability is what
            // keeps a zero-count tip from responding to taps.
            holder.llFollowTips.setClickable(false);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
    }

    public static class ViewHolder extends BaseViewHolder {
        private TextView tvFollowTips;
        private View progressBar;
        private LinearLayout llFollowTips;

        public ViewHolder(View rootView) {
            super(rootView);
            llFollowTips = rootView.findViewById(R.id.ll_follow_tips);
            tvFollowTips = rootView.findViewById(R.id.tv_follow_tips);
            progressBar = rootView.findViewById(R.id.pb_follow_tips);
        }
    }

    public static class TipStatus {
        public int count;
    }
}
