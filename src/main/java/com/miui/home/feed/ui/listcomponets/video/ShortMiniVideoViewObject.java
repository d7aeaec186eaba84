/*
 * Binds one short-video feed item on top of the playback handled by ShortVideoViewObject: cover
 * image, title, author row, share button, an optional app-source banner and a full-screen toggle.
 * Extra detail arrives later through onDocInfoLoaded. It runs on the main thread, copies like,
 * share and possibly comment data into the model, stores the DocInfo and calls notifyChanged with
 * the like_button id. The payload bind then refreshes the like state, the comment label and the
 * verified text. The recommend type "assistant_video" decides whether the item counts as a short
 * video, its screen scale, how the cover fits and whether the full-screen UI is set up.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.ui.video.multiple.MultipleVideoActivity;
import com.miui.newhome.statistics.UserActionModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ShareUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.VideoPreloadUtil;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.ImageConfig;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.CollapsibleTextLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.ResizeImageView;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galterex.pro.feedview.VideoUrlResolver;
import com.galterex.pro.detail.DocInfoLoader;
import com.qxr.feed.R;

import java.util.List;

import org.json.JSONObject;

public class ShortMiniVideoViewObject extends ShortVideoViewObject<ShortMiniVideoViewObject.ViewHolder> implements DocInfoLoader.DocInfoListener {
    /**
     * The same model object that is passed to the superclass constructor.
     */
    public HotsoonModel mData;
    /**
     * True from construction until the main-thread task in onDocInfoLoaded finishes, whether or
     * not a DocInfo arrived.
     */
    boolean mDocInfoLoading = false;
    /**
     * Set only when a non-null DocInfo arrives. It decides whether the like_button payload bind
     * also refreshes the verified text.
     */
    boolean dataLoadCompleted = false;
    /**
     * Makes sure the cover image is preloaded at most once per object, however often preload is
     * called.
     */
    private boolean mCoverPreload = false;
    /**
     * Null until onDocInfoLoaded delivers a DocInfo. Both bind paths read userVerifiedContent from
     * it, and the payload path passes it to resetFragment.
     */
    private DocInfo mDocInfo;

    public ShortMiniVideoViewObject(Context context, HotsoonModel data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = data;
        mDocInfoLoading = true;
    }

    /**
     * Serializes the model's tracked item after adding the common track params to it. Returns an
     * empty string when the model, the event type or the tracked item is null. The event type is
     * only checked for null.
     */
    private String getTrackItem(HomeBaseModel detailModel, UserActionModel.EVENT_TYPE eventType) {
        if(detailModel == null || eventType == null ) {
            return "";
        }
        JSONObject itemTrackObject = detailModel.getTrackedItem();
        if(itemTrackObject == null) {
            return "";
        }
        addCommonTrackParams(itemTrackObject);

        return itemTrackObject.toString();
    }

    /**
     * Acts only when the item is hosted by a MultipleVideoActivity, the DocInfo has author info
     * and the activity is on page index 0. It then adds a PGC_VIDEO page and marks the activity to
     * refresh. It is reached from every like_button payload bind through updateInfoView.
     */
    private void resetFragment(DocInfo docInfo) {
        if (docInfo == null) {
            return;
        }
        Context context = getContext();
        if (context instanceof MultipleVideoActivity &&
                docInfo.authorInfo != null) {
            MultipleVideoActivity activity = (MultipleVideoActivity) context;
            if (activity.getCurrentPageIndex() == 0) {
                activity.addFragmentForType(MultipleVideoActivity.Type.PGC_VIDEO.toString());
                activity.markNeedsRefresh();
            }
        }
    }

    /**
     * Raises the share action for listeners, and also starts an activity for the share transition.
     * The intent carries the model, the nh_path value and the item_share tracked item.
     */
    private void showShareDialog() {
        raiseAction(R.id.action_show_share_dialog, mData);
        Intent intent = new Intent("com.qxr.feed.action.transition.ForFeed");
        intent.putExtra("key_share_home_base_model", mData);
        intent.putExtra("key_share_view_object_path", getStringExtraValue("nh_path"));
        intent.putExtra("key_share_video_track_item", getTrackItem(mData, UserActionModel.EVENT_TYPE.item_share));

        AppUtil.startActivity(getContext(), intent);
    }

    @Override
    protected void addSensorParams(JSONObject jsonObject) {
        super.addSensorParams(jsonObject);
        if (jsonObject != null) {
            try {
                // Any exception from put is swallowed, so the sensor params go out without the
                // entry key rather than failing.
                jsonObject.put("entry", getFromPath());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the comment label when the count is 0 or the comment URL is empty. For example, a
     * count of 5 with no URL shows the label, and a count of 1200 with a URL shows NumUtils.format
     * of 1200.
     */
    private void updateInfoView(ViewHolder viewHolder) {
        viewHolder.likeButton.setSelected(mData.isLike());
        viewHolder.commentCountTextView.setText(mData.getCommentCnt() == 0 || TextUtils.isEmpty(mData.getCommentUrl())
                ? getContext().getString(R.string.comment_text) : NumUtils.format(getContext(), mData.getCommentCnt()));
        resetFragment(mDocInfo);
    }

    /**
     * Uses the same rule as the full bind: shown only when a DocInfo exists and has non-empty
     * verified text.
     */
    private void updateUserVerified(ViewHolder viewHolder) {
        if (mDocInfo != null && !TextUtils.isEmpty(mDocInfo.userVerifiedContent)) {
            viewHolder.mTvUserVerified.setVisibility(View.VISIBLE);
            viewHolder.mTvUserVerified.setText(mDocInfo.userVerifiedContent);
        } else {
            viewHolder.mTvUserVerified.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the first-frame poster, then the first image's URL. It returns an empty string when
     * there is neither, and that string is also what gets preloaded and loaded.
     */
    @Override
    public String getCoverUrl() {
        if (mData != null && !TextUtils.isEmpty(mData.firstFramePoster)) {
            return mData.firstFramePoster;
        }
        List<Image> images = mData.getImages();
        if (images != null && !images.isEmpty()) {
            return images.get(0).url;
        }
        return "";
    }

    /**
     * Returns 0 for assistant_video items and 6 otherwise. This value goes to shortVideoLayout,
     * while the cover's ResizeImageView is always given 6 in onResourceReady.
     */
    @Override
    public int getScreenScale() {
        if (mData != null && TextUtils.equals(mData.getRecommendType(), "assistant_video")) {
            return 0;
        }
        return 6;
    }

    protected String getShareUrl() {
        return ShareUtil.getInstance().getShareUrl(mData);
    }

    @Override
    public long getVideoDuration() {
        // The 1000L literal makes the product a long. For example, a model duration of 15 becomes
        // 15000. Returns 0 without a model.
        return mData != null ? mData.getDuration() * 1000L : 0L;
    }

    @Override
    public long getVideoSize() {
        return 0;
    }

    /**
     * realVideoUrl wins whenever it is non-null, even when it is empty. The model's own video URL
     * is used only when realVideoUrl is null.
     */
    @Override
    public String getVideoUrl() {
        if (mData == null) {
            return "";
        }
        String url = "";
        if (mData.realVideoUrl != null ) {
            url = mData.realVideoUrl;
        } else if(mData.getVideoUrl() != null) {
            url = mData.getVideoUrl();
        }
        return url;
    }

    @Override
    public void initFullScreenUi() {
        // Full-screen margins are set only when the app is decoupled, a holder is bound and the
        // item is assistant_video. Valid dimensions give a height-to-width ratio, for example 1920
        // / 1080 ≈ 1.78. Otherwise the overload without a ratio is used.
        if (AppUtil.isDecoupled() && getViewHolder() != null && TextUtils.equals(mData.getRecommendType(), "assistant_video")) {
            ViewHolder viewHolder = getViewHolder();
            if (mData != null && mData.videoHeight > 0 && mData.videoWidth > 0) {
                float ratio = ((float) mData.videoHeight) / mData.videoWidth;
                setFullScreenMargin(viewHolder.fullScreenTv, ratio);
            } else {
                setFullScreenMargin(viewHolder.fullScreenTv);
            }
        }
    }

    @Override
    protected boolean isShortVideo() {
        return mData != null && TextUtils.equals(mData.getRecommendType(), "assistant_video");
    }

    @Override
    public void onDocInfoLoaded(boolean succ, final DocInfo docInfo, String errorMsg) {
        // The listener may be called off the main thread, so all model and view updates are posted
        // to the main thread.
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            // When the model does not need its follow status requested, its local follow status is
            // copied into the loaded DocInfo, so the loaded info does not override it.
            if (docInfo != null && mData != null && !mData.isNeedRequestFollow()) {
                docInfo.updateFollowStatus(mData.getFollowableRole().getFollowStatus());
            }
            if (docInfo != null) {
                // Comment URL and count are taken from the DocInfo only when the superclass flag
                // asks for the content detail to be fetched again.
                if (mIsReGetContentDetailFromCp) {
                    mData.setCommentUrl(docInfo.commentUrl);
                    mData.setCommentCnt(docInfo.commentCnt);
                }
                dataLoadCompleted = true;
                mDocInfo = docInfo;
                mData.setShareInfo(docInfo.shareInfo);
                mData.setLike(docInfo.like);
                // Triggers the payload bind with the like_button id, which redraws the like state,
                // the comment label and the verified text.
                notifyChanged(R.id.like_button);
            }

            mDocInfoLoading = false;
        });
    }

    @Override
    public void preload(VideoPreloadUtil preloadUtil) {
        // The cover is preloaded only the first time. The video is handed to VideoUrlResolver on
        // every call.
        if (!mCoverPreload) {
            ImageLoader.preload(getContext(), getCoverUrl());
            mCoverPreload = true;
        }
        VideoUrlResolver.getInstance(getContext()).playVideo(mData);
        // Clears the inherited tempTrackedItem just before getTrackedItem is called.
        tempTrackedItem = null;
        getTrackedItem();
    }

    public void setOrientationEventListenerEnable() {
        // Orientation listening is turned on only for assistant_video items.
        setOrientationEventListenerEnable(TextUtils.equals(mData.getRecommendType(), "assistant_video"));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        if (mData == null) {
            return;
        }
        // The title is reset to collapsed on every bind, so a recycled holder does not stay
        // expanded.
        if(!TextUtils.isEmpty(mData.getTitle())) {
            viewHolder.contentTextView.setVisibility(View.VISIBLE);
            viewHolder.contentTextView.setText(mData.getTitle());
            viewHolder.contentTextView.setExpand(false);
        } else {
            viewHolder.contentTextView.setVisibility(View.GONE);
        }
        if (mDocInfo != null && !TextUtils.isEmpty(mDocInfo.userVerifiedContent)) {
            viewHolder.mTvUserVerified.setVisibility(View.VISIBLE);
            viewHolder.mTvUserVerified.setText(mDocInfo.userVerifiedContent);
        } else {
            viewHolder.mTvUserVerified.setVisibility(View.GONE);
        }

        // When there is no followable role, the name and avatar are left untouched and keep
        // whatever the holder showed before.
        FollowAbleModel followAbleModel = mData.getFollowableRole();

        if (followAbleModel != null) {
            viewHolder.userNameTextView.setText("@" + followAbleModel.getName());
            if (!TextUtils.isEmpty(followAbleModel.getAvatar())) {
                viewHolder.userIconImageView.setVisibility(View.VISIBLE);
                ImageConfig.Stroke stroke = new ImageConfig.Stroke();
                stroke.color = getContext().getResources().getColor(R.color.white_no_dark, getContext().getTheme());
                stroke.width = 2;
                ImageLoader.loadCircleImageWithStroke(getContext(), followAbleModel.getAvatar(), R.drawable.default_avatar, viewHolder.userIconImageView, stroke);
            } else {
                viewHolder.userIconImageView.setVisibility(View.GONE);
            }
        }

        //加载封面
        if (viewHolder.coverTarget != null) {
            // Clears the holder's previous Glide target, so a load started for an earlier item
            // cannot finish later and replace this item's cover.
            GlideApp.with(getContext()).clear(viewHolder.coverTarget);
        }
        viewHolder.coverTarget = GlideApp.with(getContext())
                .load(getCoverUrl())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        viewHolder.coverImage.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        viewHolder.coverImage.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Short videos fit the whole frame. Other items crop to fill.
                        viewHolder.coverImage.setScaleType(isShortVideo() ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
                        if (viewHolder.coverImage instanceof ResizeImageView) {
                            // The cover size is set only when the model has a width, so a width of
                            // 0 does not reach setCoverSize.
                            if(mData.videoWidth != 0) {
                                ((ResizeImageView) viewHolder.coverImage).setCoverSize(mData.videoWidth, mData.videoHeight);
                            }
                            ((ResizeImageView) viewHolder.coverImage).setScreenScale(6);
                        }
                        viewHolder.coverImage.setImageDrawable(resource);
                    }
                });


        viewHolder.shortVideoLayout.setCacheable(false);
        viewHolder.shortVideoLayout.setData(mData);
        viewHolder.shortVideoLayout.setScreenScale(getScreenScale());

        // QuickClickUtils filters rapid repeated taps, so a double tap opens the share flow once.
        viewHolder.shareButton.setOnClickListener(v -> {
            if (!QuickClickUtils.isQuick()) {
                showShareDialog();
            }
        });
        // The app-source banner shows only when the app is not installed and the icon, name,
        // slogan and deeplink are all non-empty. Otherwise the banner is hidden.
        if (mData.appSourceVo != null && !AppUtil.isAppInstalled(getContext(), mData.appSourceVo.appPackage)
                && !TextUtils.isEmpty(mData.appSourceVo.appIcon)
                && !TextUtils.isEmpty(mData.appSourceVo.appName)
                && !TextUtils.isEmpty(mData.appSourceVo.appSlogan)
                && !TextUtils.isEmpty(mData.appSourceVo.deeplink)) {
            viewHolder.sourceLayout.setVisibility(View.VISIBLE);
            viewHolder.sourceDesc.setText(mData.appSourceVo.appSlogan);
            viewHolder.sourceLayout.setOnClickListener(view -> AppUtil.openDeepLink(getContext(), mData.appSourceVo.deeplink));
            if (!TextUtils.isEmpty(mData.appSourceVo.appIcon)) {
                viewHolder.sourceIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(), mData.appSourceVo.appIcon, viewHolder.sourceIcon);
            } else {
                viewHolder.sourceIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.sourceLayout.setVisibility(View.GONE);
        }
        // Tapping the author row raises an action carrying the item id.
        viewHolder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                raiseAction(R.id.action_right_to_video_author_name, mData.getId());
            }
        });
        if(TextUtils.equals(mData.getRecommendType(),"assistant_video")){
            // post runs the layout fix after the current work on the UI thread, once the layout
            // has its views.
            viewHolder.shortVideoLayout.post(() -> viewHolder.shortVideoLayout.fixShortVideoLsyout());

            initFullScreenUi();
        } else{
            // Non-assistant items hide the full-screen button. The assistant branch leaves its
            // visibility as it is.
            viewHolder.fullScreenTv.setVisibility(View.GONE);
        }
        viewHolder.fullScreenTv.setOnClickListener(v -> viewHolder.mPlayerView.startStopFullScreen());
    }

    /**
     * Handles only Integer payloads equal to like_button. Other payloads are left to the
     * superclass.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, payloads);
        if (payloads != null) {
            for (Object object : payloads) {
                if (object instanceof Integer) {
                    Integer integer = (Integer) object;
                    if (integer == R.id.like_button) {
                        updateInfoView(viewHolder);
                        // The verified text is refreshed only after a DocInfo has arrived, so an
                        // early like_button payload does not hide text the full bind showed.
                        if (dataLoadCompleted) {
                            updateUserVerified(viewHolder);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_short_video;
    }

    @Override
    public String getItemType() {
        // Reports this item's type as "author".
        return "author";
    }

    public static class ViewHolder extends ShortVideoViewObject.ViewHolder {

        public View userLayout;
        public View sourceLayout;
        public ImageView sourceIcon;

        public TextView sourceDesc;

        public CollapsibleTextLayout contentTextView;

        public TextView mTvUserVerified;

        /**
         * Keeps the current Glide cover target for this holder, so the next bind can clear it
         * before starting a new load.
         */
        CustomTarget<Drawable> coverTarget;

        public ViewHolder(View root) {
            super(root);
            userLayout = root.findViewById(R.id.ll_user);
            sourceLayout = root.findViewById(R.id.ll_source);
            sourceIcon = root.findViewById(R.id.iv_source);
            sourceDesc = root.findViewById(R.id.tv_source);

            contentTextView = root.findViewById(R.id.ct_content);
            // The title collapses to 3 lines.
            contentTextView.setCollpasMaxLines(3);

            mTvUserVerified = root.findViewById(R.id.tv_user_verified_content);
        }

        @Override
        public void onPlayStateChanged(int playState, String source) {
            super.onPlayStateChanged(playState, source);
        }
    }
}
