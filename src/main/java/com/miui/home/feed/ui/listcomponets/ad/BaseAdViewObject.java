/*
 * Binds an ad model to a feed list row and keeps that row in step with downloads, exposure
 * tracking and user actions. The constructor registers a weak download listener and copies the ad
 * model out of the feed model. Binding fills the title, source, images and action button. Partial
 * rebinds are chosen by identity payload tokens: the download listener object triggers a button
 * status refresh, and a private token triggers a button background change. Exposure and hide
 * callbacks share uptime timestamps that throttle view tracking and decide when the button
 * background is reset. The nested holder handles auto-play by posting a delayed jump to the next
 * row.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.ad.AdDownLoadManager;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.ad.AdTracker2;
import com.miui.newhome.ad.DownloadRecord;
import com.miui.newhome.ad.DownloadStatusListener;
import com.miui.newhome.ad.WeakAdCallback;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AdUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.AutoPlayHelper;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.AdActionButton;
import com.miui.newhome.view.dialog.multilistdialog.MainItemModel;
import com.miui.newhome.view.dialog.multilistdialog.MultiListDialog2;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseAdViewObject<T extends BaseAdViewObject.ViewHolder> extends FeedItemBaseViewObject<T>
        implements DownloadStatusListener, ViewObject.LifeCycleNotify {
    public static final String TYPE_SHOW = "adButtonShowType";
    /**
     * Wraps this object weakly before registering it with the download manager, and the same
     * instance serves as the payload token that onBindViewHolder(T, List) compares by identity.
     */
    protected DownloadStatusListener mIDownLoadStatusListener = new WeakAdCallback(this);
    /**
     * Uptime of the last onHide; starting at zero lets the first exposure of a non-brand ad pass
     * the 15 second gap in onExpose.
     */
    private long mAdHideTime = 0l;
    /**
     * Uptime at which a shown experiment background was last hidden; resetBackground and
     * showExperimentBackground both wait 15 seconds past it.
     */
    private long mExperimentTime = 0L;
    /**
     * Set once the experiment background has been requested on exposure, and cleared by onHide;
     * while true, resetBackground does nothing.
     */
    private boolean mIsShowBg = false;
    /**
     * Private identity token passed to notifyChanged, so a payload rebind can tell a background
     * change from a download update.
     */
    private Object actionButtonPayLoad = new Object();
    public boolean isNeedPlay = false;
    public boolean isNeedDarkModel = false;
    /**
     * Shared by both video-ad click handlers, so the click event is sent at most once for this
     * object whichever of them is pressed.
     */
    private boolean hasTrackClickEvent;

    protected T mViewHolder;

    public AdFeedModel mAdFeedModel;
    public AdModel mAdModel;

    public boolean hasExposed;

    /**
     * Registers with the download manager at construction, not at bind, so status changes arrive
     * even while no holder is bound. mAdModel is taken from adInfoVO and may be null, which the
     * bind and expose methods check.
     */
    public BaseAdViewObject(Context context, AdFeedModel adModel,
                            ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, adModel, actionDelegateFactory, viewObjectFactory);
        AdTracker2.bindOneTrackedItem(adModel);
        this.mAdFeedModel = adModel;
        this.mAdModel = adModel.adInfoVO;
        AdDownLoadManager.getInstance().addListener(mIDownLoadStatusListener);
    }

    private boolean isSelectPath(String path) {
        return "main_recommend".equals(path);
    }

    /**
     * Asks the list to play the row right after this one, using the holder's adapter position plus
     * one; with no holder bound nothing is raised.
     */
    private void playNextVideo() {
        if (getViewHolder() != null) {
            raiseAction(R.id.action_video_play_next, getViewHolder().getAdapterPosition() + 1);
        }
    }

    public boolean isDownLoadType() {
        return mAdModel != null ? mAdModel.isDownLoadType() : false;
    }

    /**
     * True only when the model exists and all five of brand, developer, version, privacy and
     * permission are non-empty.
     */
    public boolean isFiveInfoNotEmpty() {
        return mAdModel != null && !TextUtils.isEmpty(mAdModel.brand) && !TextUtils.isEmpty(mAdModel.appDeveloper)
                && !TextUtils.isEmpty(mAdModel.appVersion) && !TextUtils.isEmpty(mAdModel.appPrivacy)
                && !TextUtils.isEmpty(mAdModel.appPermission);
    }


    protected void updateActionButtonStatus(ViewHolder viewHolder) {
        updateActionButtonStatus(viewHolder.actionButon);
    }

    protected void onLifeCycleNotifyAfterBase(ViewObject.LifeCycleNotifyType lifeCycleNotifyType) {
    }

    /**
     * Runs only for ads whose path is "main_recommend", and reads the layout choice from a local
     * preference whose default is 0. For style 1 the minute label shows, except on
     * RightPicAdViewObject where it is hidden, and the button shows with its alternate style.
     * Style 2 shows the label and hides the button. Any other value hides the label and shows the
     * button. adStartTime serves as both plural quantity and format argument, so a value of 3
     * picks the plural form for 3 and fills it with 3.
     */
    protected void updateTimeAndButtonStatus(ViewHolder viewHolder) {
        if (mAdModel != null && isSelectPath(mAdModel.path)) {
            int adStyleType = PreferenceUtil.getLocalInstance().getInt("key_ad_bottom_style_type", 0);
            switch (adStyleType) {
                case 1:
                    if (this instanceof RightPicAdViewObject) {
                        viewHolder.tvAdTimeMinute.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvAdTimeMinute.setText(getContext().getResources().getQuantityString(R.plurals.time_minute_ago,
                                mAdModel.adStartTime, mAdModel.adStartTime));
                        viewHolder.tvAdTimeMinute.setVisibility(View.VISIBLE);
                    }
                    viewHolder.actionButon.setVisibility(View.VISIBLE);
                    viewHolder.actionButon.changeActionButtonStyle();
                    break;
                case 2:
                    viewHolder.tvAdTimeMinute.setText(getContext().getResources().getQuantityString(R.plurals.time_minute_ago,
                            mAdModel.adStartTime, mAdModel.adStartTime));
                    viewHolder.tvAdTimeMinute.setVisibility(View.VISIBLE);
                    viewHolder.actionButon.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.tvAdTimeMinute.setVisibility(View.GONE);
                    viewHolder.actionButon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public T getViewHolder() {
        return mViewHolder;
    }

    /**
     * Download ads take their state from the manager's record for the package. Record status 1
     * shows progress with button status 2, status 2 maps to 3, status 3 maps to 5, and any other
     * status maps to 1. With no record, an installed package maps to 4, else 1. Non-download ads
     * always use status 6.
     */
    protected void updateActionButtonStatus(AdActionButton actionButton) {
        if (isDownLoadType()) {
            DownloadRecord record = AdDownLoadManager.getInstance().getStatus(mAdModel.packageName);
            if (record != null) {
                switch (record.status) {
                    case 1:
                        actionButton.setDownLoadProgress(record.progress);
                        actionButton.setStatus(2);
                        break;
                    case 2:
                        actionButton.setStatus(3);
                        break;

                    case 3:
                        actionButton.setStatus(5);
                        break;
                    default:
                        actionButton.setStatus(1);
                        break;
                }

            } else {
                boolean isInstalled = AppUtil.isAppInstalled(getContext(), mAdModel.packageName);
                if (isInstalled) {
                    actionButton.setStatus(4);
                } else {
                    actionButton.setStatus(1);
                    /**
                     * 如果字段displayContent 不为空，将按钮的文案替换为displayContent
                     */
                    if (!TextUtils.isEmpty(mAdModel.displayContent)) {
                        actionButton.setText(mAdModel.displayContent);
                    }
                }
            }
        } else {
            actionButton.setStatus(6);
            /**
             * 如果字段displayContent 不为空，将按钮的文案替换为displayContent
             */
            if (!TextUtils.isEmpty(mAdModel.displayContent)) {
                actionButton.setText(mAdModel.displayContent);
            }
        }

    }

    @Override
    public void onBindViewHolder(T viewHolder) {
        super.onBindViewHolder(viewHolder);
        if (mAdModel == null) {
            return;
        }
        this.mViewHolder = viewHolder;
        // Copies the tracking path and module extras onto the model on every bind;
        // updateTimeAndButtonStatus later reads this path.
        mAdModel.path = getStringExtraValue("nh_oneTrackPath");
        mAdModel.fromPath = getStringExtraValue("nh_oneTrackPrePath");
        mAdModel.module = getStringExtraValue("nh_module");
        mAdModel.fromModule = getStringExtraValue("nh_preNodule");

        // Registers for list lifecycle callbacks so onLifeCycleNotify can close the dislike dialog
        // when the row scrolls away.
        registerLifeCycleNotify(this);
        // Back-reference used by the holder's auto-play onEnd to reach playNextVideo on the bound
        // object.
        viewHolder.bindedViewObject = this;
        viewHolder.tvAdTitle.setText(mAdModel.title);
        if (viewHolder.tvAdSource != null) {
            if (!TextUtils.isEmpty(mAdModel.brand)) {
                // Brands longer than five characters are cut to five plus an ellipsis, so
                // "ABCDEFG" shows as "ABCDE...".
                viewHolder.tvAdSource.setText(mAdModel.brand.length() > 5 ? mAdModel.brand.substring(0, 5) + "..." : mAdModel.brand);
            } else {
                viewHolder.tvAdSource.setText("");
            }
        }
        // Walks every image slot, not just the returned URLs. A slot past the end of imgUrls gets
        // an empty string and is still loaded, so it shows the placeholder drawable. A null list
        // entry skips that slot.
        for (int i = 0; i < viewHolder.picArray.length; i++) {
            ImageView img = viewHolder.picArray[i];
            String url = "";
            if (mAdModel.imgUrls != null && i < mAdModel.imgUrls.size()) {
                url = mAdModel.imgUrls.get(i);
            }
            if (img != null && url != null) {
                if (isNeedDarkModel) {
                    ImageLoader.loadRoundImageWithStroke(getContext(), url, R.drawable.shape_short_video_cover_default, img);
                } else {
                    ImageLoader.loadRoundImageWithStroke(getContext(), url, R.drawable.shape_image_gray, img);
                }
            }
        }

        updateActionButtonStatus(viewHolder);

        viewHolder.itemView.setOnClickListener(v -> onAdClicked(v));
        if (viewHolder.adClose != null) {
            viewHolder.adClose.setOnClickListener(this::onAdCloseClicked);
        }
        viewHolder.actionButon.setOnClickListener(v -> onActionButtonClicked(v));
        resetBackground(viewHolder.actionButon);
        // Writes this ad's button show type to a shared preference key, so each bind overwrites
        // the value from the previously bound ad.
        PreferenceUtil.getLocalInstance().setString(TYPE_SHOW, mAdModel.adButtonShowType);
        viewHolder.isNeedPlay = isNeedPlay;
        if (isNeedDarkModel) {
            // Any exception in the dark styling is printed and the rest of the dark styling is
            // skipped; the earlier binding steps stand.
            try {
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#FF121212"));
                viewHolder.tvAdTitle.setTextColor(getContext().getColor(R.color.white_no_dark));
                viewHolder.tvAdTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.tvAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                if (viewHolder.tvAdSource != null) {
                    viewHolder.tvAdSource.setTextColor(getContext().getColor(R.color.white30_no_dark));
                }
                viewHolder.tvAdMark.setTextColor(getContext().getColor(R.color.white30_no_dark));
                if (viewHolder.adClose instanceof ImageView) {
                    ((ImageView) viewHolder.adClose).setImageResource(R.drawable.ic_item_home_more_dark);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(T viewHolder, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, payloads);
        for (Object payload : payloads) {
            if (payload == mIDownLoadStatusListener) {
                updateActionButtonStatus(viewHolder);
                break;
            } else if (payload == actionButtonPayLoad) {
                viewHolder.actionButon.changeBackground();
            }
        }
        resetBackground(viewHolder.actionButon);
        updateTimeAndButtonStatus(viewHolder);
    }

    /**
     * Runs only when no experiment background is showing and at least 15 seconds have passed since
     * the last hide with one showing. Known show types map to button types 2, 0, 1 and 3. An
     * unrecognised non-null type leaves the type unchanged, and a null model or type uses 3. The
     * background is then reset in every case that passes the gate.
     */
    private void resetBackground(AdActionButton adButton) {
        if (!mIsShowBg && SystemClock.uptimeMillis() - mExperimentTime > 15 * 1000) {
            if (mAdModel != null && mAdModel.adButtonShowType != null) {
                if (mAdModel.adButtonShowType.equals("button_change_color_after")) {
                    adButton.setType(2);
                } else if (mAdModel.adButtonShowType.equals("button_hide")) {
                    adButton.setType(0);
                } else if (mAdModel.adButtonShowType.equals("button_show_after")) {
                    adButton.setType(1);
                } else if (mAdModel.adButtonShowType.equals("button_not_change")) {
                    adButton.setType(3);
                }
            } else {
                adButton.setType(3);
            }
            adButton.resetBackground();
        }

    }

    /**
     * The flag is set after the check, so only the first exposure inside a visible period sends
     * the background payload. That payload's rebind calls changeBackground, and the following
     * resetBackground is skipped because the flag is now set.
     */
    private void showExperimentBackground() {
        if (!mIsShowBg && SystemClock.uptimeMillis() - mExperimentTime > 15 * 1000) {
            notifyChanged(actionButtonPayLoad);
        }
        mIsShowBg = true;
    }

    public void onActionButtonClicked(View v) {
        AdUtil.clickDownloadButton(v.getContext(), mAdModel);

        AdTracker2.trackAdClick(mAdModel, "按钮");
    }

    public void onActionButtonClickedDownload(View v) {
        AdUtil.clickDownloadButton(v.getContext(), mAdModel, null);
        AdTracker2.trackAdClick(mAdModel, "按钮");

    }

    /**
     * The click is tracked only on the first press, and this path sets the flag. The variant below
     * reads and sets the same flag.
     */
    public void onActionButtonClickedDownloadForVideoAd(View v) {
        // The current flag is passed before it is set, so the download helper also learns whether
        // this is a repeat press.
        AdUtil.clickDownloadButton(v.getContext(), mAdModel, null, hasTrackClickEvent);
        if (!hasTrackClickEvent) {
            AdTracker2.trackAdClick(mAdModel, "按钮");
        }
        hasTrackClickEvent = true;
    }

    public void onActionButtonClickedForVideoAd(View v) {
        AdUtil.clickDownloadButton(v.getContext(), mAdModel, hasTrackClickEvent);
        if (!hasTrackClickEvent) {
            AdTracker2.trackAdClick(mAdModel, "按钮");
        }
        hasTrackClickEvent = true;
    }

    public void onAdClicked(View v) {
        AdUtil.clickAd(v.getContext(), mAdModel);
        AdTracker2.trackAdClick(mAdModel, "广告区");

    }

    public static final String KEY_REASON = "reason";
    public static final String DISLIKE_REASON_AD_TOO_MUCH = "AD_TOO_MUCH";
    public static final String DISLIKE_REASON_BAD_CONTENT = "BAD_CONTENT";
    public static final String DISLIKE_REASON_NO_INTEREST = "NO_INTEREST";
    public static final String DISLIKE_REASON_SKIP = "SKIP";

    private MultiListDialog2 dialog = null;

    /**
     * Each of the three reasons logs a DISLIKE event with its reason key and a negative event,
     * then removes the row and closes the dialog. Cancelling logs only DISLIKE with SKIP and keeps
     * the row. The dialog is kept in a field so lifecycle callbacks can dismiss it.
     */
    public void onAdCloseClicked(View v) {
        Resources resources = v.getResources();
        String no_insterest = resources.getString(R.string.ad_dislike_no_insterest);
        String too_much_ad = resources.getString(R.string.ad_dislike_to_much);
        String bad_content = resources.getString(R.string.ad_dislike_bad_content);
        List list = new ArrayList<>();
        list.add(new MainItemModel(0, no_insterest, no_insterest, (dialog, position) -> {
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put(KEY_REASON, DISLIKE_REASON_NO_INTEREST);
            AdTracker.track3("DISLIKE", mAdModel, extraParams);
            AdTracker2.trackAdNegative(mAdModel, "不感兴趣");
            remove();
            dialog.dismiss();
        }, this));
        list.add(new MainItemModel(0, too_much_ad, too_much_ad, (dialog, position) -> {
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put(KEY_REASON, DISLIKE_REASON_AD_TOO_MUCH);
            AdTracker.track3("DISLIKE", mAdModel, extraParams);
            AdTracker2.trackAdNegative(mAdModel, "过于频繁");
            remove();
            dialog.dismiss();
        }, this));
        list.add(new MainItemModel(0, bad_content, bad_content, (dialog, position) -> {
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put(KEY_REASON, DISLIKE_REASON_BAD_CONTENT);
            AdTracker.track3("DISLIKE", mAdModel, extraParams);
            AdTracker2.trackAdNegative(mAdModel, "内容质量差");
            remove();
            dialog.dismiss();
        }, this));

        dialog = DialogUtil.showMultiListDialog(getContext(), v, list);
        dialog.setOnCancelListener(dialog -> {
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put(KEY_REASON, DISLIKE_REASON_SKIP);
            AdTracker.track3("DISLIKE", mAdModel, extraParams);
        });
        dialog.showAtRight(true);
    }

    @Override
    public void onDownLoadStatusChanged(String packageName, DownloadRecord object) {
        if (mAdModel != null && mAdModel.packageName != null && mAdModel.packageName.equals(packageName)) {
            notifyChanged(mIDownLoadStatusListener);
            if (object != null && mAdModel.guideType != null && !mAdModel.guideType.equals(object.filePath)) {
                object.filePath = mAdModel.guideType;
                object.fileName = mAdModel.deeplink;
                AdDownLoadManager.sendUpdateBroadcast(object);
            }
        }
    }

    @Override
    public void onExpose() {
        if (mAdModel == null) {
            return;
        }
        if (mAdModel.isBrandDsp()) {
            if (!hasExposed) {
                AdTracker.track2("VIEW",
                        mAdModel, AdTracker.getInstallStatusParams(mAdModel, false),
                        mAdModel.viewMonitorUrls);
                AdTracker2.trackAdExpose(mAdModel);
            }
        } else if (SystemClock.uptimeMillis() - mAdHideTime > 15 * 1000) {
            AdTracker.track2("VIEW",
                    mAdModel, AdTracker.getInstallStatusParams(mAdModel, false),
                    mAdModel.viewMonitorUrls);
            AdTracker2.trackAdExpose(mAdModel);
        }
        if (!hasExposed) {
            reportOneTrackShow();
            hasExposed = true;
        }
        showExperimentBackground();
    }

    @Override
    protected void reportOneTrackShow() {
        Object object = this.data;
        if (object instanceof HomeBaseModel) {
            OneTrackEvents.reportEvent("content_item_expose", (HomeBaseModel) object, oneTrackShow());
        }
    }

    @Override
    public void onHide() {
        mAdHideTime = SystemClock.uptimeMillis();
        if (mIsShowBg) {
            mExperimentTime = SystemClock.uptimeMillis();
            mIsShowBg = false;
        }
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, ViewObject.LifeCycleNotifyType lifeCycleNotifyType) {
        if (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromBottom
                || lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromTop) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        onLifeCycleNotifyAfterBase(lifeCycleNotifyType);
    }

    public void shouldPlay(boolean isNeedPlay) {
        this.isNeedPlay = isNeedPlay;
    }

    /**
     * Implements the auto-play contract without playing anything itself: when isNeedPlay is set,
     * play() releases any shared video player and, after 5 seconds, moves play on to the next row.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder implements AutoPlayHelper.IAutoPlayAble {
        public TextView tvAdTitle;
        public TextView tvAdSource;
        public TextView tvAdMark;
        public TextView tvAdTimeMinute;
        public AdActionButton actionButon;

        public ImageView[] picArray;
        public View adClose;
        public BaseAdViewObject bindedViewObject;
        /**
         * Copied from the view object on each full bind; every auto-play callback does nothing
         * while it is false.
         */
        public boolean isNeedPlay = false;
        /**
         * A single stored Runnable, so onPlayCancel can remove exactly the callback that play()
         * posted.
         */
        private Runnable moveToNext = this::onEnd;

        public ViewHolder(View itemView) {
            super(itemView);

            tvAdTitle = itemView.findViewById(R.id.ad_title);
            title = tvAdTitle;//重要，为了透明化父类中title的显示、隐藏。由于tvAdTitle字段需要被作为标题的TextView，所以赋值一次
            tvAdSource = itemView.findViewById(R.id.ad_source);
            tvAdMark = itemView.findViewById(R.id.ad_mark);
            tvAdTimeMinute = itemView.findViewById(R.id.ad_minute);

            actionButon = itemView.findViewById(R.id.actionButton);
            adClose = itemView.findViewById(R.id.ad_close);

            // Always three slots; a layout missing an id leaves a null entry, which the bind loop
            // skips.
            picArray = new ImageView[]{itemView.findViewById(R.id.pic1), itemView.findViewById(R.id.pic2),
                    itemView.findViewById(R.id.pic3)
            };

            updateTitleStatus(tvAdTitle);
        }

        @Override
        public boolean isVisable() {
            // Counts as visible only when the whole item view is on screen.
            return ViewUtil.isViewShowByPercent(itemView, 1f);
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public void onEnd() {
            if (isNeedPlay) {
                bindedViewObject.playNextVideo();
            }
        }

        @Override
        public void onPlayCancel() {
            if (isNeedPlay) {
                ThreadDispatcher.getInstance().removeMainThreadCallbacks(moveToNext);
            }
        }

        @Override
        public void play() {
            if (isNeedPlay) {
                VideoViewManager.instance().releaseVideoPlayer();
                ThreadDispatcher.getInstance().postToMainThread(moveToNext, 5000);
            }
        }

        @Override
        public void pause() {

        }

    }
}
