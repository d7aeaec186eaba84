/*
 * Runs an activity whose only content is a dialog inviting the user to switch the home feed style,
 * with a muted, looping preview of the video passed as an extra. onCreate registers a receiver for
 * close-system-dialogs broadcasts, reads the user group, a timestamp and the video model, and
 * builds and shows the dialog. The user group picks the title, the tracking popup type and, on
 * agree, the feed style to switch to. Agree, cancel and back store preferences that turn the guide
 * off, and dismissing the dialog releases the video and finishes the activity. A local preference
 * counts exposures between clicks for tracking.
 */
package com.miui.entertain.videofeed.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.entertain.feed.utils.ToastHelper;
import com.miui.entertain.videofeed.utils.EntertainVideoPreloadUtils;
import com.miui.entertain.videofeed.view.LocalVideoView;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.NHApplication;
import com.miui.newhome.base.BaseActivity;
import com.miui.newhome.base.Settings;
import com.miui.newhome.statistics.OneTrackHelper;
import com.miui.newhome.util.MapUtils;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.imageloader.ImageConfig;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.videoview.NHVideoPlayerHelper;
import com.galterex.pro.config.ExoMediaPlayer;
import com.galterex.pro.config.PlayerOptions;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import miuix.appcompat.app.AlertDialog;

/**
 * 引导用户切换首页信息流样式的弹窗
 */
public class EntertainGuideDialogActivity extends BaseActivity {
    /**
     * Intent extra keys for the video model, which is read as a HotsoonModel; the user group; and
     * the timestamp stored when the guide is turned off.
     */
    public static final String KEY_GUIDE_VIDEO_MODEL = "key_guide_video_model";
    public static final String KEY_USER_GROUP_TYPE = "key_user_group_type";
    public static final String KEY_USER_GROUP_TIME = "key_user_group_time";
    /**
     * Home feed style captured at creation. It is saved as the previous style when the user
     * agrees.
     */
    private int mCurrentHomeFeedStyle;
    private AlertDialog mDialog;
    private HomeVideoModel mGuideVideoModel;
    /**
     * Weak reference to the dialog's video view. initViewByStyle sets it, and the dismiss listener
     * reads it to release the player.
     */
    private WeakReference<LocalVideoView> mVideoViewReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overrideAnim = true;
        super.onCreate(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        mCurrentHomeFeedStyle = Settings.getHomeFeedStyle();
        Intent intent = getIntent();
        // Missing group extras give 0, which falls to the default title and popup type.
        int userGroup = intent.getIntExtra(KEY_USER_GROUP_TYPE, 0);
        long forbidShowGuideTime = intent.getLongExtra(KEY_USER_GROUP_TIME, 0);
        // The cast throws if the extra is another HomeVideoModel type. A missing extra leaves
        // null, which initViewByStyle dereferences.
        mGuideVideoModel = (HotsoonModel) intent.getSerializableExtra(KEY_GUIDE_VIDEO_MODEL);
        showDialogs(this, userGroup, forbidShowGuideTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Dismissing here also runs the dismiss listener, which releases the video and calls
        // finish again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Number of dialog shows since the last click, kept in local preferences across launches.
     */
    private int getExposedCount() {
        return PreferenceUtil.getLocalInstance().getInt("entertain_guild_dialog_exposed_cnt", 0);
    }

    private void setExposedCount(int count) {
        PreferenceUtil.getLocalInstance().setInt("entertain_guild_dialog_exposed_cnt", count);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes on system-dialog close broadcasts, such as pressing home, except when the
            // reason extra is dream.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                    && !"dream".equals(intent.getStringExtra("reason"))) {
                finish();
            }
        }
    };

