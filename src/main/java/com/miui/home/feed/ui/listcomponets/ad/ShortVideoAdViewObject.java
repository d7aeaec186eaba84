/*
 * Binds one short-video ad card in a feed list: it fills the holder's views from the ad model,
 * wires like, comment, share and call-to-action clicks, and drives a player whose progress
 * callbacks reveal extra ad panels over time. The outer view object owns the play statistics
 * (length, accumulated play time, last position, reported percent), and the nested ViewHolder
 * writes them through its bindViewObject back-reference as the player reports progress. On each
 * progress tick, showDownloadInfoByTest picks a reveal schedule from an A/B group read from local
 * preferences; recoverToDefaultStatus clears the reveal flags when playback restarts. Stopping, or
 * reaching play state 5, sends a video-over report built from the accumulated play time and then
 * zeroes the counters.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.danikula.videocache.f;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.newhome.ad.AdTracker2;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.video.VideoPreloader;
import com.miui.newhome.business.ui.video.VideoPlayer;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.AdUtil;
import com.miui.newhome.util.AnimationUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.VideoPreloadUtil;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.DownloadButton;
import com.miui.newhome.view.SmartCenterCorpImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.videocontroller.BaseVideoController;
import com.miui.newhome.view.videoview.videocontroller.IControlComponent;
import com.galterex.pro.anim.AnimConfig;
import com.galterex.pro.animlistener.TransitionListener;
import com.galterex.pro.animproperty.AnimationKeys;
import com.galterex.pro.config.ProxyCacheHolder;
import com.qxr.feed.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

/**
 * Also serves as a VideoPreloader, handing the video URL to the preloader, and as the click
 * listener for the comment and share buttons.
 */
public class ShortVideoAdViewObject extends AbsVideoAdViewObject<ShortVideoAdViewObject.ViewHolder> implements VideoPreloader, View.OnClickListener {

    private static final String TAG = ShortVideoAdViewObject.class.getSimpleName();
    private AdModel mAdModel;
    private long mVideoLength; //视频长度
    /**
     * Whole percent reported in the video-over event; it only grows, is capped at 100 and returns
     * to 0 only in resetPlayTime.
     */
    private long mPercent; //播放进度
    /**
     * Sum of small forward steps between progress ticks, so jumps from seeking are not counted as
     * watched time.
     */
    private long mPlayTime; //播放时间
    /**
     * Starts at 0; when it is -1, setProgress adds nothing for that tick.
     */
    private long mLastPosition; //上次播放的位置
    private AdFeedModel mData;

    private boolean mIsShowFiveAppInfo = false; //是否显示应用信息
    private boolean mIsShow = false;

    private int mAdTagTest;//AD标签测试

    private static final int EXPERIMENT_1 = 1;

    /**
     * Set from the "key_mini_video_ad_style" preference; showDownloadInfoByTest forces it back to
     * GROUP_ID_DEFAULT when the five-field app info panel is not shown.
     */
    private int mGroupId = 0;//ABTest分组
    private static final int GROUP_ID_DEFAULT = 0;
    private static final int GROUP_ID_1 = 1;
    private static final int GROUP_ID_2 = 2;
    private static final int GROUP_ID_3 = 3;
    private static final int GROUP_ID_4 = 4;

    private static final int VIDEO_PLAY_POSITION_3_SECS = 3 * 1000;//3秒钟
    /**
     * Holds 4750 ms, which is the threshold groups 2 and 4 use to reveal the action button.
     */
    private static final int VIDEO_PLAY_POSITION_5_SECS = (int) (4.75f * 1000);
    private static final int VIDEO_PLAY_POSITION_6_SECS = 6 * 1000;//6秒钟
    private static final int VIDEO_PLAY_POSITION_8_SECS = 8 * 1000;//8秒钟

    /**
     * mAdModel may be null when the feed item has no ad info, so most binding paths check it
     * before use.
     */
    public ShortVideoAdViewObject(Context context, AdFeedModel data, ActionDelegateFactory actionFactory,
                                  ViewObjectFactory viewObjectFactory) {
        super(context, data, actionFactory, viewObjectFactory);
        mData = data;
        mAdModel = data.adInfoVO;
        mGroupId = PreferenceUtil.getLocalInstance().getInt("key_mini_video_ad_style", 0);
        mAdTagTest = Settings.getAdTagTest();
    }

    private void adTrack(int trackType) {
        AdUtil.trackVideoEvent(trackType, mAdModel);
    }

