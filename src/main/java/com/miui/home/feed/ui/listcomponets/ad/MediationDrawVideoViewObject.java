/*
 * Binds a mediation draw-video ad into a full-screen feed item, wiring the ad SDK's view, click
 * registration, download callbacks and video callbacks into one recyclable holder. The view object
 * keeps download state and exposure bookkeeping; each download callback calls notifyChanged with
 * the ad as payload so the partial bind refreshes both action buttons, and like toggles use the
 * like button as payload the same way. The holder receives video progress, adds up watched time in
 * static counters, reveals the action button and a second info panel as playback passes set
 * positions, and on stop or completion asks its view object to report a video-over event. The full
 * bind must run first, because it sets holder.viewObject.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.ad.AdTracker2;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.video.VideoPlayer;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.AnimationUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.DownloadButton;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.listener.AnimListener;
import com.galterex.pro.property.AnimationKeys;
import com.galterex.pro.config.AnimConfig;
import com.qxr.feed.R;
import com.xiaomi.ad.mediation.drawad.MMDrawAd;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import miuix.animation.controller.a;

public class MediationDrawVideoViewObject extends ViewObject<MediationDrawVideoViewObject.ViewHolder>
        implements MMDrawAd.DrawAdListener, MMDrawAd.DrawAdDownLoadListener, MMDrawAd.DrawAdActionListener, ViewObject.LifeCycleNotify {

    /**
     * Compared with the value read from Settings; only this value switches bindAdTag to the inline
     * icon layout.
     */
    private static final int EXPERIMENT_1 = 1;

    /**
     * The SDK ad object taken from the model's feedAd in the constructor; it also serves as the
     * notifyChanged payload for download updates, matched by identity in the partial bind.
     */
    public MMDrawAd mAdData;
    private AdFeedModel mData;

    public static final int DOWNLOAD_STATUS_IDLE = 0;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_PAUSE = 2;
    public static final int DOWNLOAD_STATUS_FINISHED = 3;

    /**
     * Written only by the download callbacks, which set it to IDLE or DOWNLOADING; read by
     * updateActionButtonStatus to pick the button state.
     */
    public int mDownLoadStatus;
    public int mDownLoadProgress;
    /**
     * True while the ad counts as on screen; set by onAdShow and cleared by the hide events in
     * onLifeCycleNotify, so a second onAdShow without a hide in between reports no new exposure.
     */
    private boolean mIsShow;
    /**
     * Uptime in milliseconds of the last hide, used by onAdShow to require more than 15000 ms off
     * screen before a new exposure is tracked.
     */
    private long mAdHideTime;
    private Object playStartPayload = new Object();

    private int mAdTagTest;

    /**
     * Binds the model for tracking, then registers a weak wrapper rather than this object as the
     * SDK's download listener.
     */
    public MediationDrawVideoViewObject(Context context, AdFeedModel data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        AdTracker2.bindOneTrackedItem(data);
        this.mAdData = (MMDrawAd) data.adInfoVO.feedAd;
        this.mData = data;
        this.mAdData.setDownLoadListener(new WeakReferenceDownloadListener(this));
        mAdTagTest = Settings.getAdTagTest();
    }

    /**
     * Forwards each download callback to the wrapped listener only while it is still reachable, so
     * the SDK's reference to this wrapper does not keep the view object alive; once it has been
     * collected, callbacks are silently dropped.
     */
    private class WeakReferenceDownloadListener implements MMDrawAd.DrawAdDownLoadListener {

        private WeakReference<MMDrawAd.DrawAdDownLoadListener> mWrappedListener;

        public WeakReferenceDownloadListener(MMDrawAd.DrawAdDownLoadListener listener) {
            mWrappedListener = new WeakReference<>(listener);
        }

        @Override
        public void onDownLoadFinished(MMDrawAd mmDrawAd) {
            MMDrawAd.DrawAdDownLoadListener wrappedListener = mWrappedListener.get();
            if (wrappedListener != null) {
                wrappedListener.onDownLoadFinished(mmDrawAd);
            }
        }

        @Override
        public void onDownLoadProgress(MMDrawAd mmDrawAd, int i) {
            MMDrawAd.DrawAdDownLoadListener wrappedListener = mWrappedListener.get();
            if (wrappedListener != null) {
                wrappedListener.onDownLoadProgress(mmDrawAd, i);
            }
        }

        @Override
        public void onDownloadFailed(MMDrawAd mmDrawAd) {
            MMDrawAd.DrawAdDownLoadListener wrappedListener = mWrappedListener.get();
            if (wrappedListener != null) {
                wrappedListener.onDownloadFailed(mmDrawAd);
            }
        }

        @Override
        public void onIdle(MMDrawAd mmDrawAd) {
            MMDrawAd.DrawAdDownLoadListener wrappedListener = mWrappedListener.get();
            if (wrappedListener != null) {
                wrappedListener.onIdle(mmDrawAd);
            }
        }

        @Override
        public void onInstalled(MMDrawAd mmDrawAd) {
            MMDrawAd.DrawAdDownLoadListener wrappedListener = mWrappedListener.get();
            if (wrappedListener != null) {
                wrappedListener.onInstalled(mmDrawAd);
            }
        }
    }

    /**
     * In the experiment, the separate text logo is hidden and an ad-tag icon is drawn at the end
     * of the description instead. A trailing space is added so the icon can replace the last
     * character: "Great app" becomes "Great app  " and the span covers the final space, leaving
     * one visible space before the icon; a description already ending in a space gets one more. An
     * empty description leaves tvAdDesc untouched in this branch.
     */
    private void bindAdTag(@NonNull ViewHolder holder) {
        if (mAdTagTest == EXPERIMENT_1) {
            holder.tvAdLogo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mAdData.getDescription())){
                StringBuilder sb = new StringBuilder(mAdData.getDescription());
                if (mAdData.getDescription().endsWith(" "))
                    sb.append(" ");
                else
                    sb.append("  ");
                SpannableString ss = new SpannableString(sb);
                ImageSpan imageSpan = new ImageSpan(getContext(), R.drawable.ic_ad_tag, ImageSpan.ALIGN_CENTER);
                ss.setSpan(imageSpan, sb.length() - 1, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tvAdDesc.setText(ss);
            }
        } else {
            holder.tvAdLogo.setVisibility(View.VISIBLE);
            holder.tvAdDesc.setText(mAdData.getDescription());
        }
    }

    /**
     * Toggles the like locally. The count is changed before the flag flips because the sign
     * depends on the old state: liked with 10 gives 9 and unliked, unliked with 10 gives 11 and
     * liked. Passing likeButton as payload makes the partial bind refresh only the count text and
     * selection.
     */
    private void doLikeAction(@NonNull ViewHolder holder) {
        HomeBaseModel feedModel = (HomeBaseModel) getData();
        AnimationUtil.playAnim(holder.likeButton, R.drawable.selector_list_short_video_like, "like_comment.json");
        feedModel.setLikeCnt(feedModel.getLikeCnt() + (feedModel.isLike() ? -1 : 1));
        feedModel.setLike(!feedModel.isLike());
        notifyChanged(holder.likeButton);
    }

    private boolean isDownLoadType() {
        // Interaction type 4 is the only case treated as a download ad; it makes
        // updateActionButtonStatus pass status 1 rather than 6 when idle.
        return mAdData != null && mAdData.getInteractionType() == 4;
    }

    @Override
    public void onAdClick() {
        AdTracker2.trackAdClick(mData.adInfoVO, "");
    }

    @Override
    public void onAdRegisterCreativeViewClick() {
        AdTracker2.trackAdClick(mData.adInfoVO, "");
    }

    @Override
    public void onAdShow() {
        // An exposure is tracked only when the ad was not already showing and more than 15000 ms
        // of uptime have passed since the last hide. Example: hidden at 100000 and shown again at
        // 110000 gives 10000, so nothing is tracked. mIsShow becomes true either way.
        if (!mIsShow && SystemClock.uptimeMillis() - mAdHideTime > 15000) {
            AdTracker2.trackAdExpose(mData.adInfoVO);
        }
        mIsShow = true;
    }

    @Override
    public void onClickRetry() {
        AdTracker2.trackAdClick(mData.adInfoVO, "");
    }

    @Override
    public void onDownLoadFinished(MMDrawAd mmDrawAd) {
        // Finish, failure, idle and install all return the button to the idle state, and each
        // passes the ad as payload so the partial bind updates both buttons.
        mDownLoadStatus = DOWNLOAD_STATUS_IDLE;
        notifyChanged(mmDrawAd);
    }

    @Override
    public void onDownLoadProgress(MMDrawAd mmDrawAd, int i) {
        mDownLoadStatus = DOWNLOAD_STATUS_DOWNLOADING;
        mDownLoadProgress = i;
        notifyChanged(mmDrawAd);
    }

    @Override
    public void onDownloadFailed(MMDrawAd mmDrawAd) {
        mDownLoadStatus = DOWNLOAD_STATUS_IDLE;
        notifyChanged(mmDrawAd);
    }

    @Override
    public void onIdle(MMDrawAd mmDrawAd) {
        mDownLoadStatus = DOWNLOAD_STATUS_IDLE;
        notifyChanged(mmDrawAd);
    }

    @Override
    public void onInstalled(MMDrawAd mmDrawAd) {
        mDownLoadStatus = DOWNLOAD_STATUS_IDLE;
        notifyChanged(mmDrawAd);
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType type) {
        // Any of the four hide events records the hide time once, only if the ad was marked shown;
        // the case falls through to an empty default, so other event types change nothing.
        switch (type) {
            case onPageHide:
            case onNewHomeHide:
            case onCompletelyScrollOutFromTop:
            case onCompletelyScrollOutFromBottom:
                if (mIsShow) {
                    mAdHideTime = SystemClock.uptimeMillis();
                    mIsShow = false;
                }
            default:
        }
    }

    @Override
    public void onRegisterViewClick() {
        AdTracker2.trackAdClick(mData.adInfoVO, "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_draw_video;
    }

    /**
     * Static, so one set of playback counters serves every instance of this class; the holder
     * fills them in onProgressUpdate and clears them in resetPlayTime.
     */
    public static long mVideoLength;
    public static long mPercent;
    public static long mPlayTime;
    public static long mLastPosition;
    /**
     * Converts watched time into a percentage rounded to two decimals of the ratio, formatted with
     * a '.' separator so Double.parseDouble can read it whatever the locale. Example: 7500 watched
     * of 15000 gives "0.5", hence 50. The stored percent only ever rises, is capped at 100 when
     * raised, and at least 1 is reported.
     */
    public void reportAdVideoOverEvent() {
        if (mAdData != null && mData != null) {
            DecimalFormat df = new DecimalFormat("#.##");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(symbols);
            long percent = (long) (Double.parseDouble(df.format(((double) mPlayTime) / mVideoLength)) * 100);
            if (mPercent < percent) {
                mPercent = Math.min(100, percent);
            }
            AdTracker2.trackVideoOver(mData.adInfoVO, mPlayTime, mVideoLength, Math.max(mPercent, 1));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        // The activity is handed to the SDK only when the context is an Activity; otherwise that
        // call is skipped.
        if (getContext() instanceof Activity) {
            mAdData.setActivityForDownloadApp((Activity) getContext());
        }
        mAdData.setCanInterruptVideoPlay(true);
        // Gives the SDK a 1x1 ARGB_4444 bitmap as its pause icon.
        mAdData.setPauseIcon(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444), 0);
        // The container is cleared first so a recycled holder shows only this ad's view, placed at
        // index 0.
        holder.adContainer.removeAllViews();
        holder.adContainer.addView(mAdData.getAdView(this), 0);

        // A count of zero shows the localized like label instead of the number; otherwise NumUtils
        // formats the count.
        holder.likeCountTextView.setText(mData.getLikeCnt() == 0 ? getContext().getString(R.string.detail_dialog_edit_like) : NumUtils.format(getContext(), mData.getLikeCnt()));
        holder.likeButton.setImageResource(R.drawable.selector_list_short_video_like);
        holder.likeButton.setSelected(mData.isLike());
        holder.likeCountTextView.setSelected(mData.isLike());

        holder.likeButton.setOnClickListener(view -> doLikeAction(holder));

        holder.tvAdTitle.setText("@" + mAdData.getTitle());
        holder.adTitleW.setText(mAdData.getTitle());
        // Routes the SDK's video callbacks to the holder, where progress drives the timed reveals
        // and playback accounting.
        mAdData.setVideoAdListener(holder);
        bindAdTag(holder);
        holder.tvAdDescW.setText(mAdData.getDescription());

        // Both avatars share the icon URL, so an empty URL hides both and a present one loads it
        // as a circle into each.
        if (TextUtils.isEmpty(mAdData.getIconUrl())) {
            holder.ivAdLogo.setVisibility(View.GONE);
            holder.ivAdLogoW.setVisibility(View.GONE);
        } else {
            holder.ivAdLogo.setVisibility(View.VISIBLE);
            holder.ivAdLogoW.setVisibility(View.VISIBLE);
            ImageLoader.loadCircleImage(getContext(), mAdData.getIconUrl(), holder.ivAdLogo);
            ImageLoader.loadCircleImage(getContext(), mAdData.getIconUrl(), holder.ivAdLogoW);
        }

        holder.shareButton.setOnClickListener(view -> {
            ToastUtil.show(getContext(), R.string.can_not_share);
        });
        holder.commentButton.setOnClickListener(view -> {
            ToastUtil.show(getContext(), R.string.can_not_comment);
        });

        // action button
        updateActionButtonStatus(holder.btnDownload);
        updateActionButtonStatus(holder.actionButtonW);
        if (holder.adLogo != null) holder.adLogo.setImageBitmap(mAdData.getAdLogo());
        // clickViews and creativeViews were filled in the holder constructor; the text and avatars
        // go in the first list and the two action buttons in the second.
        mAdData.registerViewForInteraction(holder.adContainer, this, holder.clickViews, holder.creativeViews);
        // Registering for lifecycle events lets onLifeCycleNotify record hides, which gate the
        // next exposure in onAdShow.
        registerLifeCycleNotify(this);
        // Set last so the holder's stop and completion callbacks can report through this object.
        holder.viewObject = this;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        for (Object payload : payloads) {
            if (payload == holder.likeButton) {
                holder.likeCountTextView.setText(mData.getLikeCnt() == 0 ? getContext().getString(R.string.detail_dialog_edit_like) : NumUtils.format(getContext(), mData.getLikeCnt()));
                holder.likeCountTextView.setSelected(mData.isLike());
            }
            if (payload == mAdData) {
                updateActionButtonStatus(holder.btnDownload);
                updateActionButtonStatus(holder.actionButtonW);
            }
        }
        holder.viewObject = this;
    }

    /**
     * Idle or finished shows the ready state and the ad's button text when it is non-empty;
     * downloading shows status 2 with the stored progress; paused shows status 3. Only the last
     * two force the button visible, and other status values leave it unchanged.
     */
    public void updateActionButtonStatus(DownloadButton actionButton) {
        if (mDownLoadStatus == DOWNLOAD_STATUS_IDLE || mDownLoadStatus == DOWNLOAD_STATUS_FINISHED) {
            actionButton.setStatus(isDownLoadType() ? 1 : 6);
            if (!TextUtils.isEmpty(mAdData.getButtonText())) {
                actionButton.setText(mAdData.getButtonText());
            }
        } else if (mDownLoadStatus == DOWNLOAD_STATUS_DOWNLOADING) {
            actionButton.setStatus(2);
            actionButton.setDownLoadProgress(mDownLoadProgress);
            actionButton.setVisibility(View.VISIBLE);
        } else if (mDownLoadStatus == DOWNLOAD_STATUS_PAUSE) {
            actionButton.setStatus(3);
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the item's views and receives both the player interface calls and the SDK video
     * callbacks; actionButtonVisable and adInfoWVisable record which timed reveals already ran so
     * each runs once per play.
     */
    public static class ViewHolder extends BaseViewHolder implements VideoPlayer, MMDrawAd.DrawVideoAdListener {

        public List<View> clickViews = new ArrayList<>();
        public List<View> creativeViews = new ArrayList<>();
        public boolean actionButtonVisable = false;
        public boolean adInfoWVisable = false;
        public ViewGroup adContainer;
        public TextView commentCountTextView;
        public View commentButton;
        public LottieAnimationView likeButton;
        public ViewGroup actionButtonContainer;
        public View closeW;

        public View adInfoNW;
        public ImageView adLogo;
        public ViewGroup adInfoViewGroupW;
        public ViewGroup adInfoViewGroup;
        public TextView adTitleW;
        public ImageView ivAdLogoW;
        public DownloadButton actionButtonW;
        public TextView tvAdDescW;
        public TextView likeCountTextView;
        public ImageView coverImage;

        TextView tvAdTitle;
        TextView tvAdDesc;
        TextView tvAdLogo;
        ImageView ivAdLogo;
        DownloadButton btnDownload;
        public View shareButton;
        public View llShare;
        View adInfoContainer;
        View adActionContainer;

        MediationDrawVideoViewObject viewObject;
        /**
         * Starts true and is cleared by play(), so stop reports a video-over event only after
         * playback began and not again after completion already reported.
         */
        private boolean isStop = true;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.adContainer = itemView.findViewById(R.id.ad_container);
            this.tvAdTitle = itemView.findViewById(R.id.ad_title);
            this.tvAdDesc = itemView.findViewById(R.id.ad_desc);
            this.tvAdLogo = itemView.findViewById(R.id.ad_static_text);
            this.ivAdLogo = itemView.findViewById(R.id.ad_avatar);
            this.btnDownload = itemView.findViewById(R.id.actionButton);
            this.adInfoContainer = itemView.findViewById(R.id.ad_info_container);
            this.adActionContainer = itemView.findViewById(R.id.ad_action_container);
            this.likeButton = itemView.findViewById(R.id.like_button);
            this.likeCountTextView = itemView.findViewById(R.id.tv_like_count);
            this.actionButtonContainer = itemView.findViewById(R.id.actionButton_container);
            // The action button container starts transparent and is faded in by showActionButton.
            this.actionButtonContainer.setAlpha(0f);
            this.adTitleW = itemView.findViewById(R.id.ad_title_w);
            this.tvAdDescW = itemView.findViewById(R.id.ad_desc_w);
            this.ivAdLogoW = itemView.findViewById(R.id.ad_avatar_w);
            this.actionButtonW = itemView.findViewById(R.id.actionButton_w);
            this.closeW = itemView.findViewById(R.id.close_w);
            this.adInfoViewGroupW = itemView.findViewById(R.id.ad_info_container_w);
            // The second info panel starts hidden and transparent until showAdInfoW runs.
            this.adInfoViewGroupW.setVisibility(View.GONE);
            this.adInfoViewGroupW.setAlpha(0f);
            this.adInfoViewGroup = itemView.findViewById(R.id.ad_info_container);
            this.coverImage = itemView.findViewById(R.id.cover);
            this.closeW.setOnClickListener(v -> hideAdInfoW());
            this.clickViews.add(tvAdTitle);
            this.clickViews.add(tvAdDesc);
            this.clickViews.add(ivAdLogo);
            this.clickViews.add(ivAdLogoW);
            this.clickViews.add(tvAdDescW);
            this.clickViews.add(adTitleW);
            this.creativeViews.add(btnDownload);
            this.creativeViews.add(actionButtonW);
            this.commentButton = itemView.findViewById(R.id.comment_button);
            this.shareButton = itemView.findViewById(R.id.share_button);
            this.llShare = itemView.findViewById(R.id.ll_share);
            // The share row is hidden when Constants.IS_XINRE is set.
            this.llShare.setVisibility(Constants.IS_XINRE ? View.GONE : View.VISIBLE);
            this.commentCountTextView = itemView.findViewById(R.id.tv_comment_count);
            this.adInfoNW = itemView.findViewById(R.id.ad_info_container_n_w);
            this.adLogo = itemView.findViewById(R.id.ad_logo);
            // A width-to-height ratio of at least 0.5625 gets extra bottom padding and a larger
            // logo top margin: 1080x1920 gives exactly 0.5625 and qualifies, while 1080x2400 gives
            // 0.45 and keeps the defaults.
            if ((float) DisplayUtil.getScreenWidth() / (float) DisplayUtil.getScreenHeight() >= 0.5625f) {
                int paddingBottom = itemView.getResources().getDimensionPixelSize(R.dimen.dp_42_67);
                this.adInfoNW.setPadding(0, 0, 0, paddingBottom);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.adLogo.getLayoutParams();
                layoutParams.topMargin += itemView.getResources().getDimensionPixelSize(R.dimen.dp_22);
            }
        }

        /**
         * Runs from the close button. It posts two transitions to the main thread: adInfoViewGroup
         * from alpha 0 to 1, and adInfoViewGroupW from 1 to 0, whose completion listener sets it
         * to GONE so the hidden panel stops taking touches.
         */
        private void hideAdInfoW() {
            a controller1 = new a("start");
            controller1.a(AnimationKeys.ALPHA, 0.0);
            a controller2 = new a("end");
            controller2.a(AnimationKeys.ALPHA, 1.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[]{adInfoViewGroup}).b().a(controller1, controller2));

            a finalStartState1 = new a("start");
            finalStartState1.a(AnimationKeys.ALPHA, 1.0);
            a finalEndState1 = new a("end");
            finalEndState1.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    AnimConfig config = new AnimConfig();
                    config.addListeners(new AnimListener() {
                        @Override
                        public void onComplete(Object toTag) {
                            super.onComplete(toTag);
                            adInfoViewGroupW.setVisibility(View.GONE);
                        }
                    });
                    miuix.animation.a.a(new View[]{adInfoViewGroupW}).b().a(finalStartState1, finalEndState1, config);
                }
            });
        }

        /**
         * Puts the holder back to its initial look and clears both reveal flags so the next play
         * can trigger them again; the alphas and visibility are set directly and do not wait for
         * any animation.
         */
        private void recoverToDefaultStatus() {
            a controller1 = new a("start");
            controller1.a(AnimationKeys.HEIGHT, 1.0);
            controller1.a(AnimationKeys.ALPHA, 0.0);
            a controller2 = new a("end");
            controller2.a(AnimationKeys.HEIGHT, 1.0);
            controller2.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[0]).b().a(controller1, controller2));
            actionButtonVisable = false;
            adInfoWVisable = false;
            adInfoViewGroup.setAlpha(1f);
            adInfoViewGroupW.setAlpha(0f);
            adInfoViewGroupW.setVisibility(View.GONE);
        }

        @Override
        public void play() {
            isStop = false;
        }

        @Override
        public void pause() {

        }

        /**
         * The report happens only if play() ran since the last stop; the counters are reset
         * afterwards so the next video starts from zero.
         */
        @Override
        public void stop() {
            recoverToDefaultStatus();
            if (viewObject != null && !isStop) {
                viewObject.reportAdVideoOverEvent();
            }
            isStop = true;
            resetPlayTime();
        }

        /**
         * Clears the static counters shared by all instances of the enclosing class.
         */
        private void resetPlayTime() {
            mVideoLength = 0;
            mPercent = 0;
            mPlayTime = 0;
            mLastPosition = 0;
        }

        @Override
        public void release() {

        }

        @Override
        public void setVideoProgress(int progress, int duration) {

        }

        @Override
        public boolean isPause() {
            // The pause query and the show check both return false in every case.
            return false;
        }

        @Override
        public boolean isShowEnough() {
            return false;
        }

        @Override
        public void reportShow() {

        }

        /**
         * Besides the posted transition, the container fades from alpha 0 to 1 over 250 ms after a
         * 250 ms delay; the flag is set at once so later progress updates don't start it again.
         */
        private void showActionButton() {
            a controller1 = new a("start");
            controller1.a(AnimationKeys.HEIGHT, 1.0);
            a controller2 = new a("end");
            controller2.a((Object) AnimationKeys.HEIGHT, (double) itemView.getResources().getDimensionPixelSize(R.dimen.dp_43_33));
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[0]).b().a(controller1, controller2));
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.actionButtonContainer, "alpha", 0f, 1f);
            animator.setDuration(250);
            animator.setStartDelay(250);
            animator.start();
            actionButtonVisable = true;
        }

        /**
         * The second panel is made visible before its fade so the transition can be seen, while
         * the first panel is faded from 1 to 0 in a separate posted transition.
         */
        private void showAdInfoW() {
            this.adInfoViewGroupW.setVisibility(View.VISIBLE);
            a startState1 = new a("start");
            startState1.a(AnimationKeys.ALPHA, 1.0);
            a endState1 = new a("end");
            endState1.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[]{adInfoViewGroup}).b().a(startState1, endState1));

            a startState2 = new a("start");
            startState2.a(AnimationKeys.ALPHA, 0.0);
            a endState2 = new a("end");
            endState2.a(AnimationKeys.ALPHA, 1.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[]{adInfoViewGroupW}).b().a(startState2, endState2));
            adInfoWVisable = true;
        }

        @Override
        public void onVideoLoad() {

        }

        @Override
        public void onProgressUpdate(long position, long length) {
            mVideoLength = length;
            long interval = 0;
            if (mLastPosition != -1) {
                if (position >= mLastPosition) {
                    interval = position - mLastPosition;
                    interval = interval > 1100 ? 0 : interval;
                    mPlayTime += interval;
                } else {
                    interval = mVideoLength - mLastPosition + position;
                    if (interval < 1100) {
                        mPlayTime += interval;
                    }
                }
            }
            mLastPosition = position;
            // The action button appears once position passes 3000 and the second info panel once
            // it passes 8000, each only once until recoverToDefaultStatus clears the flags.
            if (!actionButtonVisable && position > 3000) {
                showActionButton();
            }
            if (!adInfoWVisable && position > 8000) {
                showAdInfoW();
            }
        }

        @Override
        public void onVideoError(int i, int i2) {

        }

        @Override
        public void onVideoAdStartPlay() {

        }

        @Override
        public void onVideoAdPaused() {

        }

        @Override
        public void onVideoAdContinuePlay() {

        }

        @Override
        public void onVideoAdComplete() {
            if (viewObject != null) {
                viewObject.raiseAction(R.id.action_video_scroll_to_next, getAdapterPosition());
                viewObject.reportAdVideoOverEvent();
                isStop = true;
            }
        }
    }
}
