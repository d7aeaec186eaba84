/*
 * Binds a mediation-SDK feed ad (MMFeedAd) into a feed list row and keeps the row's action button
 * in step with the ad's app download. The constructor registers this object as the ad's download
 * listener. Each download callback stores a status and a progress value, then calls notifyChanged,
 * and both bind paths go through updateActionButtonStatus to turn that status into a button state.
 * The full bind loads images and text, sorts the action button into the click list or the
 * call-to-action list, registers the row's views with the ad, and picks the button style from a
 * preference-backed experiment. The nested ViewHolder, when told to play, posts a 5-second timer
 * that asks the list to play the next position. Its show report switches the button to the
 * experiment background; page hides and scroll-outs clear that state and hold off the next switch
 * for 15 seconds.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.ad.AdTracker2;
import com.miui.newhome.util.AutoPlayHelper;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.AdActionButton;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the layout and a ViewHolder subtype T. The ad must already be bound to a
 * holder before the holder's timer or show report can reach back into this object.
 */
public abstract class BaseMediationAdViewObject<T extends BaseMediationAdViewObject.ViewHolder> extends FeedItemBaseViewObject<T> implements MMFeedAd.FeedAdAppDownLoadListener , ViewObject.LifeCycleNotify{
    /**
     * Values stored in mDownLoadStatus. FINISHED is only read in updateActionButtonStatus, where
     * it is handled like IDLE; no callback in this class sets it.
     */
    public static final int DOWNLOAD_STATUS_IDLE = 0;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_PAUSE = 2;
    public static final int DOWNLOAD_STATUS_FINISHED = 3;

    public static final String PARAM_LIVE_INFO_AVATAR = "avatar_url";
    public static final String PARAM_LIVE_INFO_NICKNAME = "author_nickname";
    public static final String PARAM_LIVE_INFO_VISITORS = "watch_count";
    /**
     * Last download state and percentage from the SDK callbacks. Only updateActionButtonStatus
     * reads them.
     */
    public int mDownLoadStatus;
    public int mDownLoadProgress;
    protected T mViewHolder;
    public AdModel mAdModel;
    public MMFeedAd mAdData;

    /**
     * Uptime of the last onHide. onExpose tracks an exposure only when more than 15000 ms have
     * passed since this time.
     */
    private long mAdOneTrackHideTime;
    /**
     * Uptime when a hide or scroll-out last cleared the experiment background. Both background
     * methods act only when more than 15000 ms have passed since this time.
     */
    private long mExperimentTime = 0;
    /**
     * Set once the holder's show report has run showExperimentBackground, and cleared by hide or
     * scroll-out notifications. While it is true, resetBackground leaves the button as it is.
     */
    private boolean mIsShowBg = false;

    /**
     * Copied onto the holder at full bind, so the holder's play, onEnd and onPlayCancel act only
     * for rows told to auto-advance.
     */
    public boolean isNeedPlay = false;
    public boolean isNeedDarkModel = false;

    public BaseMediationAdViewObject(Context context, AdFeedModel adData, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adData, actionDelegateFactory, viewObjectFactory);
        // The model's adInfoVO must be non-null and its feedAd must be an MMFeedAd, or the next
        // two lines throw.
        AdTracker2.bindOneTrackedItem(adData);
        mAdModel = adData.adInfoVO;
        mAdData = (MMFeedAd) mAdModel.feedAd;

