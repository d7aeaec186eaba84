/*
 * Binds one liked-video cell on the user's "me_like" page. It shows a cover image or a plain
 * colour placeholder and the formatted like count. A click opens the item by its adapter position
 * and logs a tracking event. The model is kept only when it is a HomeVideoModel. Otherwise it
 * stays null, the cell shows the placeholder, and the like count is left untouched.
 */
package com.miui.entertain.videofeed.viewobject;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrackUtils;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.Map;

public class EntertainUserCenterLikeViewObject extends FeedItemBaseViewObject<EntertainUserCenterLikeViewObject.ViewHolder> {
    private HomeVideoModel mModel;

    public EntertainUserCenterLikeViewObject(Context context, Object model, ActionDelegateFactory actionDelegateFactory,
                                             ViewObjectFactory viewObjectFactory) {
        super(context, model, actionDelegateFactory, viewObjectFactory);
        // Any other model type leaves mModel null; binding checks for that instead of failing.
        if (model instanceof HomeVideoModel) {
            mModel = (HomeVideoModel) model;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.entertain_user_like_item_layout;
    }
    @Override
    public void onBindViewHolder(EntertainUserCenterLikeViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        // The cover is loaded only when the model's image list is non-empty; otherwise the view
        // gets the translucent placeholder colour.
        if (mModel != null && mModel.getImages() != null && mModel.getImages().size() > 0) {
            ImageLoader.loadImage(getContext(), mModel.getCoverImage(), holder.ivCover);
        } else {
            ImageLoader.loadImage(getContext(), getContext().getColor(R.color.color_1AFFFFFF), holder.ivCover);
        }
        updateLikeCount(holder);
        // The listener is replaced on each bind, so a recycled holder always acts on this object's
        // model.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored, so one tap raises one action and one tracking
                // event.
                if (QuickClickUtils.isQuick()) {
                    return;
                }
                // The position is looked up at click time rather than captured at bind, so it
                // follows any later change to the adapter's order.
                int position = getAdapter().getViewObjectPosition(EntertainUserCenterLikeViewObject.this);
                raiseAction(R.id.iv_cover, position);
                Map<String, Object> params = new HashMap<>();
                params.put("page", "me_like");
                EntertainVideoFeedOneTrackUtils.trackClickItem(params, mModel);
            }
        });
    }

    private void updateLikeCount(EntertainUserCenterLikeViewObject.ViewHolder holder) {
        if (holder != null && mModel != null) {
            // The count goes through NumUtils.format with the context before being shown as a
            // string.
            holder.likeAmount.setText(String.valueOf(NumUtils.format(getContext(), mModel.getLikeCnt())));
        }
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private ImageView ivCover;
        private TextView likeAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            likeAmount = itemView.findViewById(R.id.tv_like_amount);
        }
    }
}