    /**
     * Views are filled before the dialog is created, and listeners are attached after show. A
     * failure in create or show is only logged, but the exposure is still tracked and the counter
     * still incremented.
     */
    public void showDialogs(Context context, int userGroup, long forbidShowGuideTime) {
        View layout = LayoutInflater.from(context).inflate(R.layout.entertain_guide_dialog_layout, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog_Theme_DayNight);
        builder.setView(layout);
        initViewByStyle(layout, userGroup);
        initVideoDetailLayout(layout);
        initAgreeAndCancel(context, layout, userGroup, forbidShowGuideTime);
        try {
            mDialog = builder.create();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            // Agree, cancel, back and onDestroy all end here, releasing the player and finishing
            // the activity.
            mDialog.setOnDismissListener(dialog -> {
                LocalVideoView videoView = mVideoViewReference.get();
                if (videoView != null) {
                    videoView.release();
                }
                finish();
            });
            // Back on key-up stores the same two preferences as cancel, but sends no click event.
            // Returning false lets the dialog's default back handling cancel and dismiss it.
            mDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    PreferenceUtil.getLocalInstance().setBoolean("key_entertain_guild_dialog_need_to_show", false);
                    PreferenceUtil.getLocalInstance().setLong("key_entertain_forbid_show_dialog_time", forbidShowGuideTime);
                }
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        trackAppWindowExpose(getPopupType(userGroup));
    }

    private void initViewByStyle(View itemView, int userGroup) {
        LocalVideoView videoView = null;
        // Plays the URL that EntertainVideoPreloadUtils derives from the model's realVideoUrl.
        String videoUrl = EntertainVideoPreloadUtils.getInstance(getBaseContext())
                .getVideoUrlWithoutFlag(mGuideVideoModel.realVideoUrl);
        String popupTitle = mGuideVideoModel.getPopupTitle();
        TextView title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView brief = (TextView) itemView.findViewById(R.id.tv_brief);
        title.setText(getGuideDialogTitle(userGroup));
        videoView = (LocalVideoView) itemView.findViewById(R.id.entertain_video_view);
        mVideoViewReference = new WeakReference<>(videoView);
        // The brief line shows only when the model has a popup title.
        if (!TextUtils.isEmpty(popupTitle)) {
            brief.setVisibility(View.VISIBLE);
            brief.setText(popupTitle);
        } else {
            brief.setVisibility(View.GONE);
        }
        // This copy is needed because videoView is assigned twice and so cannot be captured by the
        // lambda.
        LocalVideoView finalVideoView = videoView;
        // Posted, so it runs on the main thread after showDialogs returns and the dialog is shown.
        // It sets up looping, cached, muted ExoMediaPlayer playback with request headers from
        // NHVideoPlayerHelper.
        videoView.post(() -> {
            PlayerOptions.OptionsBuilder builder = new PlayerOptions.OptionsBuilder();
            builder.withLooping();
            builder.withCache();
            builder.withPlayer(new ExoMediaPlayer(finalVideoView.getContext()));
            finalVideoView.setPlayerConfig(builder.build());
            finalVideoView.setMute(true);
            finalVideoView.setScreenScale(3);
            finalVideoView.setUrl(videoUrl, NHVideoPlayerHelper.getInstance().getHeader(videoUrl));
            finalVideoView.start();
        });
    }

    /**
     * Group 2 gets the immersive mini-video title, group 3 the news plus mini-video title, and any
     * other value the entertainment-center title.
     */
    private String getGuideDialogTitle(int userGroup) {
        String guideTips;
        switch (userGroup) {
            case 2:
                guideTips = "邀您体验沉浸小视频";
                break;
            case 3:
                guideTips = "邀您体验资讯&小视频";
                break;
            default:
                guideTips = "邀您体验娱乐中心";
                break;
        }
        return guideTips;
    }

    /**
     * Same grouping as the title, mapped to the popup_type value sent with tracking events.
     */
    private String getPopupType(int userGroup) {
        String popupType;
        switch (userGroup) {
            case 2:
                popupType = "switch_minivideo";
                break;
            case 3:
                popupType = "switch_news_minivideo";
                break;
            default:
                popupType = "swich_entertainment";
                break;
        }
        return popupType;
    }

