/*
 * Binds a video ad card with a marketing-label text view: it skips binding when there is no model,
 * runs the base video bind, derives the player's ratio from the model's scale, and sets the label.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class VideoAdStyleTwoViewObject extends AbsVideoAdViewObject<VideoAdStyleTwoViewObject.ViewHolder> {

    public static class ViewHolder extends AbsVideoAdViewObject.ViewHolder {
        public TextView mTvAdLabels;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvAdLabels = itemView.findViewById(R.id.tv_ad_labels);
        }
    }

    public VideoAdStyleTwoViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(VideoAdStyleTwoViewObject.ViewHolder holder) {
        // This is checked before super, so the base bind never receives a null model.
        if (mAdModel == null) {
            return;
        }

        super.onBindViewHolder(holder);

        float scale = mAdModel.scale;
        // A zero scale is skipped because 1 / 0 gives an infinite ratio; a scale of 1.5 sets a
        // ratio of about 0.67.
        if (scale != 0) {
            holder.player.setRatioXY(1 / scale);
        }

        // The label is set as given; a null value leaves the view showing no text.
        holder.mTvAdLabels.setText(mAdModel.marketingLabel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_2_video;
    }
}
