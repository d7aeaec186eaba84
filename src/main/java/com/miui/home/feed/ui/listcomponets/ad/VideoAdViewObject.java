/*
 * Binds the standard video ad card: after the base video bind it sets the player's ratio from the
 * model's scale and refreshes time and button state. Its holder stops playback once under a tenth
 * of the card is on screen.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class VideoAdViewObject<T extends VideoAdViewObject.ViewHolder> extends AbsVideoAdViewObject<VideoAdViewObject.ViewHolder> {

    public static class ViewHolder extends AbsVideoAdViewObject.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void checkStop() {
            // Stops only a playing card shown below the 0.1 fraction; for example, a playing card
            // with 5% on screen is stopped, while a card that is well on screen keeps playing.
            if (!ViewUtil.isViewShowByPercent(this.itemView, 0.1f) && isPlaying()) {
                stop();
            }
        }
    }

    public VideoAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionFactory,
                             ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(VideoAdViewObject.ViewHolder holder) {
        // A null model skips all binding, including the status refresh.
        if (mAdModel == null) {
            return;
        }
        super.onBindViewHolder(holder);

        float scale = mAdModel.scale;
        if (scale != 0) {
            holder.player.setRatioXY(1 / scale);
        }
        // This runs as the last bind step, after the ratio is set.
        updateTimeAndButtonStatus(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_video;
    }
}