        // 注册监听器
        mAdData.setDownLoadListener(this);
    }

    /**
     * Raises a play action for the next adapter position, for example position 4 when this row is
     * at 3. Nothing is raised before a holder has been bound.
     */
    private void playNextVideo() {
        if (getViewHolder() != null) {
            raiseAction(R.id.action_video_play_next, getViewHolder().getAdapterPosition() + 1);
        }
    }

    /**
     * Interaction types 1 and 4 count as app-download ads. This choice sets the idle button status
     * and decides whether the action button is a clickable view or a CTA view.
     */
    public boolean isDownLoadType() {
        if (mAdData != null && (mAdData.getInteractionType() == 1 ||
                mAdData.getInteractionType() == 4)) {
            return true;
        }

        return false;
    }

    @Override
    public void onDownLoadFinished(MMFeedAd feedAd) {
        // A finished download goes back to IDLE, so the button shows its idle status with the CTA
        // text again. Failed, idle and installed callbacks below do the same.
        mDownLoadStatus = DOWNLOAD_STATUS_IDLE;
        notifyChanged(feedAd);
    }

    @Override
    public void onDownLoadProgress(MMFeedAd feedAd, int percentage) {
        mDownLoadStatus = DOWNLOAD_STATUS_DOWNLOADING;
        // Stores the SDK percentage, which updateActionButtonStatus passes to the button while
        // downloading or paused.
        mDownLoadProgress = percentage;
        notifyChanged(feedAd);
    }

    @Override
    public void onDownloadFailed(MMFeedAd feedAd) {
        mDownLoadStatus = DOWNLOAD_STATUS_IDLE;
        notifyChanged(feedAd);
    }

    @Override
    public void onDownloadPause(MMFeedAd feedAd) {
        mDownLoadStatus = DOWNLOAD_STATUS_PAUSE;
        notifyChanged(feedAd);
    }

    @Override
    public void onExpose() {
        super.onExpose();
        // Throttles exposure tracking. If the row was hidden at uptime 100000 and is shown again
        // at 110000, the 10000 ms gap is not over 15000, so no exposure is tracked.
        if (SystemClock.uptimeMillis() - mAdOneTrackHideTime > 15000L) {
            AdTracker2.trackAdExpose(mAdModel);
        }
    }

    /**
     * Left empty, so this hook reports nothing for mediation ads; onExpose does the tracking
     * instead.
     */
    @Override
    protected void reportSenShow() {
    }

    @Override
    public void onHide() {
        super.onHide();
        mAdOneTrackHideTime = SystemClock.uptimeMillis();

    }

    @Override
    public void onIdle(MMFeedAd feedAd) {
        mDownLoadStatus = DOWNLOAD_STATUS_IDLE;
        notifyChanged(feedAd);
    }

    @Override
    public void onInstalled(MMFeedAd feedAd) {
        mDownLoadStatus = DOWNLOAD_STATUS_IDLE;
        notifyChanged(feedAd);
    }

    @Override
    public void onLifeCycleNotify(ViewObject root, ViewObject.LifeCycleNotifyType notifyType) {
        switch (notifyType) {
            // Any of these hides or scroll-outs ends the shown experiment background. Recording
            // the time makes the next background change or reset wait 15000 ms.
            case onPageHide:
            case onNewHomeHide:
            case onCompletelyScrollOutFromTop:
            case onCompletelyScrollOutFromBottom:
            case onCompletelyScrollOutFromDetail:
                if (mIsShowBg) {
                    mExperimentTime = SystemClock.uptimeMillis();
                    mIsShowBg = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // Returns no layout here; concrete subclasses such as FeedMediationAdViewObject return
        // their own.
        return 0;
    }

    public void shouldPlay(boolean isNeedPlay){
        this.isNeedPlay = isNeedPlay;
    }

    /**
     * Maps the stored status to a button state. Downloading sets state 2 and the progress, pause
     * sets the progress and then state 3, and idle or finished sets state 1 for download-type ads
     * or 6 otherwise. Visibility is only forced on in the first two cases, and a null holder or
     * button is skipped.
     */
    public void updateActionButtonStatus(T holder) {
        if (holder != null && holder.actionButon != null) {
            switch (mDownLoadStatus) {
                case DOWNLOAD_STATUS_DOWNLOADING:
                    holder.actionButon.setStatus(2);
                    holder.actionButon.setDownLoadProgress(mDownLoadProgress);
                    holder.actionButon.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOAD_STATUS_PAUSE:
                    holder.actionButon.setDownLoadProgress(mDownLoadProgress);
                    holder.actionButon.setStatus(3);
                    holder.actionButon.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOAD_STATUS_IDLE:
                case DOWNLOAD_STATUS_FINISHED:
                    holder.actionButon.setStatus(isDownLoadType() ? 1 : 6);
                    // The CTA text replaces the button label only when it is non-empty. This line
                    // needs a non-null mAdData.
                    if (!TextUtils.isEmpty(mAdData.getCTAText())) {
                        displayTextview(holder.actionButon, mAdData.getCTAText());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public T getViewHolder() {
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(T holder) {
        // With no ad, nothing is bound: the holder keeps whatever the previous bind left in it.
        if (mAdData == null) {
            return;
        }
        super.onBindViewHolder(holder);
        // Keeps the holder for getViewHolder and playNextVideo, and gives the holder a
        // back-reference for its timer and its show report.
        mViewHolder = holder;
        holder.bindedViewObject = this;

        // 绑定图片
        for (int i = 0; i < holder.picArray.length; i++) {
            // Image slots beyond the ad's image count stay unloaded. One image with three slots
            // loads only pic1.
            ImageView pic = holder.picArray[i];
            MMAdImage image = null;
            if (mAdData.getImageList() != null && i < mAdData.getImageList().size()) {
                image = mAdData.getImageList().get(i);
            }
            if (pic != null && image != null) {
                ImageLoader.loadRoundImageWithStroke(getContext(), image.getUrl(), R.drawable.shape_image_gray, pic);
            }
        }

        // 绑定title和广告描述
        String adTitle = mAdData.getTitle();
        if (!TextUtils.isEmpty(adTitle)) {
            // Titles longer than five characters are cut to their first five and end with "...". A
            // seven-character title shows five characters plus "...".
            if (adTitle.length() > 5) {
                adTitle = adTitle.substring(0, 5) + "...";
            }
            holder.tvAdTitle.setText(adTitle);
        }
        if(holder.tvDescription != null){
            holder.tvDescription.setText(mAdData.getDescription());
        }

        Bitmap adLogo = mAdData.getAdLogo();
        if(adLogo != null && holder.adLogo != null){
            holder.adLogo.setImageBitmap(adLogo);
        }

        updateActionButtonStatus(holder);

        // 覆盖下点击区域
        holder.ctaViews.remove(holder.actionButon);
        holder.clickableViews.remove(holder.actionButon);
        if (isDownLoadType()) {
            holder.clickableViews.add(holder.actionButon);
        } else {
            holder.ctaViews.add(holder.actionButon);
        }

        // The holder's itemView must be a ViewGroup for this cast. The SDK gets both view lists,
        // and clicks it reports are tracked through AdTracker2.
        mAdData.registerView(getContext(), (ViewGroup) holder.itemView, holder.itemView, holder.clickableViews, holder.ctaViews, null, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd feedAd) {
            }

            @Override
            public void onAdClicked(MMFeedAd feedAd) {
                AdTracker2.trackAdClick(mAdModel, "广告区");
            }

            @Override
            public void onAdError(MMFeedAd feedAd, MMAdError error) {
            }
        }, null);

        // By default the close view removes the row. FeedMediationAdViewObject replaces this
        // listener after calling super.
        holder.adClose.setOnClickListener(v -> {
            remove();
        });



        // Registration is what lets hide and scroll-out notifications reach onLifeCycleNotify and
        // clear mIsShowBg.
        registerLifeCycleNotify(this);
        // Runs after updateActionButtonStatus, so the experiment type and background are applied
        // on top of the download state.
        resetBackground(holder.actionButon);
        holder.isNeedPlay = isNeedPlay;

        //夜间
        if (isNeedDarkModel){
            // Dark styling needs tvDescription and an ad_mark view. If either is missing, the
            // exception is caught and printed, and the styling steps after it are not applied.
            try{
                holder.itemView.setBackgroundColor(Color.parseColor("#FF121212"));
                holder.tvAdTitle.setTextColor(getContext().getColor(R.color.white_no_dark));
                holder.tvAdTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.tvAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.tvDescription.setTextColor(getContext().getColor(R.color.white30_no_dark));
                TextView text = holder.itemView.findViewById(R.id.ad_mark);
                text.setTextColor(getContext().getColor(R.color.white30_no_dark));
                holder.adClose.setBackgroundResource(R.drawable.ic_item_home_more_dark);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(T holder, List<Object> payloads) {
        // A partial rebind only refreshes the action button. Images, text and click registration
        // stay as the last full bind left them.
        super.onBindViewHolder(holder, payloads);
        updateActionButtonStatus(holder);
    }

    // 更新直连广告的信息，默认实现为空，子类有需要可以去重写。
    public void updateLiveInfo() {
    }

    /**
     * Selects the button type from the stored adButtonShowType preference: change_color_after
     * gives 2, hide gives 0, show_after gives 1, and not_change or no value gives 3. An
     * unrecognised string keeps the current type. It does nothing while the experiment background
     * is shown or within 15000 ms of it being cleared.
     */
    private void resetBackground(AdActionButton actionButon) {
        if (!mIsShowBg && SystemClock.uptimeMillis() - mExperimentTime > 15000L) {
            mAdModel.adButtonShowType = PreferenceUtil.getLocalInstance().getString("adButtonShowType");
            if (mAdModel != null && mAdModel.adButtonShowType != null) {
                if (mAdModel.adButtonShowType.equals("button_change_color_after")) {
                    actionButon.setType(2);
                } else if (mAdModel.adButtonShowType.equals("button_hide")) {
                    actionButon.setType(0);
                } else if (mAdModel.adButtonShowType.equals("button_show_after")) {
                    actionButon.setType(1);
                } else if (mAdModel.adButtonShowType.equals("button_not_change")) {
                    actionButon.setType(3);
                }
            } else {
                //如果没有实验返回默认正常
                actionButon.setType(3);
            }
            actionButon.resetBackground();
        }
    }

    /**
     * Changes the background only once per show period. The flag is set even inside the 15000 ms
     * window, so later binds skip resetBackground until a hide clears it.
     */
    private void showExperimentBackground(AdActionButton actionButon) {
        if (!mIsShowBg && SystemClock.uptimeMillis() - mExperimentTime > 15000L) {
            actionButon.changeBackground();
        }
        mIsShowBg = true;
    }

    /**
     * Acts as an auto-play target with no real media. Play is a 5-second timer that hands playback
     * to the next row.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder implements AutoPlayHelper.IAutoPlayAble {
        public ImageView[] picArray;
        public ImageView adLogo;
        public TextView tvAdTitle;
        public TextView tvDescription;
        public AdActionButton actionButon;
        /**
         * Posted by play and removed by onPlayCancel. Using one instance lets the removal cancel
         * the exact callback that was posted.
         */
        private Runnable moveToNext = new Runnable() {
            @Override
            public void run() {
                onEnd();
            }
        };
        public View adClose;
        /**
         * Set by onBindViewHolder. onEnd and reportShow reach the view object through it.
         */
        public BaseMediationAdViewObject bindedViewObject;
        public boolean isNeedPlay = false;

        /**
         * Start-up contents: the description, the row itself, the title and the non-null pictures
         * are clickable, and the action button is a CTA. The bind step moves the button between
         * these lists.
         */
        public List<View> clickableViews = new ArrayList<>();
        public List<View> ctaViews = new ArrayList<>();

        public ViewHolder(View v) {
            super(v);
            tvDescription = v.findViewById(R.id.ad_description);
            // The base class's title field points at the description view.
            title = tvDescription;
            tvAdTitle = v.findViewById(R.id.ad_title);
            actionButon = v.findViewById(R.id.actionButton);
            adClose = v.findViewById(R.id.ad_close);
            picArray = new ImageView[]{
                    (ImageView) v.findViewById(R.id.pic1),
                    (ImageView) v.findViewById(R.id.pic2),
                    (ImageView) v.findViewById(R.id.pic3)
            };
            adLogo = v.findViewById(R.id.ad_logo);

            if(tvDescription != null) {
                clickableViews.add(tvDescription);
            }
            clickableViews.add(v);
            clickableViews.add(tvAdTitle);

            for (ImageView imageView : picArray) {
                if (imageView != null) {
                    clickableViews.add(imageView);
                }
            }

            ctaViews.add(actionButon);
        }

        @Override
        public boolean isVisable() {
            // Counts as visible only when the whole row is shown.
            return ViewUtil.isViewShowByPercent(itemView, 1.0f);
        }

        @Override
        public boolean isShowEnough() {
            // Showing one third of the row is enough.
            return ViewUtil.isViewShowOneThird(itemView);
        }

        @Override
        public void play() {
            if (isNeedPlay) {
                // After 5000 ms on the main thread, moveToNext calls onEnd, which plays the next
                // row.
                ThreadDispatcher.getInstance().postToMainThread(moveToNext, 5000);
            }
        }

        @Override
        public void onEnd() {
            if (isNeedPlay) {
                bindedViewObject.playNextVideo();
            }
        }

        @Override
        public void pause() {

        }

        @Override
        public boolean isPlaying() {
            // Always false, because there is no playback to track.
            return false;
        }

        @Override
        public void onPlayCancel() {
            if (isNeedPlay) {
                // Cancels a pending timer, for example when the row scrolls away before 5000 ms
                // have passed.
                ThreadDispatcher.getInstance().removeMainThreadCallbacks(moveToNext);
            }
        }

        @Override
        public void reportShow() {
            //检测展示
            if(bindedViewObject != null){
                // Visibility checks call this; it switches the action button to the experiment
                // background.
                bindedViewObject.showExperimentBackground(actionButon);
            }
        }
    }
}
