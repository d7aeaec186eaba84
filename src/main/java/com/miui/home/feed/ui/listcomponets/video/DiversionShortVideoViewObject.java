/*
 * Renders a short-video feed item that promotes an app, and reveals promotional panels in stages
 * as the video plays. The view object binds the model into a ViewHolder with three panels (before,
 * after, finish) and sends their action buttons to a deep link or a web page. Detail data arriving
 * through onDocInfoLoaded is merged into the model, then a like_button payload rebind refreshes
 * the info view. The ViewHolder adds itself as a control component in play(): setProgress reveals
 * the download container past 3000 and the after window past 8000, onVideoPlayFinish shows the
 * finish panel, and stop() clears both flags so the sequence can repeat.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miui.home.feed.model.bean.video.DiversionVideoModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.config.Constants;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AdUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.VideoPreloadUtil;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.AdActionButton;
import com.miui.newhome.view.DownloadButton;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.videocontroller.BaseVideoController;
import com.miui.newhome.view.videoview.videocontroller.IControlComponent;
import com.galterex.pro.animconfig.AnimConfig;
import com.galterex.pro.animlistener.AnimListener;
import com.galterex.pro.detail.DocInfoLoader;
import com.galterex.pro.player.VideoPlayer;
import com.galterex.pro.animproperty.AnimationKeys;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiversionShortVideoViewObject extends ShortVideoViewObject<DiversionShortVideoViewObject.ViewHolder> implements DocInfoLoader.DocInfoListener {
    /**
     * The three REPORT_TYPE values are sent as export_type in both click and show events, naming
     * the panel involved: window is the after panel, button is the before panel's download button,
     * page is the finish panel.
     */
    private static final String REPORT_TYPE_WINDOW = "window";
    private static final String REPORT_TYPE_BUTTON = "button";
    private static final String REPORT_TYPE_PAGE = "page";
    public DiversionVideoModel mData;
    /**
     * Set to true by the constructor and set to false by onDocInfoLoaded whenever it runs, whether
     * or not a DocInfo came back.
     */
    boolean mDocInfoLoading;
    /**
     * Becomes true only when onDocInfoLoaded receives a non-null DocInfo.
     */
    boolean dataLoadCompleted;
    private String mCoverUrl;
    /**
     * Makes sure the cover image is preloaded at most once per view object, even if preload is
     * called many times.
     */
    private boolean mCoverPreload = false;
    /**
     * The last DocInfo received; updateInfoView passes it to resetFragment, which does nothing
     * while it is still null.
     */
    private DocInfo mDocInfo;

    public DiversionShortVideoViewObject(Context context, DiversionVideoModel shortVideoModel, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, shortVideoModel, actionDelegateFactory, viewObjectFactory);
        mData = shortVideoModel;
        mDocInfoLoading = true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_diversion_short_video;
    }

    @Override
    public String getVideoUrl() {
        // With no model, an empty string is returned rather than null.
        if (mData == null) return "";
        String videoUrl;
        // realVideoUrl wins when present; otherwise the model's own video URL is used, and an
        // empty string stands in for a null one.
        if (mData.realVideoUrl != null) {
            videoUrl = mData.realVideoUrl;
        } else {

            videoUrl = mData.getVideoUrl() != null ? mData.getVideoUrl() : "";
        }
        return videoUrl;
    }

    @Override
    public String getItemType() {
        return "author";
    }

    @Override
    public long getVideoSize() {
        // A fixed 0 is reported, so callers get no size from this item.
        return 0;
    }

    /**
     * Every action button is given the same fixed status; because the method is protected, a
     * subclass can override it to choose its own status.
     */
    protected void updateActionButtonStatus(AdActionButton actionButton) {
        actionButton.setStatus(4);
    }

    @Override
    public long getVideoDuration() {
        // The model duration is multiplied by 1000L in long arithmetic, so 15 becomes 15000. This
        // puts it on the same scale as the playback positions that reportOneTrackClick divides by
        // it.
        return mData != null ? (mData.getDuration() * 1000L) : 0L;
    }

    public String getAdIconUrl() {
        return mData != null && mData.getDiversionItemModel() != null ? mData.getDiversionItemModel().getAppIcon() : "";
    }

    public void onAdClicked(View view){

    }

    public void onActionButtonClicked(DiversionVideoModel.AppSourceVo model, String source) {

        // The click is reported before any navigation, so the event is sent even if opening the
        // target fails.
        reportOneTrackClick(source);
        // The deep link is used only when the app package is installed and the model's deeplink is
        // non-empty. In every other case the returnUrl opens in a web view.
        if (!(AppUtil.isAppInstalled(getContext(), model.getAppPackage())
                        && !TextUtils.isEmpty(model.getDeeplink()))) {
            AdUtil.openWithWebView(getContext(),model.getReturnUrl());
        } else {
            AppUtil.openDeepLink(getContext(), mData.getDiversionItemModel().getDeeplink());
        }
    }

    public void reportOneTrackClick(String source) {
        Map<String, Object> params = new HashMap<>();
        // Playback figures are added only when a holder is bound and the position is above zero.
        // item_percent is capped at 100 and is 0 when the duration is unknown. For example,
        // position 4500 with a duration of 15000 gives 450000 / 15000 = 30.
        if (getViewHolder() != null && getViewHolder().shortVideoLayout.getCurrentPosition() > 0) {
            params.put("item_video_length", getViewHolder().shortVideoLayout.getCurrentPosition());
            params.put("item_percent", getVideoDuration() > 0 ? Math.min((int) (getViewHolder().shortVideoLayout.getCurrentPosition() * 100 / getVideoDuration()), 100) : 0);
        }
        params.put("export_type", source);
        OneTrackEvents.reportEvent("content_export_click", mData, params);
    }

    @Override
    public void addComment() {
        // Comments are not supported for this item type, so both comment entry points only show a
        // toast.
        ToastUtil.show(getContext(), R.string.can_not_comment);
    }

    @Override
    public void openCommentList() {
        ToastUtil.show(getContext(), R.string.can_not_comment);
    }

    @Override
    public void preload(VideoPreloadUtil preloadUtil) {
        // The cover is preloaded only on the first call, while the video preload is requested on
        // every call that has a non-null preloadUtil.
        if (!mCoverPreload) {
            ImageLoader.preload(getContext(), getCoverUrl());
            mCoverPreload = true;
        }
        if (preloadUtil != null) preloadUtil.preload(mData);
        // tempTrackedItem is cleared before getTrackedItem() is called, so getTrackedItem runs
        // with no cached item.
        tempTrackedItem = null;
        getTrackedItem();
    }

    @Override
    public void onBindViewHolder(final DiversionShortVideoViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        // The super bind still runs when mData is null; only the item-specific binding below is
        // skipped.
        if (mData == null) return;
        GlideApp.with(getContext()).load(getCoverUrl()).fitCenter().into(holder.coverImage);
        holder.shortVideoLayout.setData(mData);
        // The holder keeps a back-reference so reportOneTrackShow can read this object's model
        // when the holder fires show events.
        holder.bindViewObject = this;
        // The comment count view is hidden for a zero or negative count; its text is set later by
        // updateInfoView.
        if (mData.getCommentCnt() <= 0) {
            holder.commentCountTextView.setVisibility(View.GONE);
        } else {
            holder.commentCountTextView.setVisibility(View.VISIBLE);
        }
        // Sharing is not supported for this item, so the share button only shows a toast.
        holder.shareButton.setOnClickListener(v -> ToastUtil.show(getContext(), R.string.can_not_share));
        DiversionVideoModel.AppSourceVo diversionItemModel = mData.getDiversionItemModel();
        if (diversionItemModel != null) {
            final String iconUrl = diversionItemModel.getAppIcon();
            // The before, after and finish panels each show the same app icon, so all three
            // avatars are shown or hidden together.
            if (TextUtils.isEmpty(iconUrl)) {
                holder.avatarBefore.setVisibility(View.GONE);
                holder.avatarAfter.setVisibility(View.GONE);
                holder.avatarFinish.setVisibility(View.GONE);
            } else {
                holder.avatarBefore.setVisibility(View.VISIBLE);
                holder.avatarAfter.setVisibility(View.VISIBLE);
                holder.avatarFinish.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(iconUrl).circleCrop().into(holder.avatarBefore);
                GlideApp.with(getContext()).load(iconUrl).circleCrop().into(holder.avatarAfter);
                GlideApp.with(getContext()).load(iconUrl).circleCrop().into(holder.avatarFinish);
            }

            // Title and description are written only when non-empty; otherwise the views keep
            // whatever text they already had.
            if (!TextUtils.isEmpty(diversionItemModel.getTitle())) {
                holder.titleBefore.setText(diversionItemModel.getTitle());
                holder.titleAfter.setText(diversionItemModel.getTitle());
                holder.titleFinish.setText(diversionItemModel.getTitle());
            }
            if (!TextUtils.isEmpty(diversionItemModel.getDescription())) {
                holder.descBefore.setText(diversionItemModel.getDescription());
                holder.descAfter.setText(diversionItemModel.getDescription());
                holder.descFinish.setText(diversionItemModel.getDescription());
            }
            holder.signBefore.setVisibility(View.VISIBLE);
            // Each panel's button gets the same status, but its click is reported with a different
            // source: button, window or page.
            updateActionButtonStatus(holder.downloadButtonBefore);
            holder.downloadButtonBefore.setOnClickListener(view -> onActionButtonClicked(diversionItemModel, REPORT_TYPE_BUTTON));
            updateActionButtonStatus(holder.downloadButtonAfter);
            holder.downloadButtonAfter.setOnClickListener(view -> onActionButtonClicked(diversionItemModel, REPORT_TYPE_WINDOW));
            updateActionButtonStatus(holder.downloadButtonFinish);
            holder.downloadButtonFinish.setOnClickListener(view -> onActionButtonClicked(diversionItemModel, REPORT_TYPE_PAGE));
        }
        // All three info areas call onAdClicked, which has an empty body here.
        holder.diversionInfoViewBefore.setOnClickListener(v -> onAdClicked(v));
        holder.diversionInfoViewAfter.setOnClickListener(v -> onAdClicked(v));
        holder.diversionInfoFinish.setOnClickListener(v -> onAdClicked(v));
        GlideApp.with(holder.likeButton.getContext()).load(R.drawable.selector_list_short_video_like).into(holder.likeButton);
        // The like state is set on both the button and the count label so their selected styling
        // stays in step.
        holder.likeButton.setSelected(mData.isLike());
        holder.likeCountTextView.setSelected(mData.isLike());
    }

    @Override
    public void onBindViewHolder(DiversionShortVideoViewObject.ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        if (payloads != null) {
            for (Object payload : payloads) {
                // Only Integer payloads are read. R.id.like_button is the id that onDocInfoLoaded
                // passes to notifyChanged, and it triggers a partial refresh of the info views.
                if (payload instanceof Integer) {
                    switch ((int) payload) {
                        case R.id.like_button:
                            updateInfoView(holder);
                            break;
                    }
                }
            }
        }
    }

    private void updateInfoView(DiversionShortVideoViewObject.ViewHolder holder) {
        holder.likeButton.setSelected(mData.isLike());
        // The placeholder label is shown when the count is 0 or there is no comment URL. Otherwise
        // the count is formatted by NumUtils, so a count of 12 is shown only when commentUrl is
        // non-empty.
        holder.commentCountTextView.setText(mData.getCommentCnt() == 0 || TextUtils.isEmpty(mData.getCommentUrl()) ? getContext().getString(R.string.comment_text) : NumUtils.format(getContext(), mData.getCommentCnt()));

        resetFragment(mDocInfo);
    }

    private void resetFragment(DocInfo docInfo) {
        if (docInfo == null) {
            return;
        }
        Context context = getContext();
        // Nothing happens unless the item sits inside a ShortVideoActivity, the author type is
        // exactly MiniVideo and the activity is on page index 0. When all hold, a PGC_VIDEO
        // fragment is added and the activity is marked for refresh.
        if (context instanceof ShortVideoActivity) {
            if (docInfo.authorInfo != null && TextUtils.equals(docInfo.authorInfo.authorType, "MiniVideo")) {
                ShortVideoActivity shortVideoActivity = (ShortVideoActivity) context;
                if (shortVideoActivity.getCurrentPageIndex() == 0) {
                    shortVideoActivity.addFragmentForType(ShortVideoActivity.Type.PGC_VIDEO.toString());
                    shortVideoActivity.markNeedRefresh();
                }
            }
        }
    }


    @Override
    public void onDocInfoLoaded(boolean success, DocInfo docInfo, String errorCode) {
        // A null docInfo leaves the model untouched. The success flag and errorCode are not read;
        // only whether docInfo is null matters.
        if (docInfo != null) {
            // The comment URL and count are copied only when mIsReGetContentDetailFromCp is set.
            // Share info and the like state are always copied from a non-null docInfo.
            if (mIsReGetContentDetailFromCp) {
                mData.setCommentUrl(docInfo.commentUrl);
                mData.setCommentCnt(docInfo.commentCnt);
            }
            dataLoadCompleted = true;
            mDocInfo = docInfo;
            mData.setShareInfo(docInfo.shareInfo);
            mData.setLike(docInfo.like);
            // This id reaches the payload branch of onBindViewHolder, which calls updateInfoView
            // and then resetFragment with the DocInfo stored just above.
            notifyChanged(R.id.like_button);
        }
        mDocInfoLoading = false;
    }


    /**
     * Holds the views of the three promotional panels and drives their staged display from
     * playback progress. The two flags record what has already been shown, so each panel appears
     * once per playback.
     */
    public static class ViewHolder extends ShortVideoViewObject.ViewHolder implements IControlComponent {
        public View llShare;
        public ViewGroup diversionInfoViewBefore;
        public ImageView avatarBefore;
        public TextView titleBefore;
        public TextView signBefore;
        public TextView descBefore;
        public DownloadButton downloadButtonBefore;
        public ViewGroup downloadContainerBefore;
        public ViewGroup diversionInfoViewAfter;
        public ImageView avatarAfter;
        public ImageView closeAfter;
        public TextView titleAfter;
        public TextView descAfter;
        public DownloadButton downloadButtonAfter;
        public ViewGroup diversionInfoViewFinish;
        public ViewGroup diversionInfoFinish;
        public ImageView avatarFinish;
        public TextView titleFinish;
        public TextView descFinish;
        public DownloadButton downloadButtonFinish;
        /**
         * Set by showActionButton and cleared by recoverToDefaultStatus; while true, setProgress
         * does not re-run the 3-second reveal.
         */
        public boolean downloadButtonVisible = false;
        /**
         * Set by both showInfoViewAfter and showInfoViewFinish. So once the finish panel has been
         * shown, the 8-second window does not appear again until stop() resets the flag.
         */
        public boolean infoViewAfterVisible = false;

        public ViewHolder(View itemView) {
            super(itemView);
            llShare = itemView.findViewById(R.id.ll_share);
            // The share container is hidden whenever Constants.IS_XINRE is true.
            llShare.setVisibility(Constants.IS_XINRE ? View.GONE : View.VISIBLE);
            // Looping is turned off for this item; the finish panel is shown from
            // onVideoPlayFinish.
            shortVideoLayout.setLoop(false);
//            before layout info
            diversionInfoViewBefore = (ViewGroup) itemView.findViewById(R.id.diversion_info_container_before);

            avatarBefore = itemView.findViewById(R.id.diversion_avatar_before);
            titleBefore = (TextView) itemView.findViewById(R.id.diversion_title_before);
            signBefore = (TextView) itemView.findViewById(R.id.diversion_sign_text_before);
            descBefore = (TextView) itemView.findViewById(R.id.diversion_desc_before);
            downloadContainerBefore = (ViewGroup) itemView.findViewById(R.id.diversion_download_container_before);
            // The download container starts fully transparent, and showActionButton fades it in.
            downloadContainerBefore.setAlpha(0);
            downloadButtonBefore = (DownloadButton) itemView.findViewById(R.id.diversion_download_before);
//            after layout info
            diversionInfoViewAfter = (ViewGroup) itemView.findViewById(R.id.diversion_info_container_after);
            // The after and finish panels start gone and transparent; their show methods set them
            // visible before running the alpha change.
            diversionInfoViewAfter.setVisibility(View.GONE);
            diversionInfoViewAfter.setAlpha(0);
            avatarAfter = itemView.findViewById(R.id.diversion_avatar_after);
            closeAfter = (ImageView) itemView.findViewById(R.id.diversion_close_after);
            closeAfter.setOnClickListener((v) -> hideAdInfoW());
            titleAfter = (TextView) itemView.findViewById(R.id.diversion_title_after);
            descAfter = (TextView) itemView.findViewById(R.id.diversion_desc_after);
            downloadButtonAfter = (DownloadButton) itemView.findViewById(R.id.diversion_download_after);
//            finish layout info
            diversionInfoViewFinish = (ViewGroup) itemView.findViewById(R.id.diversion_info_container_finish);
            diversionInfoViewFinish.setVisibility(View.GONE);
            diversionInfoViewFinish.setAlpha(0);
            // Tapping the finish panel restarts the video. stop() runs recoverToDefaultStatus and
            // hides the panels, then play() registers the holder again so the staged reveals can
            // repeat.
            diversionInfoViewFinish.setOnClickListener((v) -> {
                stop();
                play();
            });
            diversionInfoFinish = (ViewGroup) itemView.findViewById(R.id.diversion_info_finish);
            avatarFinish = itemView.findViewById(R.id.diversion_avatar_finish);
            titleFinish = (TextView) itemView.findViewById(R.id.diversion_title_finish);
            descFinish = (TextView) itemView.findViewById(R.id.diversion_desc_finish);
            downloadButtonFinish = (DownloadButton) itemView.findViewById(R.id.diversion_download_finish);
        }


        /**
         * Runs when the after panel's close icon is tapped. Two alpha-change runs are posted to
         * the main thread; the second carries a listener that sets the after panel to GONE when it
         * completes. infoViewAfterVisible stays true, so setProgress will not reopen the window
         * until stop() resets it.
         */
        private void hideAdInfoW() {

            miuix.animation.controller.a actionButton = new miuix.animation.controller.a("start");
            actionButton.a(AnimationKeys.ALPHA, 0.0);
            miuix.animation.controller.a infoView = new miuix.animation.controller.a("end");
            infoView.a(AnimationKeys.ALPHA, 1.0);

            ThreadDispatcher.getInstance().postToMainThread(
                    () ->
                            miuix.animation.a.a(new View[]{}).b().a(actionButton, infoView, new AnimConfig[0]));

            miuix.animation.controller.a infoViewStart = new miuix.animation.controller.a("start");
            infoViewStart.a(AnimationKeys.ALPHA, 1.0);
            miuix.animation.controller.a infoViewEnd = new miuix.animation.controller.a("end");
            infoViewEnd.a(AnimationKeys.ALPHA, 0.0);

            ThreadDispatcher.getInstance().postToMainThread(() -> {
                AnimConfig[] animConfig = new AnimConfig[1];
                AnimConfig config = new AnimConfig();
                // hide the "after" info view once the fade-out completes
                config.addListeners(new AnimListener[]{new AnimListener() {
                    @Override
                    public void onComplete(Object o) {
                        super.onComplete(o);
                        diversionInfoViewAfter.setVisibility(View.GONE);
                    }
                }});
                animConfig[0] = config;
                miuix.animation.a.a(new View[]{}).b().a(infoViewStart, infoViewEnd, animConfig);
            });

        }


        /**
         * Brings the holder back to its pre-playback state. Clearing both flags lets setProgress
         * reveal the button and the window again on the next playback, and the after and finish
         * panels are set to GONE immediately rather than waiting for any animation.
         */
        private void recoverToDefaultStatus() {
            miuix.animation.controller.a actionButtonVisible = new miuix.animation.controller.a("start");
            actionButtonVisible.a(AnimationKeys.TRANSLATION_Y, 1.0);
            actionButtonVisible.a(AnimationKeys.ALPHA, 0.0);
            miuix.animation.controller.a actionButtonHide = new miuix.animation.controller.a("end");
            actionButtonHide.a(AnimationKeys.TRANSLATION_Y, 1.0);
            actionButtonHide.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() ->
                    miuix.animation.a.a(new View[]{}).b().a(actionButtonVisible, actionButtonHide, new AnimConfig[0]));
            downloadButtonVisible = false;
            infoViewAfterVisible = false;
            diversionInfoViewAfter.setVisibility(View.GONE);
            diversionInfoViewFinish.setVisibility(View.GONE);
            diversionInfoViewFinish.setVisibility(View.GONE);
            // Further alpha states labelled 1 and 0 are built and posted to the main thread, each
            // state passed twice to the run.
            miuix.animation.controller.a infoViewShow = new miuix.animation.controller.a("1");
            infoViewShow.a(AnimationKeys.ALPHA, 1.0);
            miuix.animation.controller.a infoViewHide = new miuix.animation.controller.a("0");
            infoViewHide.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                miuix.animation.a.a(new View[]{}).b().a(infoViewShow, infoViewShow, new AnimConfig[0]);
                miuix.animation.a.a(new View[]{}).b().a(infoViewShow, infoViewShow, new AnimConfig[0]);
                miuix.animation.a.a(new View[]{}).b().a(infoViewHide, infoViewHide, new AnimConfig[0]);
                miuix.animation.a.a(new View[]{}).b().a(infoViewHide, infoViewHide, new AnimConfig[0]);

            });
        }

        /**
         * Builds a TRANSLATION_Y pair from 1.0 to the pixel size of R.dimen.dp_43_33 and posts it
         * to the main thread.
         */
        private void showActionButton() {
            miuix.animation.controller.a actionButtonVisible = new miuix.animation.controller.a("start");
            actionButtonVisible.a(AnimationKeys.TRANSLATION_Y, 1.0);
            miuix.animation.controller.a actionButtonHide = new miuix.animation.controller.a("end");
            actionButtonHide.a((Object) AnimationKeys.TRANSLATION_Y, (double) itemView.getResources().getDimensionPixelSize(R.dimen.dp_43_33));

            ThreadDispatcher.getInstance().postToMainThread(() ->
                    miuix.animation.a.a(new View[]{}).b().a(actionButtonVisible, actionButtonHide, new AnimConfig[0]));

            // The download container fades from alpha 0 to 1 over 250 ms after a 250 ms delay, so
            // it is fully visible 500 ms after the call.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(downloadContainerBefore, "alpha", 0f, 1f);
            objectAnimator.setDuration(250);
            objectAnimator.setStartDelay(250);
            objectAnimator.start();
            // The flag is set at once, not when the fade ends, so later progress ticks within that
            // delay do not start a second fade.
            downloadButtonVisible = true;
        }

        private void showInfoViewAfter() {
            // The panel is made visible before its alpha change is posted; a GONE view would not
            // show the fade.
            diversionInfoViewAfter.setVisibility(View.VISIBLE);

            miuix.animation.controller.a actionButtonVisible = new miuix.animation.controller.a("start");
            actionButtonVisible.a(AnimationKeys.ALPHA, 1.0);
            miuix.animation.controller.a actionButtonHide = new miuix.animation.controller.a("end");
            actionButtonHide.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() ->
                    miuix.animation.a.a(new View[]{}).b().a(actionButtonVisible, actionButtonHide, new AnimConfig[0]));

            miuix.animation.controller.a infoViewShow = new miuix.animation.controller.a("start");
            infoViewShow.a(AnimationKeys.ALPHA, 0.0);
            miuix.animation.controller.a infoViewHide = new miuix.animation.controller.a("end");
            infoViewHide.a(AnimationKeys.ALPHA, 1.0);
            ThreadDispatcher.getInstance().postToMainThread(() ->
                    miuix.animation.a.a(new View[]{diversionInfoViewAfter}).b().a(infoViewShow, infoViewHide, new AnimConfig[0]));
            infoViewAfterVisible = true;
        }

        /**
         * Shows the finish panel in the same way showInfoViewAfter shows the after panel, here
         * targeting diversionInfoViewFinish.
         */
        private void showInfoViewFinish() {

            miuix.animation.controller.a actionButtonHide = new miuix.animation.controller.a("start");
            actionButtonHide.a(AnimationKeys.ALPHA, 1.0);
            miuix.animation.controller.a actionButtonVisible = new miuix.animation.controller.a("end");
            actionButtonVisible.a(AnimationKeys.ALPHA, 0.0);
            ThreadDispatcher.getInstance().postToMainThread(() ->
                    miuix.animation.a.a(new View[]{}).b().a(actionButtonHide, actionButtonVisible, new AnimConfig[0]));

            diversionInfoViewFinish.setVisibility(View.VISIBLE);
            miuix.animation.controller.a infoViewShow = new miuix.animation.controller.a("start");
            infoViewShow.a(AnimationKeys.ALPHA, 0.0);
            miuix.animation.controller.a infoViewHide = new miuix.animation.controller.a("end");
            infoViewHide.a(AnimationKeys.ALPHA, 1.0);
            ThreadDispatcher.getInstance().postToMainThread(() ->
                    miuix.animation.a.a(new View[]{diversionInfoViewFinish}).b().a(infoViewShow, infoViewHide, new AnimConfig[0]));
            infoViewAfterVisible = true;
        }

        @Override
        public void attach(@NonNull VideoPlayer videoPlayer, BaseVideoController baseVideoController) {
//            nothing
        }

        @Override
        public View getView() {
            // null is returned, so this component supplies no view of its own.
            return null;
        }

        @Override
        public void onVisibilityChanged(boolean isVisible, Animation anim) {
//            nothing
        }

        @Override
        public void onPlayStateChanged(int playState) {
//            nothing
        }

        @Override
        public void setProgress(int duration, int position) {
            // Positions are compared as milliseconds: 3 * 1000 is the button threshold and 8 *
            // 1000 the window threshold. Both checks run on every tick, so one tick at 9000 with
            // neither flag set reveals both panels and sends two show events.
            if (!downloadButtonVisible && position > 3 * 1000) {
                showActionButton();
                reportOneTrackShow(position, REPORT_TYPE_BUTTON);
            }
            if (!infoViewAfterVisible && position > 8 * 1000) {
                showInfoViewAfter();
                reportOneTrackShow(position, REPORT_TYPE_WINDOW);
            }
        }

        @Override
        public void onVideoPlayFinish() {
            super.onVideoPlayFinish();
            showInfoViewFinish();
            // The full video length is passed as the position, so item_percent comes out at 100
            // whenever the length is above zero.
            reportOneTrackShow(shortVideoLayout.getVideoLength(), REPORT_TYPE_PAGE);

        }

        /**
         * item_video_length and item_percent are added only when the position is above zero. The
         * percent is taken against shortVideoLayout.getVideoLength(), capped at 100, and is 0 when
         * the length is unknown. For example, 3200 of 16000 gives 20. bindViewObject must already
         * be set by onBindViewHolder.
         */
        public void reportOneTrackShow(long duration, String button) {
            Map<String, Object> params = new HashMap<>();
            if (duration > 0) {
                params.put("item_video_length", duration);
                params.put("item_percent", shortVideoLayout.getVideoLength() > 0 ? Math.min((int) (duration * 100 / shortVideoLayout.getVideoLength()), 100) : 0);
            }
            params.put("export_type", button);
            OneTrackEvents.reportEvent("content_export_show", bindViewObject.getmData(), params);
        }


        @Override
        public void play() {
            super.play();
            // After the super play, the holder adds itself to shortVideoLayout as a control
            // component, which is how it is connected to setProgress and onVideoPlayFinish.
            shortVideoLayout.addControlComponent(this);
        }

        @Override
        public void stop() {
            super.stop();
            // The reset runs after the super stop, so the flags and panels are cleared every time
            // playback stops, including the stop done by the finish-panel tap.
            recoverToDefaultStatus();
        }
    }
}