    /**
     * With ad tag test value 1, the text "ad" label is hidden and an icon is drawn at the end of
     * the description instead; for any other value, the text label is shown with the plain
     * summary.
     */
    private void bindAdTag(ViewHolder holder) {
        if (mAdTagTest == 1) {
            holder.tvAdLogo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mAdModel.summary)) {
                // One or two spaces are appended so the last character is a space that the
                // ImageSpan replaces, always leaving at least one visible space before the icon;
                // for example "Buy now" becomes "Buy now  " (length 9), and the span covers index
                // 8 only.
                StringBuilder adSummary = new StringBuilder(mAdModel.summary);
                if (mAdModel.summary.endsWith(" ")) {
                    adSummary.append(" ");
                } else {
                    adSummary.append("  ");
                }
                SpannableString spannableString = new SpannableString(adSummary);
                spannableString.setSpan(new ImageSpan(getContext(), R.drawable.ic_ad_tag, ImageSpan.ALIGN_CENTER),
                        adSummary.length() - 1, adSummary.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // When the summary is empty, tvAdDesc is not set in this branch and keeps whatever
                // text it already had.
                holder.tvAdDesc.setText(spannableString);
            }
        } else {
            holder.tvAdLogo.setVisibility(View.VISIBLE);
            holder.tvAdDesc.setText(mAdModel.summary);
        }
    }

    /**
     * Chooses between the plain layout and the five-field app info panel, and installs the
     * matching click handlers on the three download buttons. It sets mIsShowFiveAppInfo, which
     * showDownloadInfoByTest reads later. It works on mViewHolder and returns without changes when
     * that, the context or the ad model is null.
     */
    private void bindFiveAppInfo() {
        if(getContext() == null || mViewHolder == null || mAdModel == null) {
            return;
        }
        if (mGroupId == GROUP_ID_DEFAULT) {
            mViewHolder.fiveAppInfoContainer.setVisibility(View.GONE);
            mViewHolder.btnDownload.setOnClickListener(this::onActionButtonClicked);
            mViewHolder.actionButtonW.setOnClickListener(this::onActionButtonClicked);
            mViewHolder.actionButtonF.setOnClickListener(this::onActionButtonClicked);
            mIsShowFiveAppInfo = false;
        } else {
            // All five fields must be non-empty to show the panel; if any one is missing, the card
            // falls back to the default-group handlers even when a test group is set.
            if (TextUtils.isEmpty(mAdModel.appName) || TextUtils.isEmpty(mAdModel.appVersion)
                    || TextUtils.isEmpty(mAdModel.appDeveloper)
                    || TextUtils.isEmpty(mAdModel.appPermission) || TextUtils.isEmpty(mAdModel.appPrivacy)) {
                mViewHolder.fiveAppInfoContainer.setVisibility(View.GONE);
                mViewHolder.btnDownload.setOnClickListener(this::onActionButtonClicked);
                mViewHolder.actionButtonW.setOnClickListener(this::onActionButtonClicked);
                mViewHolder.actionButtonF.setOnClickListener(this::onActionButtonClicked);
                mIsShowFiveAppInfo = false;
            } else {
                mViewHolder.fiveAppInfoContainer.setVisibility(View.VISIBLE);
                mViewHolder.tvAppName.setText(mAdModel.appName);
                // The version is cut to its first five characters, so "12.3.45" is shown as
                // "12.3.".
                mViewHolder.tvAppVersion.setText(String.format(getContext()
                        .getString(R.string.ad_app_version_no_line), mAdModel.appVersion.length() > 5
                        ? mAdModel.appVersion.substring(0, 5) : mAdModel.appVersion));
                mViewHolder.tvAppDeveloper.setText(String.format(getContext()
                        .getString(R.string.ad_app_developer_no_line), mAdModel.appDeveloper));
                mViewHolder.tvPermission.setOnClickListener(v -> AdUtil.openWithWebView(getContext(), mAdModel.appPermission));
                mViewHolder.tvPrivacy.setOnClickListener(v -> AdUtil.openWithWebView(getContext(), mAdModel.appPrivacy));
                // In the panel layout, both download-style buttons use the video-ad download
                // handler, while the floating button uses the video-ad click handler.
                mViewHolder.btnDownload.setOnClickListener(this::onActionButtonClickedDownloadForVideoAd);
                mViewHolder.actionButtonW.setOnClickListener(this::onActionButtonClickedDownloadForVideoAd);
                mViewHolder.actionButtonF.setOnClickListener(this::onActionButtonClickedForVideoAd);
                mIsShowFiveAppInfo = true;
            }
        }
    }

    @Override
    protected void setPlayerData(ViewHolder holder) {
        // The player is told not to treat the ad as a film and not to show a completion tip after
        // playback ends.
        boolean playFilm = false;
        boolean showCompleteTipWhenFinishPlay = false;
        holder.player.setData(mAdModel, playFilm, showCompleteTipWhenFinishPlay);
    }

    /**
     * Ad cards do not accept comments, so the comment button only shows a toast.
     */
    @Override
    public void addComment() {
        ToastUtil.show(getContext(), R.string.can_not_comment);
    }

    /**
     * Links the holder back to this object, installs the tap-to-toggle player handler, then fills
     * the three ad layouts (normal, W and floating F) from the same brand, summary and icon. The
     * five-field app info binding runs last.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Without this link, the holder's progress and state callbacks would have nowhere to
        // record play time or raise actions.
        holder.bindViewObject = this;
        holder.player.setOnClickListener(
                v -> {
                    if (holder.player.isPlaying()) {
                        holder.player.pause();
                    } else {
                        holder.player.start();
                    }
                });

        // The player toggle above is still installed for an item without ad info; everything below
        // needs the ad model.
        if (mAdModel == null) {
            return;
        }
        // Only visibility is decided here from the comment count; a zero or negative count hides
        // the view.
        if (mData.getCommentCnt() <= 0) {
            holder.commentCountTextView.setVisibility(View.GONE);
        } else {
            holder.commentCountTextView.setVisibility(View.VISIBLE);
        }

        holder.likeButton.setOnClickListener(v -> {
            AnimationUtil.playAnim(mViewHolder.likeButton, R.drawable.selector_list_short_video_like, "like_comment.json");
            // Toggles the like and moves the count by one; for example, 10 not-liked becomes 11
            // liked, and tapping again returns to 10. The text is set as the raw number, not
            // through NumUtils.format.
            int like = mData.getLikeCnt() + (mData.isLike() ? -1 : 1);
            mData.setLikeCnt(like);
            mData.setLike(!mData.isLike());
            mViewHolder.likeCountTextView.setText(mData.getLikeCnt() + "");
            mViewHolder.likeCountTextView.setSelected(mData.isLike());
        });


        holder.commentButton.setOnClickListener(this::onClick);
        holder.shareButton.setOnClickListener(this::onClick);

        holder.tvAdTitle.setText("@" + mAdModel.brand);

        bindAdTag(holder);

        // If both the icon URL and the cover URL are empty, all three avatar views are hidden
        // rather than loaded with an empty address.
        String adIconUrl = getAdIconUrl();
        if (TextUtils.isEmpty(adIconUrl)) {
            holder.ivAdLogo.setVisibility(View.GONE);
            holder.ivAdLogoW.setVisibility(View.GONE);
            holder.ivAdLogoF.setVisibility(View.GONE);
        } else {
            holder.ivAdLogo.setVisibility(View.VISIBLE);
            ImageLoader.loadCircleImage(getContext(), adIconUrl, holder.ivAdLogo);
            holder.ivAdLogoW.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundImage(getContext(), adIconUrl, holder.ivAdLogoW);
            holder.ivAdLogoF.setVisibility(View.VISIBLE);
            ImageLoader.loadCircleImage(getContext(), adIconUrl, holder.ivAdLogoF);
        }

        holder.adTitleW.setText(mAdModel.brand);
        holder.tvAdDescW.setText(mAdModel.summary);

        holder.adTitleF.setText(mAdModel.brand);
        holder.tvAdDescF.setText(mAdModel.summary);

        updateActionButtonStatus(holder.actionButtonW);

        updateActionButtonStatus(holder.actionButtonF);
        // This floating-button listener is replaced by bindFiveAppInfo at the end of this method,
        // because the last setOnClickListener call wins.
        holder.actionButtonF.setOnClickListener(v -> onActionButtonClicked(holder.actionButtonW));

        holder.appInfoViewGroup.setOnClickListener(this::onAdClicked);
        holder.adInfoViewGroupW.setOnClickListener(this::onAdClicked);
        holder.adInfoViewGroupF.setOnClickListener(this::onAdClicked);
        holder.ivAdLogo.setOnClickListener(this::onAdClicked);

        // A zero count shows a label string instead of "0"; other counts go through
        // NumUtils.format.
        holder.likeCountTextView.setText(mData.getLikeCnt() == 0 ? getContext().getString(R.string.detail_dialog_edit_like)
                : NumUtils.format(getContext(), mData.getLikeCnt()));
        holder.likeButton.setImageResource(R.drawable.selector_list_short_video_like);
        holder.likeButton.setSelected(mData.isLike());
        holder.likeCountTextView.setSelected(mData.isLike());

        GlideApp.with(getContext()).load(getCoverUrl()).fitCenter().into(holder.coverImage);

        bindFiveAppInfo();
    }

    /**
     * Partial rebind: the button states are refreshed only when a payload is the same object as
     * the download status listener, and the loop stops at the first match, so the refresh happens
     * at most once per call.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> items) {
        super.onBindViewHolder(holder, items);
        for (Object item : items) {
            if (item == mIDownLoadStatusListener) {
                updateActionButtonStatus(holder.actionButtonW);
                updateActionButtonStatus(holder.actionButtonF);
                break;
            }
        }
    }

    /**
     * Returns the proxy's value for the video URL when its check passes; otherwise it uses the
     * first ad image, or an empty string when there is none. getVideoUrl gives "" when no URL is
     * set.
     */
    public String getCoverUrl() {
        f proxy = ProxyCacheHolder.getProxy(ApplicationUtil.getApplication());

        if (proxy.b(getVideoUrl())) {
            return proxy.a(getVideoUrl());
        } else if (mAdModel.imgUrls != null && !mAdModel.imgUrls.isEmpty()) {
            return mAdModel.imgUrls.get(0);
        }
        else {
            return "";
        }
    }

    public String getVideoUrl() {
        if (mAdModel != null && mAdModel.videoUrl != null) {
            return mAdModel.videoUrl;
        }
        return "";
    }

    /**
     * Falls back to the cover URL, so the avatar may show the same image as the cover when the ad
     * has no icon.
     */
    public String getAdIconUrl() {
        if (mAdModel != null && !TextUtils.isEmpty(mAdModel.iconUrl)) {
            return mAdModel.iconUrl;
        } else {
            return getCoverUrl();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_short_video;
    }

    /**
     * Holds the three ad layouts and the player, and acts as the player's control component:
     * setProgress and onPlayStateChanged are the callbacks that time the reveals and feed play
     * statistics back to bindViewObject.
     */
    public static class ViewHolder extends AbsVideoAdViewObject.ViewHolder implements VideoPlayer, IControlComponent {

        /**
         * Null until onBindViewHolder runs; every callback that touches play statistics checks it
         * first.
         */
        ShortVideoAdViewObject bindViewObject;

        public LottieAnimationView likeButton;
        public TextView likeCountTextView;
        public View commentButton;
        public TextView commentCountTextView;
        public View shareButton;
        public View llShare;
        public TextView tvAdDesc;
        public TextView tvAdLogo;
        public ImageView ivAdLogo;
        public ViewGroup actionButtonContainer;

        public TextView adTitleW;
        public TextView tvAdDescW;
        public ImageView ivAdLogoW;
        public DownloadButton actionButtonW;
        public View closeW;
        public ViewGroup adInfoViewGroupW;
        public ViewGroup appInfoViewGroup;

        public ViewGroup adInfoContainerGroupF;
        public TextView adTitleF;
        public TextView tvAdDescF;
        public ImageView ivAdLogoF;
        public ViewGroup adInfoViewGroupF;
        public DownloadButton actionButtonF;

        public SmartCenterCorpImageView coverImage;

        /**
         * Starts true, so a stop() before any play() does not send a video-over report.
         */
        private boolean isStop = true;
        public View adInfoNW;
        public View playIcon;
        public ProgressBar playProgressBar;

        /**
         * Reveal flags that make each timed reveal run once per playback; recoverToDefaultStatus
         * clears them.
         */
        private boolean actionButtonVisable = false;
        private boolean adInfoWVisable = false;
        private boolean btnDownloadChangeColour = false;

        public ViewGroup fiveAppInfoContainer;
        public TextView tvAppName;
        public TextView tvAppVersion;
        public TextView tvAppDeveloper;
        public TextView tvPermission;
        public TextView tvPrivacy;
        DownloadButton btnDownload;

        public ViewHolder(View itemView) {
            super(itemView);
            title = null;
            likeButton = itemView.findViewById(R.id.like_button);
            likeCountTextView = itemView.findViewById(R.id.tv_like_count);
            commentButton = itemView.findViewById(R.id.comment_button);
            commentCountTextView = itemView.findViewById(R.id.tv_comment_count);
            shareButton = itemView.findViewById(R.id.share_button);
            llShare = itemView.findViewById(R.id.ll_share);
            llShare.setVisibility(Constants.IS_XINRE ? View.GONE : View.VISIBLE);
            tvAdDesc = itemView.findViewById(R.id.ad_desc);
            tvAdLogo = itemView.findViewById(R.id.ad_static_text);
            ivAdLogo = itemView.findViewById(R.id.ad_avatar);
            actionButtonContainer = itemView.findViewById(R.id.actionButton_container);
            // The action buttons start fully transparent and are faded in by showActionButton.
            actionButtonContainer.setAlpha(0);

            adTitleW = itemView.findViewById(R.id.ad_title_w);
            tvAdDescW = itemView.findViewById(R.id.ad_desc_w);
            ivAdLogoW = itemView.findViewById(R.id.ad_avatar_w);
            actionButtonW = itemView.findViewById(R.id.actionButton_w);
            closeW = itemView.findViewById(R.id.close_w);
            adInfoViewGroupW = itemView.findViewById(R.id.ad_info_container_w);
            // The W panel starts hidden and transparent until showAdInfoW reveals it.
            adInfoViewGroupW.setVisibility(View.GONE);
            adInfoViewGroupW.setAlpha(0);
            appInfoViewGroup = itemView.findViewById(R.id.app_info_container);

            adInfoContainerGroupF = itemView.findViewById(R.id.float_info_container);
            adTitleF = itemView.findViewById(R.id.float_ad_title);
            tvAdDescF = itemView.findViewById(R.id.float_ad_desc);
            ivAdLogoF = itemView.findViewById(R.id.float_ad_avatar);
            adInfoViewGroupF = itemView.findViewById(R.id.float_info);
            actionButtonF = itemView.findViewById(R.id.float_btn_download);
            adInfoContainerGroupF.setVisibility(View.GONE);
            adInfoContainerGroupF.setAlpha(0);

            coverImage = itemView.findViewById(R.id.cover);
            coverImage.setSmartCenterCorpEnable(true);

            // The close control hides only the W panel; the reveal flag stays set, so the panel
            // does not come back later in the same playback.
            closeW.setOnClickListener(view -> hideAdInfoW());

            // Looping is off so playback can reach its end state and show the floating panel
            // instead of restarting silently.
            player.setLoop(false);
            player.savingProgress(false);

            adInfoNW = itemView.findViewById(R.id.ad_info_container_n_w);
            playButton.setAlpha(0);
            playIcon = itemView.findViewById(R.id.play_icon);
            // Tapping the floating panel restarts the ad: it clears the reveals, stops (which
            // reports and resets the statistics when playing), then plays from the start.
            adInfoContainerGroupF.setOnClickListener(view -> {
                recoverToDefaultStatus();
                stop();
                play();
            });

            playProgressBar = itemView.findViewById(R.id.play_progress_bar);
            // The float cast avoids integer division; at 1080x1920 the ratio is exactly 0.5625
            // (9:16), so the extra bottom spacing applies, while at 1080x2400 (0.45) it does not.
            if (DisplayUtil.getScreenWidth() / (float) DisplayUtil.getScreenHeight() >= 0.5625) {
                int paddingBottom = itemView.getResources().getDimensionPixelSize(R.dimen.dp_42_67);
                adInfoNW.setPadding(0, 0, 0, paddingBottom);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playProgressBar.getLayoutParams();
                layoutParams.bottomMargin = paddingBottom;
                playProgressBar.setLayoutParams(layoutParams);
            }

            fiveAppInfoContainer = itemView.findViewById(R.id.fiveAppInfo_container);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            tvAppVersion = itemView.findViewById(R.id.tv_app_version);
            tvAppDeveloper = itemView.findViewById(R.id.tv_app_developer);
            tvPermission = itemView.findViewById(R.id.tv_app_permission);
            tvPrivacy = itemView.findViewById(R.id.tv_app_privacy);
            btnDownload = itemView.findViewById(R.id.actionButton);
        }

        /**
         * Hides the W panel; it sets GONE only from the fade-out's completion callback, so the
         * panel stays in place until that transition ends.
         */
        private void hideAdInfoW() {
            miuix.animation.controller.a fromZeroState = new miuix.animation.controller.a("start");
            fromZeroState.a(AnimationKeys.ALPHA, 0.0);
            miuix.animation.controller.a toOneState = new miuix.animation.controller.a("end");
            toOneState.a(AnimationKeys.ALPHA, 1.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[]{}).b().a(fromZeroState, toOneState));

            miuix.animation.controller.a fromOneState = new miuix.animation.controller.a("start");
            fromOneState.a(AnimationKeys.ALPHA, 1.0);
            miuix.animation.controller.a toZeroState = new miuix.animation.controller.a("end");
            toZeroState.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                AnimConfig config = new AnimConfig();
                // The listener is attached through AnimConfig so the visibility change follows the
                // animation rather than cutting it short.
                config.addListeners(new TransitionListener() {
                    @Override
                    public void onComplete(Object toTag) {
                        super.onComplete(toTag);
                        adInfoViewGroupW.setVisibility(View.GONE);
                    }
                });
                miuix.animation.a.a(new View[]{}).b().a(fromOneState, toZeroState, config);
            });
        }

        /**
         * Returns the card to its pre-reveal state: the three reveal flags are cleared and the W
         * and floating panels are set GONE, so the next playback runs the timed reveals again.
         */
        private void recoverToDefaultStatus() {
            miuix.animation.controller.a fromOneState = new miuix.animation.controller.a("start");
            fromOneState.a(AnimationKeys.HEIGHT, 1.0);
            fromOneState.a(AnimationKeys.ALPHA, 0.0);
            miuix.animation.controller.a toOneState = new miuix.animation.controller.a("end");
            toOneState.a(AnimationKeys.HEIGHT, 1.0);
            toOneState.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[]{}).b().a(fromOneState, toOneState));

            // These flags must be cleared, or showDownloadInfoByTest would treat the panels as
            // already shown and never reveal them again.
            actionButtonVisable = false;
            adInfoWVisable = false;
            btnDownloadChangeColour = false;
            adInfoViewGroupW.setVisibility(View.GONE);
            adInfoContainerGroupF.setVisibility(View.GONE);

            miuix.animation.controller.a fromTo1 = new miuix.animation.controller.a("1");
            fromTo1.a(AnimationKeys.ALPHA, 1.0);
            miuix.animation.controller.a fromTo2 = new miuix.animation.controller.a("0");
            fromTo2.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                miuix.animation.a.a(new View[]{}).b().a(fromTo1, fromTo1);
                miuix.animation.a.a(new View[]{}).b().a(fromTo1, fromTo1);
                miuix.animation.a.a(new View[]{}).b().a(fromTo2, fromTo2);
                miuix.animation.a.a(new View[]{}).b().a(fromTo2, fromTo2);
            });
        }

        /**
         * 重置上次播放的信息
         */
        private void resetPlayTime() {
            // Zeroing mPlayTime makes the mPlayTime > 0 guard in reportAdVideoOverEvent fail, so a
            // later stop() after an end-state report does not report twice.
            if (bindViewObject != null) {
                bindViewObject.mVideoLength = 0;
                bindViewObject.mPercent = 0;
                bindViewObject.mPlayTime = 0;
                bindViewObject.mLastPosition = 0;
            }
        }

        /**
         * Expands the action area to a dimension-based height and fades the buttons in; isForTest
         * selects the taller size used by the test groups.
         */
        private void showActionButton(boolean isForTest) {
            miuix.animation.controller.a fromOneState = new miuix.animation.controller.a("start");
            fromOneState.a(AnimationKeys.HEIGHT, 1.0);
            int toAbsValue = itemView.getResources().getDimensionPixelSize(isForTest ? R.dimen.dp_66_67 : R.dimen.dp_43_33);
            miuix.animation.controller.a toZeroState = new miuix.animation.controller.a("end");
            toZeroState.a((Object) AnimationKeys.HEIGHT, (double) toAbsValue);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[]{}).b().a(fromOneState, toZeroState));

            // The fade lasts 250 ms and starts after a 250 ms delay, so the buttons appear after
            // the height change has begun.
            ObjectAnimator animator = ObjectAnimator.ofFloat(actionButtonContainer, "alpha", 0, 1).setDuration(250);
            animator.setStartDelay(250);
            animator.start();
            // Set right away, not when the animation ends, so the next progress tick does not
            // start the reveal again.
            actionButtonVisable = true;
        }

        /**
         * Shows the floating info panel and fades it from 0 to 1 on the main thread.
         */
        private void showAdInfoF() {
            miuix.animation.controller.a fromOneState = new miuix.animation.controller.a("start");
            fromOneState.a(AnimationKeys.ALPHA, 1.0);
            miuix.animation.controller.a toZeroState = new miuix.animation.controller.a("end");
            toZeroState.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[]{}).b().a(fromOneState, toZeroState));

            adInfoContainerGroupF.setVisibility(View.VISIBLE);

            miuix.animation.controller.a fromZeroState = new miuix.animation.controller.a("start");
            fromZeroState.a(AnimationKeys.ALPHA, 0.0);
            miuix.animation.controller.a toOneState = new miuix.animation.controller.a("end");
            toOneState.a(AnimationKeys.ALPHA, 1.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[]{adInfoContainerGroupF}).b().a(fromZeroState, toOneState));
            // This sets the W flag, so after the floating panel appears the 8-second W reveal is
            // skipped until recoverToDefaultStatus clears it.
            adInfoWVisable = true;
        }

        /**
         * Makes the W panel visible with a bottom margin chosen by isForTest, then fades it in
         * from 0 to 1 on the main thread.
         */
        private void showAdInfoW(boolean isForTest) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) adInfoViewGroupW.getLayoutParams();
            // Test groups use the larger margin, which leaves room for the taller action area that
            // showActionButton(true) opens.
            int bottomMargin = itemView.getResources().getDimensionPixelSize(isForTest ? R.dimen.dp_49_33 : R.dimen.dp_28);
            lp.bottomMargin = bottomMargin;
            adInfoViewGroupW.setVisibility(View.VISIBLE);

            miuix.animation.controller.a fromOneState = new miuix.animation.controller.a("start");
            fromOneState.a(AnimationKeys.ALPHA, 1.0);
            miuix.animation.controller.a toZeroState = new miuix.animation.controller.a("end");
            toZeroState.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[]{}).b().a(fromOneState, toZeroState));

            miuix.animation.controller.a fromZeroState = new miuix.animation.controller.a("start");
            fromZeroState.a(AnimationKeys.ALPHA, 0.0);
            miuix.animation.controller.a toOneState = new miuix.animation.controller.a("end");
            toOneState.a(AnimationKeys.ALPHA, 1.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[]{adInfoViewGroupW}).b().a(fromZeroState, toOneState));
            adInfoWVisable = true;
        }

        /**
         * Called on every progress tick with the position; each group compares it with fixed
         * thresholds and runs a reveal only when its flag is still false. Group 1 shows the
         * buttons after 3000 and the W panel after 8000; group 2 uses 4750 instead of 3000; groups
         * 3 and 4 match 1 and 2 and also change the download progress colour after 6000.
         */
        private void showDownloadInfoByTest(long playPos) {
            // Changing the field itself makes the downgrade stick for this view object, not only
            // for this tick.
            if (bindViewObject != null && !bindViewObject.mIsShowFiveAppInfo) {
                bindViewObject.mGroupId = GROUP_ID_DEFAULT;
            }
            // Without a bound view object, the default schedule is used.
            switch (bindViewObject != null ? bindViewObject.mGroupId : GROUP_ID_DEFAULT) {
                case GROUP_ID_1: {
                    if (!actionButtonVisable && playPos > VIDEO_PLAY_POSITION_3_SECS) {
                        fiveAppInfoContainer.setVisibility(View.VISIBLE);
                        showActionButton(true);
                    }
                    if (!adInfoWVisable && playPos > VIDEO_PLAY_POSITION_8_SECS) {
                        showAdInfoW(true);
                    }
                }
                break;
                case GROUP_ID_2: {
                    if (!actionButtonVisable && playPos > VIDEO_PLAY_POSITION_5_SECS) {
                        fiveAppInfoContainer.setVisibility(View.VISIBLE);
                        showActionButton(true);
                    }
                    if (!adInfoWVisable && playPos > VIDEO_PLAY_POSITION_8_SECS) {
                        showAdInfoW(true);
                    }
                }
                break;
                // The button first uses a dim progress colour; the separate once-only flag lets
                // the switch to the theme colour happen later, at over 6000.
                case GROUP_ID_3: {
                    if (!actionButtonVisable && playPos > VIDEO_PLAY_POSITION_3_SECS) {
                        fiveAppInfoContainer.setVisibility(View.VISIBLE);
                        btnDownload.setProgressColor(btnDownload.getResources().getColor(R.color.white20_no_dark));
                        showActionButton(true);
                    }
                    if (!btnDownloadChangeColour && playPos > VIDEO_PLAY_POSITION_6_SECS) {
                        btnDownloadChangeColour = true;
                        btnDownload.setProgressColor(btnDownload.getResources().getColor(R.color.theme_color));
                    }
                    if (!adInfoWVisable && playPos > VIDEO_PLAY_POSITION_8_SECS) {
                        showAdInfoW(true);
                    }
                }
                break;
                case GROUP_ID_4: {
                    if (!actionButtonVisable && playPos > VIDEO_PLAY_POSITION_5_SECS) {
                        fiveAppInfoContainer.setVisibility(View.VISIBLE);
                        btnDownload.setProgressColor(btnDownload.getResources().getColor(R.color.white20_no_dark));
                        showActionButton(true);
                    }
                    if (!btnDownloadChangeColour && playPos > VIDEO_PLAY_POSITION_6_SECS) {
                        btnDownloadChangeColour = true;
                        btnDownload.setProgressColor(btnDownload.getResources().getColor(R.color.theme_color));
                    }
                    if (!adInfoWVisable && playPos > VIDEO_PLAY_POSITION_8_SECS) {
                        showAdInfoW(true);
                    }
                }
                break;
                // Also covers any stored group outside 1–4: the app info panel is hidden and the
                // non-test sizes are used.
                default: {
                    if (!actionButtonVisable && playPos > VIDEO_PLAY_POSITION_3_SECS) {
                        fiveAppInfoContainer.setVisibility(View.GONE);
                        showActionButton(false);
                    }
                    if (!adInfoWVisable && playPos > VIDEO_PLAY_POSITION_8_SECS) {
                        showAdInfoW(false);
                    }
                }
            }
        }

        @Override
        public void setProgress(int duration, int position) {
            if (bindViewObject != null) {
                bindViewObject.mVideoLength = duration;
                //有时候播放位置比上次播放时间要低，比如结束的时候，playPos为0，lastPos为上次播放时间。
                if (position >= bindViewObject.mLastPosition && bindViewObject.mLastPosition != -1) {
                    long delta = position - bindViewObject.mLastPosition;
                    bindViewObject.mPlayTime += delta > 1100 ? 0 : delta;
                } else if (bindViewObject.mLastPosition != -1) {
                    long delta = bindViewObject.mVideoLength - bindViewObject.mLastPosition + position;
                    if (delta < 1100) {
                        bindViewObject.mPlayTime += delta;
                    }
                }
                // Stored after every tick, so each step is measured from the previous callback.
                bindViewObject.mLastPosition = position;
            }

            // Runs even when no view object is bound, using the default schedule.
            showDownloadInfoByTest(position);
            // Skipped when duration is 0 to avoid dividing by it; otherwise position 7500 of 15000
            // raises 500.
            if (bindViewObject != null && duration != 0) {
                bindViewObject.raiseAction(R.id.video_playing_progress, ((int) (((float) position / duration) * 1000)));
            }

            playProgressBar.setProgress(position);
            playProgressBar.setMax(duration);
        }

        @Override
        public void onVisibilityChanged(boolean isVisible, Animation anim) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                // In states 0, 1, 6 and 3 the play icon ends up hidden, since GONE is set last.
                case 0:
                case 1:
                case 6:
                    playIcon.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    //通知开始播放
                    if (bindViewObject != null) {
                        bindViewObject.raiseAction(R.id.video_state_play);
                    }
                    playIcon.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                    break;
                case 4:
                    playIcon.setVisibility(View.VISIBLE);
                    //通知暂停播放
                    if (bindViewObject != null) {
                        bindViewObject.raiseAction(R.id.video_state_pause);
                    }
                    break;
                // Shows the floating panel, reports the video-over event, then zeroes the
                // statistics; the report must come first because it reads mPlayTime and
                // mVideoLength.
                case 5:
                    showAdInfoF();
                    if (bindViewObject != null) {
                        bindViewObject.reportAdVideoOverEvent();
                        resetPlayTime();
                    }
                    break;
            }
        }

        @Override
        public void attach(@NonNull com.galterex.pro.player.VideoPlayer controlledPlayer, BaseVideoController baseVideoFullScreenController) {

        }

        /**
         * Returns 0 when there is no player.
         */
        @Override
        public long getCurrentPosition() {
            long position = 0;
            if (player != null) {
                position = player.getCurrentPosition();
            }
            return position;
        }

        @Override
        public View getView() {
            return null;
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        /**
         * Seeks to the fraction value / videoProgress of the video duration; for example, 250 of
         * 1000 on a duration of 20000 seeks to 5000. videoProgress must not be 0.
         */
        @Override
        public void setVideoProgress(int value, int videoProgress) {

            long toUpdate = (player.getVideoDuration()) * value / videoProgress;
            player.resume();
            player.seekTo(toUpdate);
        }

        /**
         * Reports paused whenever the player is not playing, which includes stopped.
         */
        @Override
        public boolean isPause() {
            return !player.isPlaying();
        }

        /**
         * Reapplies playback settings after the base play(), because a recycled player may carry
         * other settings, and registers this holder so progress and state callbacks arrive here.
         */
        @Override
        public void play() {
            super.play();

            player.setLoop(false);
            player.savingProgress(false);
            player.setMute(false);
            player.addControlComponent(this);
            player.setScreenScale(6);
            // Marks playback as running so the next stop() sends exactly one report.
            isStop = false;
            recoverToDefaultStatus();
        }

        @Override
        public void pause() {
            super.pause();
        }

        @Override
        public void release() {
            super.release();
        }

        /**
         * Clears the reveals, reports only when a playback was running, then marks stopped and
         * zeroes the counters; calling it twice in a row reports at most once.
         */
        @Override
        public void stop() {
            super.stop();
            recoverToDefaultStatus();
            if (bindViewObject != null && !isStop) {
                bindViewObject.reportAdVideoOverEvent();
            }
            isStop = true;
            resetPlayTime();
        }
    }

    /**
     * Passes the video URL, or "" when the ad has none.
     */
    @Override
    public void preload(VideoPreloadUtil preloadUtil) {
        preloadUtil.preload(getVideoUrl());
    }

    /**
     * Handles only the comment and share buttons; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_button:
                addComment();
                break;
            case R.id.share_button:
                showShareDialog();
                break;
        }
    }

    /**
     * Opens the share screen through an implicit intent carrying the feed model and the stored
     * "nh_path" value.
     */
    private void showShareDialog() {
        Intent intent = new Intent("com.qxr.feed.action.transition.ForFeed");
        intent.putExtra("key_share_home_base_model", mData);
        intent.putExtra("key_share_view_object_path", getStringExtraValue("nh_path"));
        AppUtil.startActivity(getContext(), intent);
    }

    /**
     * Sends one video-over event when there is an ad, some watched time and a known length;
     * otherwise it does nothing.
     */
    public void reportAdVideoOverEvent() {
        if (mAdModel != null && mPlayTime > 0 && mVideoLength > 0) {
            // The ratio is rounded to two decimals; '.' is set as the separator because
            // Double.parseDouble does not accept a comma, which some locales would use in the
            // formatted text.
            DecimalFormat df = new DecimalFormat("#.##");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(symbols);
            // Example: 7500 watched of 15000 gives "0.5", so 0.5 and a progress of 50.
            double ratio = Double.parseDouble(df.format((double) mPlayTime / mVideoLength));
            long progress = (long) (ratio * 100);
            // The percent only rises, and play time gathered across wraps can make the ratio
            // exceed 1, so 30000 of 15000 gives 200, which is capped at 100.
            if (mPercent < progress) {
                long temp = Math.min(100, progress);
                mPercent = temp;
            }
            // Reported with at least 1 percent, so a very short view is never sent as 0.
            AdTracker2.trackVideoOver(mAdModel, mPlayTime, mVideoLength, Math.max(mPercent, 1));
        }
    }
}