    private void initVideoDetailLayout(View detailLayout) {
        TextView authorName = detailLayout.findViewById(R.id.tv_author_name);
        ImageView authorAvator = detailLayout.findViewById(R.id.iv_author_avatar);
        TextView videoContent = detailLayout.findViewById(R.id.tv_video_content);
        TextView likeCount = detailLayout.findViewById(R.id.tv_like_count);
        // Without a followable role, the author name and avatar keep their layout defaults.
        FollowAbleModel roleModel = mGuideVideoModel.getFollowableRole();
        if (roleModel != null) {
            authorName.setText("@" + roleModel.getName());
            if (!TextUtils.isEmpty(roleModel.getAvatar())) {
                authorAvator.setVisibility(View.VISIBLE);
                ImageConfig.Stroke stroke = new ImageConfig.Stroke();
                stroke.color = getResources().getColor(R.color.white_no_dark, getTheme());
                stroke.width = 1;
                ImageLoader.loadCircleImageWithStroke(this, roleModel.getAvatar(),
                        R.drawable.default_avatar, authorAvator, stroke);
            } else {
                authorAvator.setVisibility(View.GONE);
            }
        }
        videoContent.setText(mGuideVideoModel.getTitle());
        // Zero likes shows the placeholder string. Otherwise NumUtils formats the count.
        likeCount.setText(mGuideVideoModel.getLikeCnt() == 0 ?
                getString(R.string.detail_dialog_edit_like) : NumUtils.format(this, mGuideVideoModel.getLikeCnt()));
    }

    private void initAgreeAndCancel(Context context, View layout, int userGroup, long forbidShowGuideTime) {
        TextView tvAgree = layout.findViewById(R.id.tv_agree);
        TextView tvCancel = layout.findViewById(R.id.tv_cancel);
        // Agree turns the guide off with its timestamp, marks the switch as coming from the popup
        // with its expose type, saves the prior style under key_popup_last_type, then switches the
        // style.
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackAppWindowClick("agree", getPopupType(userGroup));
                ToastHelper.showToast(context, "切换成功");
                PreferenceUtil.getLocalInstance().setBoolean("key_entertain_guild_dialog_need_to_show", false);
                PreferenceUtil.getLocalInstance().setLong("key_entertain_forbid_show_dialog_time", forbidShowGuideTime);
                PreferenceUtil.getLocalInstance().setBoolean("key_entertain_cta_to_feed", true);
                PreferenceUtil.getLocalInstance().setString("key_entertain_expose_type", "引导弹窗");
                PreferenceUtil.getLocalInstance().setBoolean("key_entertain_popup_change_style", true);
                PreferenceUtil.getLocalInstance().setInt("key_popup_last_type", mCurrentHomeFeedStyle);
                //内部直接切换用户到相应的悦刷形式
                if (userGroup != 2) {
                    // Any group other than 2, such as 3 or the default 0, switches to style 2, and
                    // group 2 switches to style 3 below.
                    Settings.setHomeFeedStyle(2);
                } else {
                    Settings.setHomeFeedStyle(3);
                }
                // Dismiss runs first so the dismiss listener releases the video before every
                // activity, this one included, is finished.
                mDialog.dismiss();
                NHApplication.getInstance().finishAllActivities();//关闭所有打开的页面
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel stores the same guide-off flag and timestamp as agree but leaves the feed
                // style unchanged.
                PreferenceUtil.getLocalInstance().setBoolean("key_entertain_guild_dialog_need_to_show", false);
                PreferenceUtil.getLocalInstance().setLong("key_entertain_forbid_show_dialog_time", forbidShowGuideTime);
                trackAppWindowClick("cancel", getPopupType(userGroup));
                mDialog.dismiss();
            }
        });
    }

    /**
     * Sends the click with the exposure count so far, then resets the count to 0. For example, two
     * shows and then a click report expose_cnt 2, and the next show counts from 1.
     */
    private void trackAppWindowClick(String clickType, String popupType) {
        HashMap<String, Object> params = new HashMap<>(MapUtils.getHashMapWithExpectedSize(5));
        params.put("popup_click_type", clickType);
        params.put("popup_type", popupType);
        params.put("expose_cnt", getExposedCount());
        params.put("exp_id", mGuideVideoModel.eid);
        params.put("item_docid", mGuideVideoModel.getId());
        OneTrackHelper.trackOneTrack2("app_popup_window_click", params);
        setExposedCount(0);
    }

    private void trackAppWindowExpose(String popupType) {
        // The count is incremented before the event is sent, though it is only reported with
        // clicks.
        setExposedCount(1 + getExposedCount());
        HashMap<String, Object> params = new HashMap<>(MapUtils.getHashMapWithExpectedSize(3));
        params.put("popup_type", popupType);
        params.put("exp_id", mGuideVideoModel.eid);
        params.put("item_docid", mGuideVideoModel.getId());
        OneTrackHelper.trackOneTrack2("app_popup_window_expose", params);
    }
}
