/*
 * Shows a picture-banner ad in a vertical feed as a timed slideshow. Binding reads the ad's
 * countdown (at least six seconds) and from it builds the pager adapter, the progress bar range
 * and a CountDownTimer; it also fills the brand, app and like/comment/share views. Playback starts
 * when the item view attaches to the window. It stops when the view detaches, scrolls fully out or
 * the context stops. While the timer runs, each tick updates the countdown text and progress,
 * shows the action button after one second and the W info card after two. On finish the F overlay
 * appears, auto scroll stops, and a scroll-to-next action is raised two seconds later unless
 * restart or stop removes it first. The view object and its ViewHolder share the timer, the
 * pending runnable and the reveal flags, so onBindViewHolder must run before startScrollBanner.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.market.sdk.utils.d;
import com.miui.home.feed.model.bean.ad.AdBannerPicModel;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.video.VideoPreloader;
import com.miui.newhome.component.banner.AutoScrollViewPager;
import com.miui.newhome.component.banner.IAutoScrollPagerModel;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.AdUtil;
import com.miui.newhome.util.AnimationUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.VideoPreloadUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.DownloadButton;
import com.miui.newhome.view.adapter.AdBannerViewPagerAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.animlistener.TransitionListener;
import com.galterex.pro.animproperty.AnimationKeys;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

import miuix.animation.controller.a;

public class BannerPicsAdViewObject extends BaseAdViewObject<BannerPicsAdViewObject.ViewHolder> implements VideoPreloader, View.OnClickListener {
    private static final String TAG = "BannerPicsAdViewObject";
    /**
     * Lower bound in seconds for the countdown; onBindViewHolder raises any shorter ad value to
     * this, e.g. 3 becomes 6 while 10 is kept.
     */
    private static final int DEFAULT_COUNT_DOWN_TIME = 6;//seconds
    /**
     * Rebuilt on every bind from countDownTime; startScrollBanner does nothing while it is null.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Time per banner page in ms, derived in bindImageBanner from the countdown and the page
     * count.
     */
    private int intervalInMillis;
    private int countDownTime;
    /**
     * Kept after binding so a scroll-out or context stop can hand the same adapter back to the
     * pager.
     */
    private AdBannerViewPagerAdapter pagerAdapter;
    private static final int EXPERIMENT_1 = 1;
    /**
     * Read once at construction; when it equals EXPERIMENT_1 the ad tag is drawn as an icon at the
     * end of the description instead of the separate text label.
     */
    private int mAdTagTest;

    private AdFeedModel mData;
    /**
     * Pending scroll-to-next action posted from onFinish; held so stopScrollBanner and
     * ViewHolder.restart can remove it before it fires.
     */
    private Runnable runnable;

    public BannerPicsAdViewObject(Context context, AdFeedModel data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = data;
        mAdTagTest = Settings.getAdTagTest();
    }


    /**
     * In the experiment the summary is padded so its final character is a space that the ImageSpan
     * draws as the tag icon, leaving one plain space before it: "Play now" and "Play now " both
     * become "Play now  ", and the icon replaces the last space. With an empty summary in the
     * experiment, tvAdDesc is not set here.
     */
    private void bindAdTag(ViewHolder holder) {
        if (mAdTagTest == EXPERIMENT_1) {
            holder.tvAdLogo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mAdModel.summary)) {
                StringBuilder builder = new StringBuilder(mAdModel.summary);
                if (mAdModel.summary.endsWith(" ")) {
                    builder.append(" ");
                } else {
                    builder.append("  ");
                }
                SpannableString spanText = new SpannableString(builder);
                // The span covers only the last character, so the icon replaces one padding space
                // and never overlaps summary text.
                spanText.setSpan(new ImageSpan(getContext(), R.drawable.ic_ad_tag, ImageSpan.ALIGN_CENTER), builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tvAdDesc.setText(spanText);
            }
        } else {
            holder.tvAdLogo.setVisibility(View.VISIBLE);
            holder.tvAdDesc.setText(mAdModel.summary);
        }
    }

    /**
     * Fills three presentations of the same brand info: the base row, the W card and the F float.
     * All three share one icon URL and the same action button status source.
     */
    private void bindBottomAdInfo(ViewHolder holder) {
        holder.tvAdTitle.setText("@" + mAdModel.brand);
        bindAdTag(holder);
        String adIconUrl = getAdIconUrl();
        // getAdIconUrl returns an empty string both for a missing model and for an empty icon, so
        // this branch hides all three avatars in either case.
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

        updateActionButtonStatus(holder.actionButtonW);
        // The two buttons use different click handlers: W goes through onActionButtonClicked and F
        // through the video-ad download variant.
        holder.actionButtonW.setOnClickListener(view -> onActionButtonClicked(holder.actionButtonW));

        updateActionButtonStatus(holder.actionButtonF);
        holder.actionButtonF.setOnClickListener(view -> onActionButtonClickedDownloadForVideoAd(holder.actionButtonF));

        holder.adInfoViewGroup.setOnClickListener(v -> onAdClicked(v));
        holder.adInfoViewGroupW.setOnClickListener(v -> onAdClicked(v));
        // Clearing the item click means a tap on blank space in the item does not count as an ad
        // click; only the info groups, avatar, buttons and pager pages react.
        holder.itemView.setOnClickListener(null);
    }


    /**
     * Must run after countDownTime is set. The extra 50 ms keeps the first tick's whole-second
     * value at the full count: for 6 seconds the timer lasts 6050 ms, so a tick with about 6040 ms
     * left shows 6, where a 6000 ms timer would show 5.
     */
    private void bindCountDownView() {
        mCountDownTimer = new CountDownTimer(countDownTime * 1000L + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getContext() == null || mViewHolder == null) {
                    return;
                }
                mViewHolder.tvCountDown.setText(String.format(getContext().getString(R.string.ad_timer_img_banner), (millisUntilFinished / 1000)));
                // Elapsed ms measured against the nominal countdown, so it starts slightly
                // negative because of the 50 ms pad; e.g. 4050 ms left of a 6 s count gives 1950
                // elapsed, and the text shows 4.
                long millis = countDownTime * 1000L - millisUntilFinished;
                // The flags make each reveal happen once per run. With one-second ticks, the
                // button appears on the first tick after more than one second has elapsed, and the
                // W card after more than two.
                if (!mViewHolder.actionButtonVisible && millis > 1000){
                    mViewHolder.showActionButton();
                }
                if ( !mViewHolder.adInfoWVisible && millis > 1000 * 2){
                    mViewHolder.showAdInfoW();
                }
                // Progress uses the same ms scale as the maximum set in bindImageBanner.
                mViewHolder.playProgressBar.setProgress((int) millis);
            }

            // Ends a run: hides the countdown, shows the F overlay, stops paging, lets the screen
            // sleep again and posts the move to the next item after 2000 ms. The runnable is
            // stored so restart or stop can cancel it.
            @Override
            public void onFinish() {
                if (mViewHolder == null) {
                    return;
                }
                mViewHolder.tvCountDown.setVisibility(View.INVISIBLE);
                mViewHolder.showAdInfoF();
                mViewHolder.autoScrollViewPager.stopAutoScroll();
                mViewHolder.actionButtonContainer.setKeepScreenOn(false);
                runnable = () -> raiseAction(R.id.action_video_scroll_to_next, mViewHolder.getAdapterPosition());
                ThreadDispatcher.getInstance().postDelayToMainThread(runnable, 2000);

            }
        };
    }

    /**
     * Fills the app name, version, developer and permission/privacy links. An empty field hides
     * its text view, and each link gets a click handler only when its URL is present.
     */
    private void bindFiveAppInfo() {
        if (getContext() == null || mViewHolder == null || mAdModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(mAdModel.appName)) {
            mViewHolder.tvAppName.setText(mAdModel.appName);
        } else {
            mViewHolder.tvAppName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mAdModel.appVersion)) {
            // Versions longer than 8 characters are cut to 8 before formatting, e.g. 1.2.3.4567
            // becomes 1.2.3.45.
            mViewHolder.tvAppVersion.setText(String.format(getContext().getString(R.string.ad_app_version), mAdModel.appVersion.length() > 8 ? mAdModel.appVersion.substring(0, 8) : mAdModel.appVersion));
        } else {
            mViewHolder.tvAppVersion.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mAdModel.appDeveloper)) {
            mViewHolder.tvAppDeveloper.setText(String.format(getContext().getString(R.string.ad_app_developer), mAdModel.appDeveloper));
        } else {
            mViewHolder.tvAppDeveloper.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mAdModel.appPermission)) {
            mViewHolder.tvPermission.setOnClickListener(v -> AdUtil.openWithWebView(getContext(), mAdModel.appPermission));
        }
        if (!TextUtils.isEmpty(mAdModel.appPrivacy)) {
            mViewHolder.tvPrivacy.setOnClickListener(v -> AdUtil.openWithWebView(getContext(), mAdModel.appPrivacy));
        }
    }

    /**
     * Builds pager pages from the non-empty image URLs, then sets the page interval and progress
     * range from countDownTime, which must already be set.
     */
    private void bindImageBanner() {
        if (mViewHolder == null || d.a(mAdModel.getImageUrls())) {
            return;
        }
        List<IAutoScrollPagerModel> data = new ArrayList<>();
        for (String imgUrl : mAdModel.imgUrls) {
            if (TextUtils.isEmpty(imgUrl)) {
                continue;
            }
            data.add(new AdBannerPicModel(imgUrl));
        }
        if (!d.a(data)) {
            // A single picture is doubled so the pager can still scroll
            if (data.size() == 1) {
                data.add(data.get(0));
            }
            pagerAdapter = new AdBannerViewPagerAdapter(getContext());
            pagerAdapter.setData(data);
            // Integer division spreads the countdown over the pages in whole seconds: 6 s over 4
            // pages gives 1000 ms per page, and a single doubled picture over 6 s gives 3000 ms.
            intervalInMillis = (countDownTime / data.size()) * 1000;
            mViewHolder.autoScrollViewPager.setAdapter(pagerAdapter);
            mViewHolder.autoScrollViewPager.setScrollFactor(1);
            mViewHolder.autoScrollViewPager.setOnPageClickListener((position, data1) -> onAdClicked(mViewHolder.autoScrollViewPager));
        }
        // Set even when no page was built; the range matches the elapsed ms that onTick feeds to
        // the progress bar.
        mViewHolder.playProgressBar.setMax((int) (countDownTime * 1000L));
    }

    /**
     * Like state changes only in mData and the views here; e.g. 10 likes while unliked becomes 11
     * and liked, and a second tap returns to 10. Comment and share taps go through onClick.
     */
    private void bindRightOperationBtn(ViewHolder holder) {
        if (mData.getCommentCnt() <= 0) {
            holder.commentCountTextView.setVisibility(View.GONE);
        } else {
            holder.commentCountTextView.setVisibility(View.VISIBLE);
        }
        holder.likeButton.setOnClickListener(v -> {
            AnimationUtil.playAnim(mViewHolder.likeButton, R.drawable.selector_list_short_video_like, "like_comment.json");
            // The count is adjusted from the old like state before that state is flipped, so the
            // order of these two lines matters.
            mData.setLikeCnt(mData.getLikeCnt() + (mData.isLike() ? -1 : 1));
            mData.setLike(!mData.isLike());
            // After a toggle the count is shown as a plain number. The initial bind below uses a
            // placeholder string for zero and NumUtils formatting otherwise.
            mViewHolder.likeCountTextView.setText("" + mData.getLikeCnt());
            mViewHolder.likeCountTextView.setSelected(mData.isLike());
        });
        holder.commentButton.setOnClickListener(this);
        holder.shareButton.setOnClickListener(this);
        holder.ivAdLogo.setOnClickListener(v -> onAdClicked(v));
        holder.likeCountTextView.setText(mData.getLikeCnt() == 0 ? getContext().getString(R.string.detail_dialog_edit_like) : NumUtils.format(getContext(), mData.getLikeCnt()));
        holder.likeButton.setImageResource(R.drawable.selector_list_short_video_like);
        holder.likeButton.setSelected(mData.isLike());
        holder.likeCountTextView.setSelected(mData.isLike());
    }


    /**
     * Comments are not offered for this ad; tapping the comment button only shows a toast.
     */
    @Override
    public void addComment() {
        ToastUtil.show(getContext(), R.string.can_not_comment);
    }

    /**
     * Never returns null: a missing model or an empty icon gives an empty string, which
     * bindBottomAdInfo treats as no icon.
     */
    public String getAdIconUrl() {
        if (mAdModel != null && !TextUtils.isEmpty(mAdModel.iconUrl)) {
            return mAdModel.iconUrl;
        }
        return "";
    }

    /**
     * Handles only the comment and share buttons, and both just show a toast saying the action is
     * unavailable; other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_button:
                addComment();
                break;
            case R.id.share_button:
                ToastUtil.show(getContext(), R.string.can_not_share);
                break;
        }
    }

    /**
     * Scrolling fully out or a context stop halts the run and resets the reveal state, so the next
     * attach starts from the beginning. The base handling runs first, and nothing happens here
     * without a bound holder.
     */
    @Override
    protected void onLifeCycleNotifyAfterBase(ViewObject.LifeCycleNotifyType type) {
        super.onLifeCycleNotifyAfterBase(type);
        if (mViewHolder == null) {
            return;
        }
        LogUtil.d(TAG, "LifeCycle：" + type);
        switch (type) {
            case onCompletelyScrollOutFromBottom:
            case onCompletelyScrollOutFromTop:
            case onContextStop:
                stopScrollBanner();
                mViewHolder.recoverToDefaultStatus();
                // Reassigns the retained adapter to the pager after the reset; skipped if no pages
                // were ever built.
                if (pagerAdapter != null)
                mViewHolder.autoScrollViewPager.setAdapter(pagerAdapter);
                break;
            case onCompletelyScrollInFromTop:
                // Scrolling in does not start the banner playback
                break;
            case onCompletelyScrollInFromBottom:
                // Scrolling in does not start the banner playback
                break;
        }
    }

    /**
     * Called from the holder's attach listener and from restart, and needs the timer built by
     * onBindViewHolder. Shows the full count at once, then starts the timer and paging at
     * intervalInMillis, and keeps the screen on for the run.
     */
    public void startScrollBanner() {
        if (getContext() == null || mViewHolder == null || mCountDownTimer == null) {
            return;
        }
        mViewHolder.tvCountDown.setVisibility(View.VISIBLE);
        mViewHolder.tvCountDown.setText(String.format(getContext().getString(R.string.ad_timer_img_banner), countDownTime));
        mCountDownTimer.start();
        mViewHolder.autoScrollViewPager.startAutoScroll(intervalInMillis);
        mViewHolder.actionButtonContainer.setKeepScreenOn(true);
    }

    /**
     * Undoes startScrollBanner and also removes any pending scroll-to-next runnable; it acts only
     * once a timer exists.
     */
    public void stopScrollBanner() {
        if (getContext() == null || mViewHolder == null) {
            return;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            ThreadDispatcher.getInstance().removeRunnable(runnable);
            mViewHolder.autoScrollViewPager.stopAutoScroll();
            mViewHolder.actionButtonContainer.setKeepScreenOn(false);
        }
    }

    /**
     * countDownTime is clamped first because the banner interval, the timer and the progress range
     * all derive from it, so the bind steps after it depend on this order. Nothing is bound when
     * the data or the ad model is missing.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        if (mData == null || mAdModel == null) {
            return;
        }
        countDownTime = mAdModel.countDownTime;
        countDownTime = countDownTime < DEFAULT_COUNT_DOWN_TIME ? DEFAULT_COUNT_DOWN_TIME : countDownTime;
        bindImageBanner();
        bindCountDownView();
        bindFiveAppInfo();
        bindBottomAdInfo(holder);
        bindRightOperationBtn(holder);
    }

    /**
     * Partial rebind: when the payload list contains the download status listener, both action
     * buttons are refreshed and nothing else is rebound; other payloads are ignored here.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        for (Object payload : payloads) {
            if (payload == mIDownLoadStatusListener) {
                updateActionButtonStatus(holder.actionButtonW);
                updateActionButtonStatus(holder.actionButtonF);
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_style_banner_pics;
    }

    /**
     * Nothing is preloaded for picture banners.
     */
    @Override
    public void preload(VideoPreloadUtil videoPreloadUtil) {

    }

    /**
     * Holds the base row, the W info card, the F float overlay, the pager with its countdown and
     * progress, the like/comment/share column and the app info texts. It also holds the two flags
     * that stop onTick from revealing the button and the W card more than once per run.
     */
    public static class ViewHolder extends BaseAdViewObject.ViewHolder {
        public TextView adTitleW;
        public TextView tvAdDescW;
        public ImageView ivAdLogoW;

        public TextView adTitleF;
        public ImageView ivAdLogoF;

        public TextView tvAdDesc;
        public ImageView ivAdLogo;

        public TextView tvAdLogo;

        public DownloadButton actionButtonW;
        public DownloadButton actionButtonF;

        public View closeW;
        public ViewGroup adInfoViewGroup;
        public ViewGroup adInfoViewGroupW;
        public ViewGroup adInfoContainerGroupF;

        public ViewGroup adInfoViewGroupF;

        public View adInfoNW;
        public AutoScrollViewPager autoScrollViewPager;
        public ProgressBar playProgressBar;
        public TextView tvCountDown;
        public TextView tvReplay;

        public LottieAnimationView likeButton;
        public TextView likeCountTextView;

        public View commentButton;
        public TextView commentCountTextView;

        public View shareButton;
        public View llShare;

        public TextView tvAppName;
        public TextView tvAppVersion;
        public TextView tvAppDeveloper;
        public TextView tvPermission;
        public TextView tvPrivacy;
        public ViewGroup actionButtonContainer;

        /**
         * Cleared by recoverToDefaultStatus so the next run shows the button and card again.
         */
        public boolean actionButtonVisible;
        public boolean adInfoWVisible;

        public ViewHolder(View view) {
            super(view);
            title = null;
            likeButton = view.findViewById(R.id.like_button);
            likeCountTextView = view.findViewById(R.id.tv_like_count);
            commentButton = view.findViewById(R.id.comment_button);
            commentCountTextView = view.findViewById(R.id.tv_comment_count);
            shareButton = view.findViewById(R.id.share_button);
            llShare = view.findViewById(R.id.ll_share);
            // The share column is hidden when Constants.IS_XINRE is set.
            llShare.setVisibility(Constants.IS_XINRE ? View.GONE : View.VISIBLE);

            tvAdDesc = view.findViewById(R.id.ad_desc);
            tvAdLogo = view.findViewById(R.id.ad_static_text);
            ivAdLogo = view.findViewById(R.id.ad_avatar);

            actionButtonContainer = view.findViewById(R.id.actionButton_container);
            // Starts transparent; showActionButton fades it in about one second into a run.
            actionButtonContainer.setAlpha(0);
            adTitleW = view.findViewById(R.id.ad_title_w);
            tvAdDescW = view.findViewById(R.id.ad_desc_w);
            ivAdLogoW = view.findViewById(R.id.ad_avatar_w);
            actionButtonW = view.findViewById(R.id.actionButton_w);
            closeW = view.findViewById(R.id.close_w);
            adInfoViewGroupW = view.findViewById(R.id.ad_info_container_w);
            // The W card and the F overlay start hidden and transparent; the countdown reveals
            // them.
            adInfoViewGroupW.setVisibility(View.GONE);
            adInfoViewGroupW.setAlpha(0);
            adInfoViewGroup = view.findViewById(R.id.ad_info_container);
            adInfoContainerGroupF = view.findViewById(R.id.float_info_container);
            adTitleF = view.findViewById(R.id.float_ad_title);
            ivAdLogoF = view.findViewById(R.id.float_ad_avatar);
            adInfoViewGroupF = view.findViewById(R.id.float_info);
            actionButtonF = view.findViewById(R.id.float_btn_download);
            adInfoContainerGroupF.setVisibility(View.GONE);
            adInfoContainerGroupF.setAlpha(0);
            closeW.setOnClickListener(v -> hideAdInfoW());
            adInfoNW = view.findViewById(R.id.ad_info_container_n_w);
            // Tapping the F overlay or the replay text restarts the run.
            adInfoContainerGroupF.setOnClickListener(v -> restart());

            playProgressBar = view.findViewById(R.id.play_progress_bar);
            autoScrollViewPager = view.findViewById(R.id.iv_banner);
            tvCountDown = view.findViewById(R.id.tv_count_down_time);
            tvReplay = view.findViewById(R.id.tv_restart);
            tvReplay.setOnClickListener(v -> restart());
            // For screens whose width-to-height ratio is at least 0.5625, e.g. exactly 1080x1920
            // but not 1080x2400, the W area gets bottom padding and the progress bar an equal
            // bottom margin.
            if ((float) DisplayUtil.getScreenWidth() / DisplayUtil.getScreenHeight() >= 0.5625f) {
                int paddingBottomAndMarginBottom = view.getResources().getDimensionPixelSize(R.dimen.dp_42_67);
                adInfoNW.setPadding(0, 0, 0, paddingBottomAndMarginBottom);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playProgressBar.getLayoutParams();
                layoutParams.bottomMargin = paddingBottomAndMarginBottom;
                playProgressBar.setLayoutParams(layoutParams);
            }
            tvAppName = view.findViewById(R.id.tv_app_name);
            tvAppVersion = view.findViewById(R.id.tv_app_version);
            tvAppDeveloper = view.findViewById(R.id.tv_app_developer);
            tvPermission = view.findViewById(R.id.tv_app_permission);
            tvPrivacy = view.findViewById(R.id.tv_app_privacy);

            // Playback follows window attachment: attach starts a run and detach stops it, using
            // the view object currently bound to this holder.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ((BannerPicsAdViewObject) bindedViewObject).startScrollBanner();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    ((BannerPicsAdViewObject) bindedViewObject).stopScrollBanner();
                }
            });
        }

        /**
         * Posts two transitions to the main thread; the second one's completion listener sets the
         * W card to GONE. adInfoWVisible is left unchanged, so onTick does not bring the card back
         * during the same run.
         */
        private void hideAdInfoW() {
            a start = new a("start");
            start.a(AnimationKeys.ALPHA, 0.0);
            a end = new a("end");
            end.a(AnimationKeys.ALPHA, 1.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a
                .a(new View[]{})
                .b()
                .a(start, end));

            a start1 = new a("start");
            start1.a(AnimationKeys.ALPHA, 1.0);
            a end1 = new a("end");
            end1.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                com.galterex.pro.anim.AnimConfig config = new com.galterex.pro.anim.AnimConfig();
                config.addListeners(new TransitionListener[]{new TransitionListener() {
                    @Override
                    public void onComplete(Object o) {
                        super.onComplete(o);
                        adInfoViewGroupW.setVisibility(View.GONE);
                    }
                }});
                miuix.animation.a
                    .a(new View[]{})
                    .b()
                    .a(start1, end1, config);
            });
        }

        /**
         * Returns the holder to its pre-run state: it clears both reveal flags so onTick can show
         * the button and card again, and hides the W card and the F overlay. The transitions are
         * posted to the main thread.
         */
        private void recoverToDefaultStatus() {
            a start = new a("start");
            start.a(AnimationKeys.HEIGHT, 1.0);
            start.a(AnimationKeys.ALPHA, 0.0);
            a end = new a("end");
            end.a(AnimationKeys.HEIGHT, 1.0);
            end.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() ->
                miuix.animation.a.a(new View[]{})
                .b()
                .a(start, end));
            actionButtonVisible = false;
            adInfoWVisible = false;

            adInfoViewGroupW.setVisibility(View.GONE);
            adInfoContainerGroupF.setVisibility(View.GONE);
            adInfoContainerGroupF.setVisibility(View.GONE);

            a start1= new a("1");
            start1.a(AnimationKeys.ALPHA, 1.0);
            a end1 = new a("0");
            end1.a(AnimationKeys.ALPHA, 0.0);

            ThreadDispatcher.getInstance().postToMainThread(() -> {
                miuix.animation.a
                    .a(new View[]{})
                    .b()
                    .a(start1, start1);

                miuix.animation.a
                    .a(new View[]{})
                    .b()
                    .a(start1, start1);

                miuix.animation.a
                    .a(new View[]{})
                    .b()
                    .a(end1, end1);
                miuix.animation.a
                    .a(new View[]{})
                    .b()
                    .a(end1, end1);
            });
        }

        /**
         * Posts a height transition, fades actionButtonContainer from alpha 0 to 1 over 100 ms
         * after a 50 ms delay, then marks the button as shown.
         */
        private void showActionButton() {
            a animStart = new a("start");
            animStart.a(AnimationKeys.HEIGHT, 1.0);
            a animEnd = new a("end");
            animEnd.a((Object) AnimationKeys.HEIGHT, (double) itemView.getResources().getDimensionPixelSize(R.dimen.dp_43_33));
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a
                .a(new View[]{})
                .b()
                .a(animStart, animEnd));
            ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(actionButtonContainer, "alpha", 0, 1);
            valueAnimator.setDuration(100);
            valueAnimator.setStartDelay(50);
            valueAnimator.start();
            actionButtonVisible = true;
        }

        /**
         * Called from onFinish: makes the F overlay visible before the posted alpha transition on
         * it runs, and sets adInfoWVisible.
         */
        private void showAdInfoF() {
            a animStart = new a("start");
            animStart.a(AnimationKeys.ALPHA, 1.0);
            a animEnd = new a("end");
            animEnd.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a
                .a(new View[]{})
                .b()
                .a(animStart, animEnd));
            adInfoContainerGroupF.setVisibility(View.VISIBLE);

            a animStart1 = new a("start");
            animStart1.a(AnimationKeys.ALPHA, 0.0);
            a animEnd1 = new a("end");
            animEnd1.a(AnimationKeys.ALPHA, 1.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a
                .a(new View[]{adInfoContainerGroupF})
                .b()
                .a(animStart1, animEnd1));

            adInfoWVisible = true;
        }

        /**
         * Makes the W card visible first so the posted alpha transition on it can be seen, then
         * sets the flag that keeps onTick from repeating it.
         */
        private void showAdInfoW() {
            adInfoViewGroupW.setVisibility(View.VISIBLE);
            a animStart = new a("start");
            animStart.a(AnimationKeys.ALPHA, 1.0);
            a animEnd = new a("end");
            animEnd.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a
                .a(new View[]{})
                .b()
                .a(animStart, animEnd));

            a animStart1 = new a("start");
            animStart1.a(AnimationKeys.ALPHA, 0.0);
            a animEnd1 = new a("end");
            animEnd1.a(AnimationKeys.ALPHA, 1.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a
                .a(new View[]{adInfoViewGroupW})
                .b()
                .a(animStart1, animEnd1));

            adInfoWVisible = true;
        }

        /**
         * Removes the pending scroll-to-next first so the previous run cannot move the feed on. It
         * then resets the holder and starts a new run, whose timer counts from the full duration
         * again.
         */
        private void restart() {
            ThreadDispatcher.getInstance().removeRunnable(((BannerPicsAdViewObject) bindedViewObject).runnable);
            recoverToDefaultStatus();
            if (bindedViewObject instanceof BannerPicsAdViewObject) {
                ((BannerPicsAdViewObject) bindedViewObject).startScrollBanner();
            }
        }
    }
}
