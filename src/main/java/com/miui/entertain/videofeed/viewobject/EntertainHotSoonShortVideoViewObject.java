/*
 * Binds one short-video feed item to its list holder: cover image, title, author, source-app
 * banner, comment and like counts, and a sound toggle with a timed countdown. A full bind in
 * onBindViewHolder(holder) sets everything from mData and the stored voice preferences. The
 * payload overload sends Integer and String payloads to partial updates, so adapter-wide
 * notifications such as the sound state only touch the views that changed. onBindDocInfo merges
 * later-loaded detail data into mData and requests a like_button payload, which updateInfoView
 * renders. mVoiceobjectAnimator is shared by the start, pause, resume and stop payload handlers,
 * and it reports its end and pause through raiseAction.
 */
package com.miui.entertain.videofeed.viewobject;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.entertain.videofeed.model.EntertainHotsoonLocal;
import com.miui.entertain.videofeed.ui.activity.EntertainVideoCommonActivity;
import com.miui.entertain.videofeed.utils.EntertainCommentUtils;
import com.miui.entertain.videofeed.utils.EntertainVideoPreloadUtils;
import com.miui.entertain.videofeed.utils.EntertainVoicePreference;
import com.miui.entertain.videofeed.view.EntertainCollapsibleTextLayout;
import com.miui.entertain.videofeed.view.EntertainMaskTransitionView;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ShareUtil;
import com.miui.newhome.util.VideoPreloadUtil;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.ImageConfig;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.CustomProgressBar;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class EntertainHotSoonShortVideoViewObject extends EntertainShortVideoViewObject<EntertainHotSoonShortVideoViewObject.ViewHolder> {

    private static final String TAG = "EntertainHotSoonShortVideoViewObject";
    /**
     * The progress bar's max is set to MAX_PROGRESS before each countdown. ObjectAnimator resolves
     * PROGRESS_PROPERTY to a setProgress setter on the target bar, so the string must keep
     * matching that setter name.
     */
    public static final int MAX_PROGRESS = 100;
    public static final String PROGRESS_PROPERTY = "progress";
    /**
     * The payload handler in onBindViewHolder(holder, payloads) matches these keys with equals. A
     * sender must pass the same constant, and only the string's identity matters, not its wording.
     */
    public static final String HIDE_ALL_VIEW = "隐藏界面所有按钮";
    public static final String SHOW_ALL_VIEW = "显示界面所有按钮";
    public static final String STATIC_EXTRA_KEY_WEISHI_DOWNLOAD = "weishi_download";
    public static final String VIEW_TYPE_HOT_SOON = "火山";
    public static final String CLICK_FROM_WEISHI = "微视下载按钮";
    public static final String SHOW_INFO_VIEW_ANIMATION = "封面渐隐动画";
    public static final String INFO_LAYOUT_ALPHA_RESET = "重置交互区透明度";
    public static final String PAUSE_VIDEO = "视频暂停播放";

    //动态控制声音拨片Icon状态,Icon图标常驻画面一段时间后消失的动画
    public static final String VOICE_START_ANIM_TIPS = "开启声音动画和倒计时提示";
    public static final String HIDE_PREPARE_VOICE_STATE = "hide更新voice状态";
    public static final String VOICE_STOP_ANIM_TIPS = "停止声音动画和倒计时提示";
    public static final String VOICE_PAUSE_ANIM_TIPS = "暂停声音动画和倒计时提示";
    public static final String UPDATE_LIKE_VOICE_CLOSE_STATE = "更新声音图片状态";
    public static final String VOICE_RESUME_ANIM_TIPS = "继续声音动画和倒计时提示";
    public static final String UPDATE_VOICE_HIDE_COMMENT_BUTTOM = "关闭评论按钮";


    /**
     * Stays null until onBindDocInfo receives non-null detail data. The full bind shows the
     * verified text only after that.
     */
    private DocInfo mDocInfo;
    /**
     * A new animator is created on every countdown start. Pause, resume and stop act only on the
     * latest one stored here.
     */
    private ObjectAnimator mVoiceobjectAnimator;
    /**
     * Set on every full bind: true when the source-app banner is shown, false otherwise.
     */
    private boolean mFromWeishi = false;
    public HotsoonModel mData;
    /**
     * The constructor sets mDocInfoLoading to true. dataLoadCompleted turns true only in
     * onBindDocInfo, once a non-null DocInfo has been merged.
     */
    boolean mDocInfoLoading = false;
    boolean dataLoadCompleted = false;

    public EntertainHotSoonShortVideoViewObject(Context context, HotsoonModel data, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionFactory, viewObjectFactory);
        mData = data;
        this.mDocInfoLoading = true;
    }

    /**
     * Returns {width, height} of the first cover image, for example {720, 1280}. Returns null when
     * mData is null or the image list is null or empty.
     */
    private int[] getCoverImageSize() {
        if (mData == null) {
            return null;
        }
        List<Image> coverImages = mData.getImages();
        int[] ret = null;
        if (coverImages == null || coverImages.isEmpty()) {
            return ret;
        }
        return new int[]{coverImages.get(0).width, coverImages.get(0).height};
    }

    /**
     * getFrameAtTime() with no arguments returns a representative frame. Any exception while
     * reading the URL is printed and the method returns null. The finally block releases the
     * retriever on both the success and failure paths.
     */
    private Bitmap getNetVideoBitmap(String videoUrl) throws IOException {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap());
            // 获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        return bitmap;
    }

    /**
     * The whole model goes to the ShareUtil singleton, which builds the URL from it.
     */
    protected String getShareUrl() {
        return ShareUtil.getInstance().getShareUrl(mData);
    }

    @Override
    public String getItemType() {
        return "author";
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_entertain_short_video;
    }

    /**
     * Runs the base preload first, then this feature's own preloader for mData. After that it
     * clears tempTrackedItem and calls getTrackedItem again.
     */
    @Override
    public void preload(VideoPreloadUtil videoPreloadUtil) {
        super.preload(videoPreloadUtil);
        EntertainVideoPreloadUtils.getInstance(getContext()).tryPreload(mData);
        tempTrackedItem = null;
        getTrackedItem();
    }

    /**
     * Cancels on the same preloader singleton that preload used for mData.
     */
    public void cancelPreload() {
        EntertainVideoPreloadUtils.getInstance(getContext()).cancelPreload(mData);
    }

    @Override
    public String getVideoUrl() {
        // Precedence: realVideoUrl whenever it is non-null (even if empty), then getVideoUrl(),
        // then "". For example, realVideoUrl null and getVideoUrl() "a" gives "a". The result is
        // never null.
        return mData == null ? "" : (mData.realVideoUrl != null ? mData.realVideoUrl : (mData.getVideoUrl() == null ? "" : mData.getVideoUrl()));

    }

    @Override
    public long getVideoDuration() {
        // The 1000L operand makes the multiplication long, so a duration of 15 becomes 15000. A
        // null model gives 0.
        return mData != null ? mData.getDuration() * 1000L : 0L;
    }

    @Override
    public long getVideoSize() {
        return 0L;
    }

    @Override
    public String getCoverUrl() {
        // Unlike the other getters, this one does not check mData for null, so callers need a
        // bound model. Order: the first-image string, then the url of the first Image, then ""
        // when there are no images.
        if (!TextUtils.isEmpty(mData.getFirstImage())) {
            return mData.getFirstImage();
        }
        List<Image> coverImages = mData.getImages();
        if (coverImages == null || coverImages.isEmpty()) {
            return "";
        }
        return coverImages.get(0).url;
    }

    /**
     * Ignores a null DocInfo, leaving mDocInfo and dataLoadCompleted unchanged.
     */
    public void onBindDocInfo(DocInfo docInfo) {
        if (docInfo == null) {
            return;
        }
        // If the item is liked locally, the incoming count is raised by one before copying, so
        // likeCnt 41 becomes 42 with like set to true.
        if(EntertainCommentUtils.isLiked(mData.getId())) {
            docInfo.likeCnt++;
            docInfo.like = true;
        }

        this.dataLoadCompleted = true;
        this.mDocInfo = docInfo;
        // docInfo.shareInfo must be non-null here. Its image is replaced by the cover URL before
        // it is pushed into mData.
        this.mDocInfo.shareInfo.shareImageUrl = getCoverUrl();
        mData.setShareInfo(docInfo.shareInfo);
        mData.setLikeCnt(docInfo.likeCnt);
        mData.setCommentCnt(docInfo.commentCnt);
        // The like_button payload reaches updateInfoView through the payload overload, which
        // refreshes like and comment counts without a full rebind.
        notifyChanged(R.id.like_button);
    }

    /**
     * Animates the info layout's alpha from its current value up to 1 over 400 ms. The
     * SHOW_INFO_VIEW_ANIMATION payload triggers it to reveal a layout hidden by the full bind.
     */
    public void startDetailAnimation(ViewHolder holder) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.mInfoLayout, "alpha", 1.0f).setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        // The base bind runs even when mData is null. Only this class's own binding is skipped.
        super.onBindViewHolder(holder);
        if (mData == null) {
            return;
        }
        // The back-reference and text listener let the collapsible title resize the bottom shadow
        // through ViewHolder.onChange.
        holder.viewObject = this;
        holder.contentTextView.setTextStateChangeListener(holder);

        // While the static EntertainMaskTransitionView.isAddCover flag is set, the item at
        // position 0 starts with its info layout invisible. The else branch sets alpha back to 1
        // because a recycled holder may still carry alpha 0.
        if (EntertainMaskTransitionView.isAddCover && holder.getLayoutPosition()==0) {
            holder.mInfoLayout.setAlpha(0.0f);
        } else {
            holder.mInfoLayout.setAlpha(1.0f);
        }

        updateCommentButton(holder);

        // setExpand(false) collapses the title on every bind, since a recycled holder may still be
        // expanded from another item.
        if (!TextUtils.isEmpty(mData.getTitle())) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(mData.getTitle());
            holder.contentTextView.setExpand(false);
        } else {
            holder.contentTextView.setVisibility(View.GONE);
        }

        if (mDocInfo != null && !TextUtils.isEmpty(mDocInfo.userVerifiedContent)) {
            holder.mTvUserVerified.setVisibility(View.VISIBLE);
            holder.mTvUserVerified.setText(mDocInfo.userVerifiedContent);
        } else {
            holder.mTvUserVerified.setVisibility(View.GONE);
        }

        // The avatar is drawn as a circle with a white stroke of width 6, with default_avatar as
        // the placeholder. The avatar view is hidden when there is no avatar URL.
        FollowAbleModel followAbleModel = mData.getFollowableRole();
        if (followAbleModel != null) {
            holder.userNameTextView.setText("@" + followAbleModel.getName());
            if (!TextUtils.isEmpty(followAbleModel.getAvatar())) {
                holder.userIconImageView.setVisibility(View.VISIBLE);
                ImageConfig.Stroke stroke = new ImageConfig.Stroke();
                stroke.color = getContext().getResources().getColor(R.color.white_no_dark, getContext().getTheme());
                stroke.width = 6;
                ImageLoader.loadCircleImageWithStroke(getContext(), followAbleModel.getAvatar(), R.drawable.default_avatar, holder.userIconImageView, stroke);
            } else {
                holder.userIconImageView.setVisibility(View.GONE);
            }
        }
        // When the integer result of dividing the absolute screen height by the width is 1, the
        // cover is stretched with FIT_XY. Any other result crops with CENTER_CROP.
        if ((DisplayUtil.getAbsolutelyScreenHeight() / DisplayUtil.getAbsolutelyScreenWidth()) == 1) {
            holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // dontAnimate() makes Glide show the cover without a transition.
        GlideApp.with(getContext()).load(getCoverUrl()).dontAnimate().into(holder.coverImage);
        holder.shortVideoLayout.setData(mData);

        holder.shareButton.setOnClickListener(view -> showShareDialog());
        // The source banner appears only when the source app is not installed and its icon, name,
        // slogan and deeplink are all non-empty. Tapping the banner opens the deeplink.
        if (mData.appSourceVo != null && !AppUtil.isAppInstalled(getContext(), mData.appSourceVo.appPackage) && !TextUtils.isEmpty(mData.appSourceVo.appIcon)
                && !TextUtils.isEmpty(mData.appSourceVo.appName) && !TextUtils.isEmpty(mData.appSourceVo.appSlogan) && !TextUtils.isEmpty(mData.appSourceVo.deeplink)) {
            mFromWeishi = true;
            holder.sourceLayout.setVisibility(View.VISIBLE);
            holder.sourceDesc.setText(mData.appSourceVo.appSlogan);
            holder.sourceLayout.setOnClickListener(v -> AppUtil.openDeepLink(getContext(), mData.appSourceVo.deeplink));
            if (!TextUtils.isEmpty(mData.appSourceVo.appIcon)) {
                holder.sourceIcon.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(mData.appSourceVo.appIcon).into(holder.sourceIcon);
            } else {
                holder.sourceIcon.setVisibility(View.GONE);
            }
        } else {
            mFromWeishi = false;
            holder.sourceLayout.setVisibility(View.GONE);
        }


        // A tap on the author area becomes an action carrying the item id. The handler lives with
        // whoever receives raiseAction.
        holder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                raiseAction(R.id.action_right_to_video_author_name,mData.getId());
            }
        });

        // renderSoundLayout sets the sound icon and mute state and attaches the tap listener.
        renderSoundLayout(holder);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, List<Object> payloads) {
        // Payloads are handled in list order, so a list holding several keys applies each update
        // in turn. Integers other than R.id.like_button, unknown strings and other types are
        // ignored.
        super.onBindViewHolder(holder, payloads);
        if (payloads == null) {
            return;
        }
        for (Object payload : payloads) {
            if (payload instanceof Integer) {
                int id = (int) payload;
                if (id == R.id.like_button) {
                    updateInfoView(holder);
                }
            } else if (payload instanceof String) {
                String stringPayload = (String) payload;
                if (UPDATE_VOICE_HIDE_COMMENT_BUTTOM.equals(stringPayload)) {
                    updateCommentButton(holder);
                } else if (PAUSE_VIDEO.equals(stringPayload)) {
                    //需要无论如何都停止播放视频
                    holder.pauseAnyWay();
                } else if (VOICE_START_ANIM_TIPS.equals(stringPayload)) {
                    startVoiceAnim(holder);
                } else if (VOICE_STOP_ANIM_TIPS.equals(stringPayload)) {
                    stopVoiceAnim(holder);
                } else if (VOICE_PAUSE_ANIM_TIPS.equals(stringPayload)) {
                    pauseVoiceAnim();
                } else if (VOICE_RESUME_ANIM_TIPS.equals(stringPayload)) {
                    resumeVoiceAnim();
                } else if (UPDATE_LIKE_VOICE_CLOSE_STATE.equals(stringPayload)) {
                    updatePlayVoiceState(holder);
                } else if (HIDE_PREPARE_VOICE_STATE.equals(stringPayload)) {
                    prepareStartVoiceAnim(holder);
                } else if (HIDE_ALL_VIEW.equals(stringPayload)) {
                    updateAllViewVisibility(holder, false);
                } else if (SHOW_ALL_VIEW.equals(stringPayload)) {
                    updateAllViewVisibility(holder, true);
                } else if (SHOW_INFO_VIEW_ANIMATION.equals(stringPayload)) {
                    startDetailAnimation(holder);
                } else if (INFO_LAYOUT_ALPHA_RESET.equals(stringPayload)) {
                    holder.mInfoLayout.setAlpha(1.0f);
                }
            }
        }
    }
    /***
     * 准备声音小喇叭变成带转盘的
     */
    private void prepareStartVoiceAnim(ViewHolder holder) {
        holder.videoVoiceIv.setImageResource(R.drawable.ic_entertain_video_voice_close_progress);
    }

    /**
     * 更新播放状态
     */
    private void updatePlayVoiceState(ViewHolder holder) {
        // If the user has not turned sound on through the icon, the stored voice state is forced
        // off and the video is muted. Otherwise the icon and mute state follow the stored state.
        // The countdown views are hidden in both cases. The icon tap broadcasts this update to
        // every item through notifyChangedAll, so all of them stay in sync.
        if (!EntertainVoicePreference.isSoundClickedOpenIcon()) {
            EntertainVoicePreference.setVoiceState(getContext(), false);
            holder.videoVoiceIv.setImageResource(R.drawable.ic_entertian_video_voice_close);
            holder.shortVideoLayout.setVideoMute(true);
        } else {
            boolean voiceState = EntertainVoicePreference.getVoiceState(getContext());
            holder.videoVoiceIv.setImageResource(voiceState ? R.drawable.ic_entertain_video_voice_open : R.drawable.ic_entertian_video_voice_close);
            holder.shortVideoLayout.setVideoMute(!voiceState);
        }
        holder.voiceOpenProgressBar.setVisibility(View.INVISIBLE);
        holder.voiceOpenCountDownTv.setVisibility(View.INVISIBLE);
    }

    /**
     * 开始声音动画提示
     *
     * @param holder
     */
    private void startVoiceAnim(final ViewHolder holder) {
        if (mData == null) {
            return;
        }
        EntertainHotsoonLocal entertainHotsoonLocal = mData.entertainHotsoonLocal;
        // The countdown runs only when the item's local state requests it and the system volume is
        // not muted. Otherwise only the bar and text are hidden, and the icon is left as it is.
        if (entertainHotsoonLocal == null || !entertainHotsoonLocal.isShowVoiceCountDown() || EntertainVoicePreference.isSystemVolumeMute()) {
            holder.voiceOpenProgressBar.setVisibility(View.INVISIBLE);
            holder.voiceOpenCountDownTv.setVisibility(View.INVISIBLE);
        } else {
            holder.videoVoiceIv.setImageResource(R.drawable.ic_entertain_video_voice_close_progress);
            holder.voiceOpenCountDownTv.setVisibility(View.VISIBLE);
            holder.voiceOpenProgressBar.setVisibility(View.VISIBLE);
            // The bar is reset to 0..100 and animated linearly to its max over 2900 ms, so at 1450
            // ms it shows about 50.
            holder.voiceOpenProgressBar.setMax(MAX_PROGRESS);
            holder.voiceOpenProgressBar.setProgress(0);
            int max = holder.voiceOpenProgressBar.getMax();
            mVoiceobjectAnimator = ObjectAnimator.ofInt(holder.voiceOpenProgressBar, PROGRESS_PROPERTY, max)
                    .setDuration(2900);
            mVoiceobjectAnimator.setInterpolator(new LinearInterpolator());
            mVoiceobjectAnimator.start();
            // The listener is attached after start(). It raises action_entertain_voice_anim_end
            // when the animator ends, which includes the end() call in stopVoiceAnim.
            mVoiceobjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator, boolean isReverse) {
                    raiseAction(R.id.action_entertain_voice_anim_end);
                }
            });
        }

    }

    /**
     * Makes sure the item has local state, then turns its countdown off, so a later
     * VOICE_START_ANIM_TIPS payload only hides the countdown views.
     */
    private void updateItemData(boolean showVoiceCountDown) {
        EntertainHotsoonLocal entertainHotsoonLocal = mData.entertainHotsoonLocal;
        if (entertainHotsoonLocal == null) {
            entertainHotsoonLocal = new EntertainHotsoonLocal();
        }
        entertainHotsoonLocal.setShowVoiceCountDown(false);
        mData.entertainHotsoonLocal = entertainHotsoonLocal;
    }

    /**
     * 暂停声音图片倒计时动画
     */

    private void pauseVoiceAnim() {
        // Pauses only a running animator, so the pause action is raised only when something was
        // actually paused.
        if (mVoiceobjectAnimator != null && mVoiceobjectAnimator.isRunning()) {
            mVoiceobjectAnimator.pause();
            raiseAction(R.id.action_entertain_voice_anim_pause);
        }
    }

    private void resumeVoiceAnim() {
        // ValueAnimator.resume() does nothing unless the animator is paused, so a stray resume
        // after stop or end has no effect.
        if (mVoiceobjectAnimator != null) {
            mVoiceobjectAnimator.resume();
        }
    }

    /**
     * 停止声音动画并隐藏倒计时提示
     *
     * @param holder
     */
    private void stopVoiceAnim(final ViewHolder holder) {
        // end() jumps the bar to its final value and fires the end listener, so stopping also
        // raises the end action. The countdown views are hidden even when no animator is running.
        if (mVoiceobjectAnimator != null && mVoiceobjectAnimator.isRunning()) {
            mVoiceobjectAnimator.end();
        }
        holder.voiceOpenCountDownTv.setVisibility(View.INVISIBLE);
        holder.voiceOpenProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 渲染声音开启的图片
     *
     * @param holder
     */
    private void renderSoundLayout(final ViewHolder holder) {
        renderVoiceState(holder);
        // When the system volume is not muted, a tap flips the stored voice state and records the
        // icon as the open style. It also stores whether the tap turned sound on, for example
        // false becomes true, so every item unmutes in updatePlayVoiceState. A tap from true back
        // to false takes the forced-mute branch. The tap also clears this item's countdown and
        // reports the change. The R.id.iv_video_voice action is raised even while the system
        // volume is muted.
        holder.videoVoiceIv.setOnClickListener(v -> {
            if (!EntertainVoicePreference.isSystemVolumeMute()) {
                EntertainVoicePreference.setVoiceOpenStyle(getContext(), "icon");
                boolean voiceState = EntertainVoicePreference.getVoiceState(getContext());
                EntertainVoicePreference.setVoiceState(getContext(), !voiceState);
                EntertainVoicePreference.setSoundClickedOpenIcon(!voiceState);
                updateItemData(voiceState);
                holder.reportVideoSound();
                //通知当前列表所有条目，图片话声音的状态,只改变状态可以交于payload处理
                if (getAdapter() != null) {
                    getAdapter().notifyChangedAll(UPDATE_LIKE_VOICE_CLOSE_STATE);
                }
            }
            raiseAction(R.id.iv_video_voice);
        });
    }

    private void renderVoiceState(final ViewHolder holder) {

        // When stored sound is on, the icon shows open and the video plays unmuted with the
        // countdown hidden. Otherwise the video is muted.
        if (EntertainVoicePreference.getVoiceState(getContext())) {//开启了声音
            holder.videoVoiceIv.setImageResource(R.drawable.ic_entertain_video_voice_open);
            holder.voiceOpenProgressBar.setVisibility(View.INVISIBLE);
            holder.voiceOpenCountDownTv.setVisibility(View.INVISIBLE);
            holder.shortVideoLayout.setVideoMute(false);
        } else {
            if (!EntertainVoicePreference.isSystemVolumeMute()&&EntertainVoicePreference.getVoiceState(getContext())) {
                holder.videoVoiceIv.setImageResource(R.drawable.ic_entertain_video_voice_close_progress);
                holder.shortVideoLayout.setVideoMute(!EntertainVoicePreference.getVoiceState(getContext()));
                holder.shortVideoLayout.setVideoMute(true);
            } else {
                holder.videoVoiceIv.setImageResource(R.drawable.ic_entertian_video_voice_close);
                holder.voiceOpenProgressBar.setVisibility(View.INVISIBLE);
                holder.voiceOpenCountDownTv.setVisibility(View.INVISIBLE);
                holder.shortVideoLayout.setVideoMute(true);
            }
        }
    }

    private void updateCommentButton(ViewHolder holder) {
        // The comment button and its count are shown only when the local preference
        // entertain_video_comment_show is true, which defaults to false.
        if (PreferenceUtil.getLocalInstance().getBoolean("entertain_video_comment_show", false)) {
            holder.commentButton.setVisibility(View.VISIBLE);
            holder.commentCountTextView.setVisibility(View.VISIBLE);
        } else {
            holder.commentButton.setVisibility(View.GONE);
            holder.commentCountTextView.setVisibility(View.GONE);
        }
    }

    private void updateInfoView(ViewHolder holder) {
        holder.likeButton.setImageResource(R.drawable.entertain_list_short_video_like);
        holder.likeButton.setSelected(mData.isLike());
        // A zero count shows a placeholder label string instead of a number. Nonzero counts are
        // formatted by NumUtils.
        holder.commentCountTextView.setText(mData.getCommentCnt() == 0 ? getContext().getString(R.string.comment_text) : NumUtils.format(getContext(), mData.getCommentCnt()));
        holder.likeCountTextView.setText(mData.getLikeCnt() == 0 ? getContext().getString(R.string.detail_dialog_edit_like) : NumUtils.format(getContext(), mData.getLikeCnt()));
    }

    private void updateAllViewVisibility(ViewHolder holder, boolean isShow) {
        // Visibility switches before the fade starts, so the alpha-in or alpha-out animation runs
        // on a view that already has its new visibility.
        holder.mInfoLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.mInfoLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), isShow ? R.anim.dkplayer_anim_alpha_in : R.anim.dkplayer_anim_alpha_out));
    }

    private void updateUserVerified(ViewHolder holder) {
        if (mDocInfo != null && !TextUtils.isEmpty(mDocInfo.userVerifiedContent)) {
            holder.mTvUserVerified.setVisibility(View.VISIBLE);
            holder.mTvUserVerified.setText(mDocInfo.userVerifiedContent);
        } else {
            holder.mTvUserVerified.setVisibility(View.GONE);
        }
    }
    /**
     * Stores the nh_path page type on mData before serializing it into the bundle. sound_state is
     * the inverse of the stored voice state, so it is true when sound is off. isFromShare is set
     * after the dialog activity is started.
     */
    private void showShareDialog() {
        Bundle bundle = new Bundle();
        String pageType = getStringExtraValue("nh_path");
        mData.setPageType(pageType);
        bundle.putSerializable("key_data",mData);
        bundle.putBoolean("sound_state",!EntertainVoicePreference.getVoiceState(getContext()));
        EntertainVideoCommonActivity.start(getContext(),"type_share_dialog",bundle);
        isFromShare = true;
    }

    /**
     * The pause flag is a static field of the base class, so resetting it affects every instance
     * at once.
     */
    public static void resetInit(){
        EntertainShortVideoViewObject.isPause = false;
    }

    /**
     * Receives the collapsible title's expand and collapse events and resizes the bottom shadow to
     * match.
     */
    public static class ViewHolder extends EntertainShortVideoViewObject.ViewHolder implements EntertainCollapsibleTextLayout.TextStateListener {
        public EntertainHotSoonShortVideoViewObject viewObject;
        public CustomProgressBar voiceOpenProgressBar;
        public ImageView videoVoiceIv;
        public TextView voiceOpenCountDownTv;
        public View userLayout;
        public View bottomShadow;
        public View sourceLayout;
        public ImageView sourceIcon;
        public TextView sourceDesc;
        public EntertainCollapsibleTextLayout contentTextView;
        public TextView mTvUserVerified;

        public ViewHolder(View view) {
            super(view);
            voiceOpenProgressBar = view.findViewById(R.id.progress_voice);
            videoVoiceIv = view.findViewById(R.id.iv_video_voice);
            voiceOpenCountDownTv = view.findViewById(R.id.tv_voice_open_count_down);
            userLayout = view.findViewById(R.id.ll_user);
            sourceLayout = view.findViewById(R.id.ll_source);
            sourceIcon = view.findViewById(R.id.iv_source);
            sourceDesc = view.findViewById(R.id.tv_source);
            contentTextView = view.findViewById(R.id.ct_content);
            // The title collapses to at most 4 lines.
            contentTextView.setCollpasMaxLines(4);
            mTvUserVerified = view.findViewById(R.id.tv_user_verified_content);
            bottomShadow = view.findViewById(R.id.video_bottom_shadow_cover);
        }



        @Override
        public void onChange(boolean isExpand) {
            // Expanded text gets the long shadow at dp_648 tall. Collapsed text gets the short
            // shadow at dp_328. The width is always match-parent.
            ViewGroup.LayoutParams layoutParams = bottomShadow.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int drawableId;
            Resources resources = bottomShadow.getContext().getResources();
            if (isExpand){
                drawableId = R.drawable.entertain_video_long_shadow;
                layoutParams.height = (int) resources.getDimension(R.dimen.dp_648);
            }else{
                drawableId = R.drawable.entertain_video_bottom_shadow;
                layoutParams.height =  (int) resources.getDimension(R.dimen.dp_328);
            }
            bottomShadow.setLayoutParams(layoutParams);
            bottomShadow.setBackground(resources.getDrawable(drawableId ,null));
        }

        @Override
        public void onPlayStateChanged(int playState, String info) {
            super.onPlayStateChanged(playState, info);
        }
    }

}
