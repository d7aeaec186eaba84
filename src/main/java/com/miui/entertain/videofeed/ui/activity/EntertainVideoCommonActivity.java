/*
 * Opens one of three screens chosen by the "type" string extra: a comment fragment, a share dialog
 * or an add-comment dialog, each reading its data from the same extras bundle. Callers go through
 * start, which puts the type and the bundle into an implicit intent. onCreate registers one
 * receiver that finishes the activity on the recent-apps reason or on a close broadcast, and
 * onDestroy unregisters it. Back presses go first to registered listeners, image picks and
 * permission results pass through a picker delegate, and a successful share finishes the activity.
 */
package com.miui.entertain.videofeed.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miui.entertain.videofeed.presenter.EntertainCommentPresenter;
import com.miui.entertain.videofeed.ui.fragment.EntertainVideoCommentFragment;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrackUtils;
import com.miui.entertain.videofeed.view.EntertainCommentDialog;
import com.miui.entertain.videofeed.view.EntertainVideoDetailDialog;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.circle.ShareInfoModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.base.BaseActivity;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ShareUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.imagepick.IImagePicker;
import com.miui.newhome.util.imagepick.ImageHandler;
import com.miui.newhome.util.imagepick.ImagePIckerDelegate;
import com.miui.newhome.view.BackPressListener;
import com.miui.newhome.view.Backable;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用该activity实现一些公共的功能，主要用于只是触发打开事件，数据都固定的场景
 */
public class EntertainVideoCommonActivity extends BaseActivity implements Backable, IImagePicker, EntertainCommentDialog.OnSubmitClickListener, EntertainCommentPresenter.IView, ShareUtil.ShareCallBack {
    private static final String TAG = "EntertainVideoCommonActivity";
    public static final String VIDEO_COMMON_ACTIVITY = "com.qxr.feed.entertain.action.COMMON_ACTIVITY";
    /**
     * 控制在intent中传递type 键
     */
    public static final String CONTENT_TYPE = "type";

    /**
     * Value stored in requestStoragePermissionFlag when an image pick starts; permission results
     * reach the picker delegate only while the flag holds it.
     */
    private static final int FOR_IMAGE = 1;
    public static final String TYPE_COMMENT_FRAGMENT = "type_comment_fragment";
    public static final String TYPE_ADD_COMMENT_DIALOG = "type_add_dialog";

    public static final String TYPE_SHARE_DIALOG = "type_share_dialog";

    public static final String KEY_DATA = "key_data";
    public static final String KEY_PATH = "key_path";

    /**
     * Type string read from the launching intent and compared in dealType against the three TYPE_
     * constants.
     */
    private String openType;

    /**
     * Listeners are asked in insertion order on back press, and the first one returning true
     * consumes the event.
     */
    public List<BackPressListener> mBackPressedListeners = new ArrayList<>();
    /**
     * Stays 0 until pickImage sets it, so permission results that arrive before any pick are not
     * forwarded.
     */
    private int requestStoragePermissionFlag = 0;
    private EntertainCommentPresenter mEntertainCommentPresenter;
    private ImagePIckerDelegate mImagePIckerDelegate;

    /**
     * One receiver instance is registered twice in onCreate, once for system-dialog closes and
     * once for the close action, and either of its two checks can finish the activity.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            //监听最近任务键
            if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                finish();
            }
            if (TextUtils.equals(intent.getAction(), "action_entertain_close")) {
                finish();
            }
        }
    };

    /**
     * A null or unknown type matches no branch, so this method shows nothing.
     */
    private void dealType(String type, Bundle extras) {
        if (TYPE_COMMENT_FRAGMENT.equals(type)) {
            showCommentFragment(extras);
        } else if (TYPE_SHARE_DIALOG.equals(type)) {
            showShareDialog(extras);
        } else if (TYPE_ADD_COMMENT_DIALOG.equals(type)) {
            showAddCommentDialog(extras);
        }
    }

    /**
     * KEY_DATA must hold a HomeBaseModel, and only its id goes to the dialog. The submitted
     * comment comes back to this activity through onSubmitClick.
     */
    private void showAddCommentDialog(Bundle extras) {
        HomeBaseModel data = (HomeBaseModel) extras.getSerializable(KEY_DATA);
        EntertainCommentDialog entertainCommentDialog = new EntertainCommentDialog(this, data.getId(), false, null, true);
        entertainCommentDialog.setOnSubmitClickListener(this);
        entertainCommentDialog.show();
    }

    /**
     * The whole extras bundle, including the type string, becomes the fragment's arguments. This
     * is the only branch that sets a layout here.
     */
    private void showCommentFragment(@Nullable Bundle extras) {
        setContentView(R.layout.entertain_video_common_activity_layout);
        Fragment fragment = new EntertainVideoCommentFragment();
        fragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }


