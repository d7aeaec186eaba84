/*
 * Turns a HotsoonModel into a full-screen short-video item. It supplies the base
 * ShortVideoViewObject with the video URL, cover and duration, and binds the title, author, cover
 * and an optional source-app banner into the ViewHolder. Extra detail arrives later through the
 * DocInfoLoader callback. That callback stores the DocInfo on the main thread, copies share, like
 * and (optionally) comment data into the model, and posts a like_button payload. The payload bind
 * then refreshes the like and comment views and the verified label, and may add a PGC fragment to
 * the hosting ShortVideoActivity. The share button starts an activity whose intent carries the
 * model and a share track item.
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

import com.danikula.videocache.f;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.statistics.UserActionModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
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
import com.galterex.pro.config.ProxyCacheHolder;
import com.galterex.pro.detail.DocInfoLoader;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qxr.feed.R;

import java.util.List;

import org.json.JSONObject;

public class HotSoonShortVideoViewObject extends ShortVideoViewObject<HotSoonShortVideoViewObject.ViewHolder> implements DocInfoLoader.DocInfoListener {
    private static final String TAG = "HotSoonShortVideoViewObject";
    public static final String STATIC_EXTRA_KEY_WEISHI_DOWNLOAD = "weishi_download";
    public static final String CLICK_FROM_WEISHI = "微视下载按钮";

    public HotsoonModel mData;

    /**
     * Set true at construction and cleared when the DocInfo callback runs, whether or not a
     * DocInfo arrived.
     */
    boolean mDocInfoLoading = false;
    /**
     * Becomes true only after a non-null DocInfo is delivered; the payload bind refreshes the
     * verified label only once this is set.
     */
    boolean dataLoadCompleted = false;
    private DocInfo mDocInfo;
    /**
     * Recomputed on every full bind; true only while the source-app banner is shown for this item.
     */
    private boolean mFromWeishi = false;
    /**
     * Makes preload fetch the cover image only once per view object, while the video preload is
     * repeated on every call.
     */
    private boolean mCoverPreload = false;

    public HotSoonShortVideoViewObject(Context context, HotsoonModel homeBaseModel, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, homeBaseModel, actionFactory, viewObjectFactory);
        mData = homeBaseModel;
        mDocInfoLoading = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_short_video;
    }

    @Override
    public String getItemType() {
        return "author";
    }

    /**
     * Produces the model's tracked-item JSON, with common track params added, as a string. It
     * returns an empty string when either argument is null or the model has no tracked item; the
     * event type is only null-checked and does not change the output.
     */
    private String getTrackItem(HomeBaseModel data, UserActionModel.EVENT_TYPE itemShare) {
        if (data != null && itemShare != null) {
            JSONObject trackedParams = data.getTrackedItem();
            if (trackedParams == null) {
                return "";
            }
            addCommonTrackParams(trackedParams);
            return trackedParams.toString();
        }
        return "";
    }

    @Override
    public String getVideoUrl() {
        if (mData == null) {
            return "";
        }
        // realVideoUrl takes precedence over the model's own URL; an empty string rather than null
        // comes back when neither is set.
        if (mData.realVideoUrl != null) {
            return mData.realVideoUrl;
        } else if (mData.getVideoUrl() != null) {
            return mData.getVideoUrl();
        }
        return "";
    }

    @Override
    public String getCoverUrl() {
        // Cover lookup order: first-frame poster, then the answer of the ProxyCacheHolder object
        // for the video URL when its check passes, then the first model image, else an empty
        // string.
        if (mData != null && !TextUtils.isEmpty(mData.firstFramePoster)) {
            return mData.firstFramePoster;
        }
        final f cache = ProxyCacheHolder.getProxy(ApplicationUtil.getApplication());
        if (cache.b(getVideoUrl())) {
            return cache.a(getVideoUrl());
        } else {
            final List<Image> images = mData.getImages();
            if (images != null && !images.isEmpty()) {
                return images.get(0).url;
            }
        }

        return "";
    }

    @Override
    public long getVideoDuration() {
        // The product is multiplied by 1000L so it is computed as a long; a duration of 15 becomes
        // 15000.
        return mData != null ? (mData.getDuration() * 1000L) : 0;
    }

    @Override
    public long getVideoSize() {
        return 0;
    }

    @Override
    public void onDocInfoLoaded(boolean success, DocInfo docInfo, String msg) {
        // The callback body is posted to the main thread, so the fields read by the bind code and
        // the notifyChanged call are updated there.
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (docInfo != null) {
                // When the follow status needs no request, the model's follow status overwrites
                // the one in the DocInfo, so the two agree.
                if (mData != null && !mData.isNeedRequestFollow()) {
                    docInfo.updateFollowStatus(mData.getFollowableRole().getFollowStatus());
                }
                // Comment URL and count are taken from the DocInfo only when the inherited
                // mIsReGetContentDetailFromCp flag is set.
                if (mIsReGetContentDetailFromCp) {
                    mData.setCommentUrl(docInfo.commentUrl);
                    mData.setCommentCnt(docInfo.commentCnt);
                }
                dataLoadCompleted = true;
                mDocInfo = docInfo;
                mData.setShareInfo(docInfo.shareInfo);
                mData.setLike(docInfo.like);
                // The like_button id doubles as a payload that routes to the payload overload of
                // onBindViewHolder below.
                notifyChanged(R.id.like_button);
            }

            // Cleared even when docInfo is null, so a failed load does not leave the flag set.
            mDocInfoLoading = false;
        });
    }

    @Override
    public void preload(VideoPreloadUtil preloadUtil) {
        if (!mCoverPreload) {
            ImageLoader.preload(getContext(), getCoverUrl());
            mCoverPreload = true;
        }

        if (preloadUtil != null) {
            preloadUtil.preload(mData);
        }

        //重新生成trackItem
        tempTrackedItem = null;
        getTrackedItem();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        // The base class binds first; without a model, none of the fields below are touched.
        if (mData == null) return;
        if (!TextUtils.isEmpty(mData.getTitle())) {
            viewHolder.contentTextView.setVisibility(View.VISIBLE);
            viewHolder.contentTextView.setText(mData.getTitle());
            // The text is collapsed on each bind because a recycled holder can still be expanded
            // from a previous item.
            viewHolder.contentTextView.setExpand(false);
            viewHolder.shortVideoLayout.setTitle(mData.getTitle());
        } else {
            viewHolder.contentTextView.setVisibility(View.GONE);
        }

        if (mDocInfo != null && !TextUtils.isEmpty(mDocInfo.userVerifiedContent)) {
            viewHolder.mTvUserVerified.setVisibility(View.VISIBLE);
            viewHolder.mTvUserVerified.setText(mDocInfo.userVerifiedContent);
        } else {
            viewHolder.mTvUserVerified.setVisibility(View.GONE);
        }

        FollowAbleModel user = mData.getFollowableRole();
        // With no followable role, the name and avatar views keep whatever a previous bind left in
        // them.
        if (user != null) {
            viewHolder.userNameTextView.setText("@" + user.getName());
            if (!TextUtils.isEmpty(user.getAvatar())) {
                viewHolder.userIconImageView.setVisibility(View.VISIBLE);
                ImageConfig.Stroke stroke = new ImageConfig.Stroke();
                stroke.color = getContext().getResources().getColor(R.color.white_no_dark, getContext().getTheme());
                // The avatar gets a 2-width stroke in the white_no_dark color around the circular
                // crop.
                stroke.width = 2;
                ImageLoader.loadCircleImageWithStroke(getContext(), user.getAvatar(), R.drawable.default_avatar, viewHolder.userIconImageView, stroke);
            } else {
                viewHolder.userIconImageView.setVisibility(View.GONE);
            }
        }

        // Clearing the holder's previous Glide target cancels the older cover request, so a
        // recycled holder can't receive another item's cover after the new load starts.
        if (viewHolder.coverTarget != null) {
            GlideApp.with(getContext()).clear(viewHolder.coverTarget);
        }
        viewHolder.coverTarget = GlideApp.with(getContext())
                .load(getCoverUrl())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        viewHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (viewHolder.coverImage instanceof ResizeImageView) {
                            // A videoWidth of 0 is treated as unknown size, and the cover keeps
                            // its own proportions apart from the screen scale.
                            if (mData.videoWidth != 0) {
                                ((ResizeImageView) viewHolder.coverImage).setCoverSize(mData.videoWidth, mData.videoHeight);
                            }
                            ((ResizeImageView) viewHolder.coverImage).setScreenScale(6);
                        }
                        viewHolder.coverImage.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Glide calls this when the request is cleared; showing the placeholder
                        // drops the reference to the old drawable.
                        viewHolder.coverImage.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        viewHolder.coverImage.setImageDrawable(errorDrawable);
                    }
                });
        viewHolder.shortVideoLayout.setData(mData);
        viewHolder.shortVideoLayout.setScreenScale(getScreenScale());
        viewHolder.shareButton.setOnClickListener(v -> {
            if (!QuickClickUtils.isQuick()) {
                showShareDialog();
            }
        });

        // The banner is shown only when the source app is not installed and its icon, name, slogan
        // and deeplink are all non-empty; otherwise it is hidden.
        if (mData.appSourceVo != null && !AppUtil.isAppInstalled(getContext(), mData.appSourceVo.appPackage)
                && !TextUtils.isEmpty(mData.appSourceVo.appIcon)
                && !TextUtils.isEmpty(mData.appSourceVo.appName)
                && !TextUtils.isEmpty(mData.appSourceVo.appSlogan)
                && !TextUtils.isEmpty(mData.appSourceVo.deeplink)) {
            mFromWeishi = true;
            viewHolder.sourceLayout.setVisibility(View.VISIBLE);
            viewHolder.sourceDesc.setText(mData.appSourceVo.appSlogan);
            // Tapping the banner opens the source app's deeplink.
            viewHolder.sourceLayout.setOnClickListener(v -> AppUtil.openDeepLink(getContext(), mData.appSourceVo.deeplink));
            if (!TextUtils.isEmpty(mData.appSourceVo.appIcon)) {
                viewHolder.sourceIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(), mData.appSourceVo.appIcon, viewHolder.sourceIcon);
            } else {
                viewHolder.sourceIcon.setVisibility(View.GONE);
            }
        } else {
            mFromWeishi = false;
            viewHolder.sourceLayout.setVisibility(View.GONE);
        }

        viewHolder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the user area raise the author action with the model id as its argument.
                raiseAction(R.id.action_right_to_video_author_name, mData.getId());
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        // Only an Integer payload equal to like_button is handled here; other payloads are left to
        // the base class.
        if (payloads != null) {
            for (Object payload : payloads) {
                if (payload instanceof Integer && ((Integer) payload).intValue() == R.id.like_button) {
                    updateInfoView(holder);
                    // The verified label depends on mDocInfo, so it is refreshed only after a
                    // DocInfo has been stored.
                    if (dataLoadCompleted) {
                        updateUserVerified(holder);
                    }
                }
            }
        }
    }

    @Override
    protected void addSensorParams(JSONObject jsonData) {
        super.addSensorParams(jsonData);
        if (jsonData != null) {
            try {
                // Adds the from-path under "entry"; a failing put is swallowed so tracking can't
                // break the caller.
                jsonData.put("entry", getFromPath());
            } catch (Exception e) {
            }
        }
    }

    protected String getShareUrl() {
        return ShareUtil.getInstance().getShareUrl(mData);
    }

    /**
     * First raises the share-dialog action, then starts an activity with the model, the nh_path
     * extra and the share track item as extras.
     */
    private void showShareDialog() {
        raiseAction(R.id.action_show_share_dialog, mData);
        Intent intent = new Intent("com.qxr.feed.action.transition.ForFeed");
        intent.putExtra("key_share_home_base_model", mData);
        intent.putExtra("key_share_view_object_path", getStringExtraValue("nh_path"));
        intent.putExtra("key_share_video_track_item", getTrackItem(mData, UserActionModel.EVENT_TYPE.item_share));
        AppUtil.startActivity(getContext(), intent);
    }

    private void updateInfoView(ViewHolder holder) {
        holder.likeButton.setSelected(mData.isLike());
        // The formatted count is shown only when it is non-zero and a comment URL exists;
        // otherwise the generic comment label is shown.
        holder.commentCountTextView.setText(mData.getCommentCnt() != 0 && !TextUtils.isEmpty(mData.getCommentUrl()) ? NumUtils.format(getContext(), mData.getCommentCnt())
                : getContext().getString(R.string.comment_text));
        // Runs on every like_button payload; it does nothing until a DocInfo has been stored.
        resetFragment(mDocInfo);

    }

    private void updateUserVerified(ViewHolder holder) {
        if (mDocInfo != null && !TextUtils.isEmpty(mDocInfo.userVerifiedContent)) {
            holder.mTvUserVerified.setVisibility(View.VISIBLE);
            holder.mTvUserVerified.setText(mDocInfo.userVerifiedContent);
        } else {
            holder.mTvUserVerified.setVisibility(View.GONE);
        }
    }

    //小视频作者且当前为第一页时，切换为PGC视频页
    private void resetFragment(DocInfo data) {
        if (data == null) {
            return;
        }
        Context context = getContext();
        // Only applies when the context is a ShortVideoActivity itself and the author type is
        // exactly "MiniVideo".
        if (context instanceof ShortVideoActivity && (data.authorInfo != null && TextUtils.equals(data.authorInfo.authorType, "MiniVideo"))) {
            ShortVideoActivity shortVideoActivity = (ShortVideoActivity) context;
            if (shortVideoActivity.getCurrentPageIndex() == 0) {
                shortVideoActivity.addFragmentForType(ShortVideoActivity.Type.PGC_VIDEO.toString());
                shortVideoActivity.markNeedRefresh();
            }
        }
    }

    /**
     * Adds the collapsible title, verified label, user area, source banner views and the current
     * cover target to the base holder.
     */
    public static class ViewHolder extends ShortVideoViewObject.ViewHolder {
        public CollapsibleTextLayout contentTextView;
        public TextView mTvUserVerified;
        public View userLayout;
        public View sourceLayout;
        public ImageView sourceIcon;
        public TextView sourceDesc;
        /**
         * Kept so the next bind can clear this request before starting a new one.
         */
        CustomTarget<Drawable> coverTarget;

        public ViewHolder(View itemView) {
            super(itemView);
            userLayout = itemView.findViewById(R.id.ll_user);
            sourceLayout = itemView.findViewById(R.id.ll_source);
            sourceIcon = (ImageView) itemView.findViewById(R.id.iv_source);
            sourceDesc = (TextView) itemView.findViewById(R.id.tv_source);
            contentTextView = (CollapsibleTextLayout) itemView.findViewById(R.id.ct_content);
            // The title collapses to three lines.
            contentTextView.setCollpasMaxLines(3);
            mTvUserVerified = (TextView) itemView.findViewById(R.id.tv_user_verified_content);
        }

        @Override
        public void onPlayStateChanged(int event, String description) {
            super.onPlayStateChanged(event, description);
        }
    }
}
