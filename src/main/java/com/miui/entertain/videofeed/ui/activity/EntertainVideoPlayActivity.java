/*
 * Plays videos in one fragment and hands like changes back to the caller on back press. onCreate
 * sets the layout, wraps a text view in a toast helper, refreshes system bar heights from the
 * window, commits the fragment and stores "me_like_video" as the current entertainment page. On
 * back, the fragment's like flag and like list are returned with code 666. The toast helper is
 * released in onDestroy.
 */
package com.miui.entertain.videofeed.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miui.entertain.feed.utils.SystemBarHeights;
import com.miui.entertain.videofeed.ui.EntertainToast;
import com.miui.entertain.videofeed.ui.fragment.EntertainVideoPlayFragment;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.base.BaseActivity;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.qxr.feed.R;

import java.util.ArrayList;

public class EntertainVideoPlayActivity extends BaseActivity implements EntertainToast.ToastCallBack {

    public static final String ACTION = "com.qxr.feed.action.ENTERTAIN_VIDEO_PLAY";
    public static final String EXTRA_KEY_DATA_LIST = "key_data_list";
    public static final String EXTRA_KEY_VIDEO = "key_videos";
    public static final String EXTRA_KEY_CONTENT_TYPE = "key_content_type";
    public static final String EXTRA_KEY_IS_CLICK_LIKE = "key_video_like";
    /**
     * The like data comes back under this custom code rather than RESULT_OK, so callers must
     * compare the result code against this value.
     */
    public static final int ENTERTAIN_VIDEO_PLAY_RESULT_CODE = 666;

    private EntertainVideoPlayFragment entertainVideoPlayFragment;
    private EntertainToast mToast;

    private void commitFragment(Fragment fragment, int containerId) {
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of that change not being kept in the saved state.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public static void start(Context context) {
        // Quick repeated taps are dropped before any intent is built.
        if (QuickClickUtils.isQuick()) return;
        Intent intent = new Intent(ACTION);
        AppUtil.startActivity(context, intent);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity; with no
        // fragment, no result is set.
        if (entertainVideoPlayFragment != null) {
            boolean isClickLike = entertainVideoPlayFragment.isClickLike();
            ArrayList<HomeBaseModel> likeIdList = entertainVideoPlayFragment.getLikeOps();
            Intent intent = new Intent();
            intent.putExtra(EXTRA_KEY_DATA_LIST, likeIdList);
            intent.putExtra(EXTRA_KEY_IS_CLICK_LIKE, isClickLike);
            setResult(ENTERTAIN_VIDEO_PLAY_RESULT_CODE, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entertain_short_video_content_layout);
        mToast = new EntertainToast((TextView) findViewById(R.id.msg_tv));
        SystemBarHeights.refreshHeights(getWindow());
        entertainVideoPlayFragment = new EntertainVideoPlayFragment();
        commitFragment(entertainVideoPlayFragment, R.id.feed_content);
        PreferenceUtil.getLocalInstance().setString("entertainPage", "me_like_video");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mToast != null) {
            mToast.destory();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This relies on onCreate having assigned the fragment, and the focus change is forwarded
        // to it unchanged.
        entertainVideoPlayFragment.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void showToast(String msg, Long duration) {
        mToast.show(msg, duration);
    }

    @Override
    public void showToast(String msg, Long duration, EntertainToast.ToastType type) {
        mToast.show(msg, duration, type);
    }

}
