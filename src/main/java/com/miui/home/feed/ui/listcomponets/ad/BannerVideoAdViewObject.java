/*
 * Shows a banner-style video ad. It reuses the parent's player binding with square images, then
 * adds a blurred background, avatar, time and a title. The title is visible at bind and hidden
 * once the player leaves state 0. It replaces the parent's lifecycle handling with its own set of
 * events, in which resume also depends on the holder being shown enough.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.DateUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.imageloader.BlurTransformation;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

public class BannerVideoAdViewObject<T extends BannerVideoAdViewObject.ViewHolder> extends AbsVideoAdViewObject<BannerVideoAdViewObject.ViewHolder> {

    public BannerVideoAdViewObject(Context context, AdFeedModel adFeedModel, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adFeedModel, actionFactory,viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_n_detail_video;
    }

    @Override
    protected boolean isLoadRoundImage() {
        // False makes setPlayerData pass square-corner images to the player.
        return false;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        // The title is forced visible at each bind; the state listener added in the holder later
        // hides it when the play state is not 0.
        holder.tvAdTitle.setVisibility(View.VISIBLE);
        // Blur is loaded only when both an image URL and the blur view exist; the first URL is
        // used.
        if(ListUtil.checkListNotEmpty(mAdModel.imgUrls) && holder.mIvBlurBg != null){
            String url = mAdModel.imgUrls.get(0);
            GlideApp.with(getContext()).load(url).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new BlurTransformation(25, 5)))).into(holder.mIvBlurBg);
        }
        if(holder.mIvAvatar != null){
            // A missing icon URL falls back to default_avatar.
            ImageLoader.loadCircleImage(getContext(), mAdModel.iconUrl, R.drawable.default_avatar, holder.mIvAvatar);
        }
        if(holder.mTvAdTime != null){
            // Shows the current time at bind.
            holder.mTvAdTime.setText(DateUtil.format(System.currentTimeMillis()));
        }
    }

    @Override
    public void onLifeCycleNotifyAfterBase(LifeCycleNotifyType type) {
        if (type == LifeCycleNotifyType.onContextPause) {
            mViewHolder.pause();
        } else if (type == LifeCycleNotifyType.onContextStop) {
            mViewHolder.stop();
        } else if (type == LifeCycleNotifyType.onContextResume) {
            // Resume happens only when isShowEnough() reports true; otherwise the player stays
            // paused.
            if (mViewHolder.isShowEnough()) {
                mViewHolder.resume();
            }
        } else if (type == LifeCycleNotifyType.onRecyclerViewDetached) {
            mViewHolder.release();
        } else if (type == LifeCycleNotifyType.onCompletelyScrollOutFromBottom
                || type == LifeCycleNotifyType.onCompletelyScrollOutFromTop) {
            mViewHolder.stop();
        }
    }

    /**
     * The avatar, time and blur views are optional, while tvAdTitle from the base holder is used
     * without a null check.
     */
    public static class ViewHolder extends AbsVideoAdViewObject.ViewHolder  {

        ImageView mIvBlurBg;
        ImageView mIvAvatar;
        TextView mTvAdTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            mTvAdTime = itemView.findViewById(R.id.tv_ad_time);
            mIvBlurBg = itemView.findViewById(R.id.iv_blur_bg);
            // Registered in addition to the listener from the parent constructor, so both run on
            // each state change.
            player.addOnVideoViewStateChangeListener(new VideoViewStateListener() {
                @Override
                public void onPlayerStateChanged(int playerState) {

                }

                @Override
                public void onPlayStateChanged(int playState, String message) {
                       // the title is only shown while the player is in state 0
                       if(!(bindedViewObject instanceof SpecialBannerVideoAdViewObject)){
                           tvAdTitle.setVisibility(playState == 0 ? View.VISIBLE : View.GONE);
                       }
                }
            });
        }
    }

}
