/*
 * Shows a short-video list item whose details load after it is bound. The constructor hands the
 * wrapped source model to the parent, and keeps the wrapper for its request id and recommend type.
 * Each bind loads the cover and starts one DocInfo request, unless one is already running or has
 * finished; the flags mDocInfoLoading and dataLoadCompleted link the bind to onDocInfoLoaded. When
 * the DocInfo arrives, onDocInfoLoaded copies its fields into mData, adds the request id to the
 * tracking data and calls notifyChanged. The payload bind then refreshes the title, author, counts
 * and like state whenever a DocInfo payload arrives. Full-screen controls are set up only for the
 * "assistant_video" recommend type.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.business.model.bean.InCompletedShortVideo;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.ResizeImageView;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.galterex.pro.detail.DocInfoLoader;
import com.qxr.feed.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InCompletedHotSoonShortVideoViewObject extends HotSoonShortVideoViewObject {
    /**
     * The constructor reads this wrapper's source data directly, so a null wrapper throws there. A
     * source model that is not a HotsoonModel fails the cast.
     */
    private InCompletedShortVideo inCompletedShortVideo;

    @Override
    protected boolean isShortVideo() {
        // This is false when the wrapper or its source data is null, so those items keep the
        // cacheable layout and the cropped cover.
        return inCompletedShortVideo != null && inCompletedShortVideo.getSourceData() != null && TextUtils.equals(inCompletedShortVideo.getSourceData().getRecommendType(), "assistant_video");
    }

    @Override
    public int getScreenScale() {
        // This gives 0 for "assistant_video" and 6 for everything else, including a null mData.
        // The 6 matches the scale the cover target sets for items that are not short videos.
        return mData != null && TextUtils.equals(mData.getRecommendType(), "assistant_video") ? 0 : 6;
    }

    public InCompletedHotSoonShortVideoViewObject(Context context, InCompletedShortVideo data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, (HotsoonModel) data.getSourceData(), actionDelegateFactory, viewObjectFactory);
        this.inCompletedShortVideo = data;
    }

    @Override
    public void onDocInfoLoaded(boolean success, final DocInfo docInfo, String contentDetailJson) {
        // A null DocInfo skips every update but still clears mDocInfoLoading below. Because
        // dataLoadCompleted stays false, the next bind sends the request again.
        if (docInfo != null) {
            // The comment URL and count are replaced only when the details were fetched again from
            // the content provider.
            if (mIsReGetContentDetailFromCp) {
                mData.setCommentUrl(docInfo.commentUrl);
                mData.setCommentCnt(docInfo.commentCnt);
            }
            dataLoadCompleted = true;
            // A non-empty avatar or name from the feed's own role overrides the loaded author data
            // before it is stored.
            if (docInfo.authorInfo != null && mData.getFollowableRoleV2() != null) {
                if (!TextUtils.isEmpty(mData.getFollowableRoleV2().getAvatar())) {
                    docInfo.authorInfo.setAvatar(mData.getFollowableRoleV2().getAvatar());
                }
                if (!TextUtils.isEmpty(mData.getFollowableRoleV2().getName())) {
                    docInfo.authorInfo.setName(mData.getFollowableRoleV2().getName());
                }
            }
            mData.setFollowableRole(docInfo.authorInfo);
            mData.setTitle(docInfo.title);
            mData.setImages(docInfo.imageList);
            mData.setLike(docInfo.like);
            mData.setLikeCnt(docInfo.likeCnt);
            mData.trackedItem2 = docInfo.trackedItem2;
            String requestId = inCompletedShortVideo != null ? inCompletedShortVideo.getRequestId() : null;
            // The request id is added only when there is both a request id and tracked data. The
            // JSON is then written back as a string. If put throws, trackedItem2 keeps the value
            // copied from docInfo.
            if (!TextUtils.isEmpty(requestId) && mData.trackedItem2 != null) {
                try {
                    JSONObject jsonObject = mData.getTrackedItem();
                    jsonObject.put("requestId", requestId);
                    mData.trackedItem2 = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mData.setShareInfo(docInfo.shareInfo);
            Context context = getContext();
            // This applies only when hosted in ShortVideoActivity on page index 0. A "MiniVideo"
            // author then adds a PGC video fragment, marks the activity for refresh and switches
            // its content type.
            if (context instanceof ShortVideoActivity) {
                if (docInfo.authorInfo != null && TextUtils.equals(docInfo.authorInfo.authorType, "MiniVideo")) {
                    ShortVideoActivity activity = (ShortVideoActivity) context;
                    if (activity.getCurrentPageIndex() == 0) {
                        activity.addFragmentForType(ShortVideoActivity.Type.PGC_VIDEO.toString());
                        activity.markNeedRefresh();
                        activity.setContentType(ShortVideoActivity.Type.PGC_VIDEO.toString());
                    }
                }
            }
            // The DocInfo is passed as the payload. The payload bind below only acts on payloads
            // of type DocInfo.
            notifyChanged(docInfo);
        }
        // This runs whether the load succeeded or not, so a failed load never blocks a later
        // request.
        mDocInfoLoading = false;
    }

    @Override
    public void initFullScreenUi() {
        // All three conditions must hold: decoupled mode, a bound holder and the "assistant_video"
        // type. Otherwise nothing is changed.
        if (!AppUtil.isDecoupled()) {
            return;
        }
        if (getViewHolder() == null) {
            return;
        }
        if (!TextUtils.equals(inCompletedShortVideo.getSourceData().getRecommendType(), "assistant_video")) {
            return;
        }
        ViewHolder viewHolder = getViewHolder();
        if (mData != null && mData.videoHeight > 0 && mData.videoWidth > 0) {
            // The ratio is height over width. For example, 1920 over 1080 gives about 1.78. A
            // missing or zero dimension uses the overload that takes no ratio.
            setFullScreenMargin(viewHolder.fullScreenTv, mData.videoHeight / (float) mData.videoWidth);
        } else {
            setFullScreenMargin(viewHolder.fullScreenTv);
        }
        setOrientationEventListenerEnable();
    }

    public void setOrientationEventListenerEnable() {
        // This enables the orientation listener for "assistant_video" items and disables it for
        // all others.
        setOrientationEventListenerEnable((TextUtils.equals(inCompletedShortVideo.getSourceData().getRecommendType(), "assistant_video")));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        if (isShortVideo()) {
            // Short videos turn off caching on their layout.
            viewHolder.shortVideoLayout.setCacheable(false);
        }
        // The cover's scale type is chosen when the image arrives: FIT_CENTER for short videos,
        // CENTER_CROP with a resized cover otherwise.
        // The target is tied to the cover view, so a rebind cancels the load started for the
        // item bound before.
        GlideApp.with(getContext()).load(getCoverUrl()).override(Target.SIZE_ORIGINAL).into(new CustomViewTarget<ImageView, Drawable>(viewHolder.coverImage) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (isShortVideo()) {
                    viewHolder.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    viewHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The cover size is passed only when the width is known. The height is passed
                    // as it is, even if it is zero.
                    if (mData.videoWidth != 0) {
                        ((ResizeImageView) viewHolder.coverImage).setCoverSize(mData.videoWidth, mData.videoHeight);
                    }
                    ((ResizeImageView) viewHolder.coverImage).setScreenScale(6);
                }
                viewHolder.coverImage.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                viewHolder.coverImage.setImageDrawable(errorDrawable);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                viewHolder.coverImage.setImageDrawable(placeholder);
            }
        });
        // This starts at most one request at a time, and none after a successful load.
        if (mData != null && !mDocInfoLoading && !dataLoadCompleted) {
            mDocInfoLoading = true;
            DocInfoLoader.create(this)
                    .requestDocInfo(mData.getId(), true, null, mIsReGetContentDetailFromCp);
        }
        if (TextUtils.equals(inCompletedShortVideo.getSourceData().getRecommendType(), "assistant_video")) {
            // The layout fix is posted, so it runs after the current layout pass. Other types
            // simply hide the full-screen button.
            viewHolder.shortVideoLayout.post(viewHolder.shortVideoLayout::fixShortVideoLsyout);
            initFullScreenUi();
        } else {
            viewHolder.fullScreenTv.setVisibility(View.GONE);
        }
        // The click listener is set for every type, even when the button is hidden.
        viewHolder.fullScreenTv.setOnClickListener(view -> viewHolder.mPlayerView.startStopFullScreen());
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, List<Object> payLoads) {
        super.onBindViewHolder(viewHolder, payLoads);
        // Payloads that are not of type DocInfo are left to the parent bind.
        for (Object payLoadObject : payLoads) {
            if (payLoadObject instanceof DocInfo) {
                if (!TextUtils.isEmpty(mData.getTitle())) {
                    viewHolder.contentTextView.setVisibility(View.VISIBLE);
                    viewHolder.contentTextView.setText(mData.getTitle());
                    viewHolder.contentTextView.setExpand(false);
                    viewHolder.shortVideoLayout.setTitle(mData.getTitle());
                } else {
                    viewHolder.contentTextView.setVisibility(View.GONE);
                }
                FollowAbleModel followAbleModel = mData.getFollowableRole();
                if (followAbleModel != null) {
                    viewHolder.userNameTextView.setText("@" + followAbleModel.getName());
                    ImageLoader.loadCircleImage(getContext(), followAbleModel.getAvatar(), viewHolder.userIconImageView);
                }
                // The formatted comment count appears only when the count is non-zero and a
                // comment URL exists; otherwise the plain comment label is shown.
                viewHolder.commentCountTextView.setText(mData.getCommentCnt() != 0 && !TextUtils.isEmpty(mData.getCommentUrl()) ? NumUtils.format(getContext(), mData.getCommentCnt()) : getContext().getString(R.string.comment_text));
                // A like count of zero shows the like label instead of a number.
                viewHolder.likeCountTextView.setText(mData.getLikeCnt() == 0 ? getContext().getString(R.string.detail_dialog_edit_like) : NumUtils.format(getContext(), mData.getLikeCnt()));

                // The drawable is reset only when the selection state actually changes. The like
                // count's selected state is updated on every DocInfo payload.
                if (viewHolder.likeButton.isSelected() != mData.isLike()) {
                    viewHolder.likeButton.setImageResource(R.drawable.selector_list_short_video_like);
                    viewHolder.likeButton.setSelected(mData.isLike());
                }
                viewHolder.likeCountTextView.setSelected(mData.isLike());
            }
        }
    }
}
