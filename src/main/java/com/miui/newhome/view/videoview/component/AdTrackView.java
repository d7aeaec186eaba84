/*
 * Reports playback milestones of an ad video: a start event, quartile events and events at
 * configured second marks. It acts only while the player's current URL equals the ad's video URL,
 * so other videos played in the same player raise no ad events. A set of sent event keys makes
 * each milestone fire once per ad, and setAdModel clears that set. attach must run before playback
 * callbacks, since both callbacks read the player's URL.
 */
package com.miui.newhome.view.videoview.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.ui.listcomponets.adgame.AdContentInterface;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.util.AdUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.videoview.videocontroller.BaseVideoController;
import com.miui.newhome.view.videoview.videocontroller.IControlComponent;
import com.galterex.pro.player.VideoPlayer;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdTrackView extends FrameLayout implements IControlComponent {
    private static final String TAG = AdTrackView.class.getSimpleName();

    private AdContentInterface mAdModel;
    /**
     * Keys of events already sent for the current ad, such as VIDEO_Q1 or VIDEO_TIMER12.
     */
    private Set<String> mProgressSet = new HashSet<>();

    private VideoPlayer mPlayerControl;
    private BaseVideoController mController;

    /**
     * Second marks at which timer events fire, with their monitor URLs keyed by the mark as a
     * string.
     */
    private List<Integer> mTimerPointList;
    private Map<String, List<String>> mTimerMonitorUrls;


    public AdTrackView(Context context) {
        super(context);
    }

    public AdTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attach(@NonNull VideoPlayer controlWrapper, BaseVideoController controller) {
        mPlayerControl = controlWrapper;
        mController = controller;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (null == mAdModel) {
            return;
        }
        // Only play state 1 is reported here, and only for an AdModel.
        if (mAdModel.isVideoType() && TextUtils.equals(mPlayerControl.getUrl(), mAdModel.getVideoUrl())
                && playState == 1) {
            if (mAdModel instanceof AdModel) {
                AdUtil.trackVideoEvent(playState, (AdModel) mAdModel);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        LogUtil.d(TAG, "onPlayerStateChanged");
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        LogUtil.d(TAG, "onVisibilityChanged");
    }

    /**
     * Resetting the sent set lets a new ad fire every milestone again; without a media extension,
     * timer tracking is switched off.
     */
    public void setAdModel(AdContentInterface adModel) {
        mAdModel = adModel;
        mProgressSet.clear();
        if (null != mAdModel && null != mAdModel.getMultiMediaAdExtension()) {
            mTimerPointList = mAdModel.getMultiMediaAdExtension().getTimerPointList();
            mTimerMonitorUrls = mAdModel.getMultiMediaAdExtension().getTimerMonitorUrls();
        } else {
            mTimerPointList = null;
            mTimerMonitorUrls = null;
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        if (null == mAdModel) {
            return;
        }
        if (mAdModel.isVideoType() && TextUtils.equals(mPlayerControl.getUrl(), mAdModel.getVideoUrl())) {
            trackVideoProgress(duration, position, mAdModel);
        }
    }

    private void trackVideoProgress(int duration, int position, AdContentInterface adModel) {
        if (duration <= 0 || position <= 0 || null == adModel) {
            return;
        }
        // The ratio is rounded half-up to two places: position 7480 of duration 10000 gives 0.748,
        // which becomes 0.75 and fires VIDEO_Q3.
        double result = new BigDecimal(((float) position) / duration).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // At most one quartile fires per call. VIDEO_Q2 fires only while the ratio is in [0.5,
        // 0.75); VIDEO_Q1 has no upper bound, so it can still fire on a later call after a jump
        // past it.
        if (result >= 0.75 && !mProgressSet.contains("VIDEO_Q3")) {
            mProgressSet.add("VIDEO_Q3");
            AdTracker.track4("VIDEO_Q3", adModel);
            LogUtil.d(TAG, "trackVideoProgress result= VIDEO_Q3 =" + result);
        } else if (0.5 <= result && result < 0.75 && !mProgressSet.contains("VIDEO_Q2")) {
            mProgressSet.add("VIDEO_Q2");
            AdTracker.track4("VIDEO_Q2", adModel);
            LogUtil.d(TAG, "trackVideoProgress result= VIDEO_Q2 =" + result);
        } else if (0.25 <= result && !mProgressSet.contains("VIDEO_Q1")) {
            mProgressSet.add("VIDEO_Q1");
            AdTracker.track4("VIDEO_Q1", adModel);
            LogUtil.d(TAG, "trackVideoProgress result= VIDEO_Q1 =" + result);
        }

        // Integer division yields whole seconds: position 12999 gives 12, key VIDEO_TIMER12, and
        // the URLs stored under "12".
        int playSeconds = position / 1000;
        String playTimer = "VIDEO_TIMER" + playSeconds;
        // Fires only when the second is a configured mark that has not been sent yet and a URL map
        // exists.
        if (ListUtil.checkListNotEmpty(mTimerPointList) && mTimerPointList.contains(playSeconds)
                && !mProgressSet.contains(playTimer) && null != mTimerMonitorUrls) {
            mProgressSet.add(playTimer);
            LogUtil.d(TAG, "trackVideoProgress result= VIDEO_TIMER =" + mTimerMonitorUrls.get(String.valueOf(playSeconds)));
            AdTracker.track2("VIDEO_TIMER", adModel, null, mTimerMonitorUrls.get(String.valueOf(playSeconds)));
        }
    }
}