    /**
     * KEY_DATA must hold a HotsoonModel. The tracked sound_state is the inverse of the extra, so
     * an extra of true is tracked as false. The page is "me_like_video" only when the model's page
     * type equals it; otherwise it is "homepage".
     */
    private void showShareDialog(Bundle extras) {
        HotsoonModel data = (HotsoonModel) extras.getSerializable(KEY_DATA);
        boolean soundState = extras.getBoolean("sound_state");
        Map params = new HashMap<>();
        params.put("sound_state", !soundState);
        params.put("page", "me_like_video".equals(data.getPageType()) ? "me_like_video" : "homepage");
        EntertainVideoDetailDialog entertainVideoDetailDialog = new EntertainVideoDetailDialog(this, model -> {
            DetailDialogModel.TYPE type = model.getType();
            ShareInfoModel shareInfo = data.getShareInfo();
            // When share info is missing, the failure toast shows for every type except circle.
            // The switch still runs, but each share branch then skips both the share call and the
            // tracking.
            if (shareInfo == null && type != DetailDialogModel.TYPE.circle)
                ToastUtil.show(EntertainVideoCommonActivity.this, getResources().getString(R.string.share_fail));
            // The four share branches differ only in the target type, in what they pass (weibo
            // omits text, more omits text and image) and in the share_type label. Because params
            // is reused, share_type is overwritten on each click.
            switch (type) {
                case wechat:
                    if (shareInfo != null) {
                        // The activity is passed as a WeakReference callback; shareSuccess then
                        // finishes it.
                        ShareUtil.getInstance().shareContent(EntertainVideoCommonActivity.this, shareInfo.shareTitle, shareInfo.shareText, shareInfo.shareUrl, shareInfo.shareImageUrl, data, ShareUtil.TYPE.wechat, new WeakReference<ShareUtil.ShareCallBack>(EntertainVideoCommonActivity.this));
                        params.put("share_type", "\u5fae\u4fe1");
                        EntertainVideoFeedOneTrackUtils.trackShare(params,data);
                    }
                    break;
                case wechatTimeLine:
                    if (shareInfo != null) {
                        ShareUtil.getInstance().shareContent(EntertainVideoCommonActivity.this, shareInfo.shareTitle, shareInfo.shareText, shareInfo.shareUrl, shareInfo.shareImageUrl, data, ShareUtil.TYPE.wechatTimeLine, new WeakReference<ShareUtil.ShareCallBack>(EntertainVideoCommonActivity.this));
                        params.put("share_type", "\u670b\u53cb\u5708");
                        EntertainVideoFeedOneTrackUtils.trackShare(params,data);
                    }
                    break;
                case weibo:
                    if (shareInfo != null) {
                        ShareUtil.getInstance().shareContent(EntertainVideoCommonActivity.this, shareInfo.shareTitle, null, shareInfo.shareUrl, shareInfo.shareImageUrl, data, ShareUtil.TYPE.weibo, new WeakReference<ShareUtil.ShareCallBack>(EntertainVideoCommonActivity.this));
                        params.put("share_type", "\u5fae\u535a");
                        EntertainVideoFeedOneTrackUtils.trackShare(params,data);
                    }
                    break;
                case shareMore:
                    if (shareInfo != null) {
                        ShareUtil.getInstance().shareContent(EntertainVideoCommonActivity.this, shareInfo.shareTitle, null, shareInfo.shareUrl, null, data, ShareUtil.TYPE.more, new WeakReference<ShareUtil.ShareCallBack>(EntertainVideoCommonActivity.this));
                        params.put("share_type", "\u66f4\u591a");
                        EntertainVideoFeedOneTrackUtils.trackShare(params,data);
                    }
                    break;
                default:
                    break;
            }
            // The lambda returns true to the dialog for every type, including default.
            return true;
        }, data);
        entertainVideoDetailDialog.showShare(true);
    }

    /**
     * The bundle is merged after the type is set, so a bundle carrying its own "type" key replaces
     * the type argument.
     */
    public static void start(Context context, String type, Bundle bundle) {
        Intent intent = new Intent(VIDEO_COMMON_ACTIVITY);
        intent.putExtra(CONTENT_TYPE, type);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        AppUtil.startActivity(context, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mImagePIckerDelegate != null) {
            mImagePIckerDelegate.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1638
                && resultCode == RESULT_OK) {
            ToastUtil.show(this, R.string.circle_send_success);
        }
    }

    @Override
    public void onBackPressed() {
        for (BackPressListener listener : mBackPressedListeners) {
            if (listener.onBackPressed()) {        //消费了事件，不往下传递
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        overrideAnim = true;
        super.onCreate(savedInstanceState);
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerReceiver(mReceiver, new IntentFilter("action_entertain_close"));
        // The delegate and presenter are created before dealType, because the chosen screen may
        // submit comments or pick images right away.
        mImagePIckerDelegate = new ImagePIckerDelegate(this);
        mEntertainCommentPresenter = new EntertainCommentPresenter(this);
        Intent intent = getIntent();
        openType = intent.getStringExtra(CONTENT_TYPE);
        dealType(openType, intent.getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is only ever set, never cleared, so once a pick has started, every later
        // permission result is forwarded to the delegate.
        if (requestStoragePermissionFlag == FOR_IMAGE)
            mImagePIckerDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks the application to show the new home view whenever it is reported
        // hidden.
        if (!ApplicationUtil.isNewHomeShow()) {
            ApplicationUtil.getApplication().sendBroadcast(new Intent("action_show_newhomeview"));
        }
    }

    @Override
    public void onSubmitClick(EntertainCommentDialog dialog, CommentModel commentModel, CommentModel reply) {
        // The dialog and reply arguments are ignored; only the new comment reaches the presenter.
        mEntertainCommentPresenter.addComment(commentModel);
    }


    @Override
    public void pickImage(ImageHandler imageHandler, int type) {
        if (mImagePIckerDelegate != null) {
            requestStoragePermissionFlag = FOR_IMAGE;
            mImagePIckerDelegate.pickImage(imageHandler, type);
        }
    }

    @Override
    public void registerBackPressListener(BackPressListener backPressListener) {
        // Duplicate registrations are skipped, so each listener is asked at most once per back
        // press.
        if (!mBackPressedListeners.contains(backPressListener)) {
            mBackPressedListeners.add(backPressListener);
        }
    }

    @Override
    public void shareSuccess() {
        // The isDestroyed check keeps a late callback from finishing an activity that has already
        // been torn down.
        if (!this.isDestroyed())
            finish();
    }

    @Override
    public void shareFail() {
    }

    @Override
    public void unRegisterBackPressListener(BackPressListener backPressListener) {
        mBackPressedListeners.remove(backPressListener);
    }
}
