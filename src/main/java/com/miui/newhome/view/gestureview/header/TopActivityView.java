/*
 * Shows a tappable activity icon from an ActivityModel as a GIF, a still image, or a mix of
 * animated and static images. setActivity picks the image, and activityIconUrl remembers the last
 * URL loaded so an unchanged URL is not reloaded. For mix models, animated exposure time is kept
 * in local preferences under the model id, so the budget persists beyond one view.
 * startTabHeadTimer posts a one-second runnable on the main-looper handler that adds to
 * mDurationTime. stopTabHeadTimer saves that time and, once the budget is spent, sends WHAT_STATIC
 * so the handler swaps in the static image.
 */
package com.miui.newhome.view.gestureview.header;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.miui.newhome.business.ui.active.ActiveUrlUtil;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.activities.ActivityModel;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.qxr.feed.R;

public class TopActivityView extends RelativeLayout {
    /**
     * Message code asking the handler to replace the mix animation with the static image.
     */
    private static final int WHAT_STATIC = 1;
    private static final String PATH = "mccTop-activity_icon";
    private ActivityModel mModel;
    /**
     * Milliseconds of animated exposure so far; isNeedShowGif reloads it from preferences,
     * replacing the in-memory count.
     */
    public int mDurationTime = 0;
    private ImageView mImageView;
    private String activityIconUrl;
    /**
     * Prevents a second timer from being posted while one is ticking.
     */
    private boolean isRunning = false;
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_STATIC) {
                // Also drops any pending timerRunnable, so no tick follows the swap.
                mHandler.removeCallbacksAndMessages(null);
                if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW && mModel != null && !TextUtils.equals(activityIconUrl, mModel.getMixImage().staticImage)) {
                    activityIconUrl = mModel.getMixImage().staticImage;
                    ImageLoader.loadImage(getContext(), mModel.getMixImage().staticImage, mImageView);
                }
            }
        }
    };

    public TopActivityView(Context context) {
        super(context);
    }

    public TopActivityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tab_head_activity, this, true);
    }

    /**
     * A stored id that differs means a new model: its exposure is reset to 0 and the animation is
     * shown. For example, stored id 7 and id 9 gives a reset and true; a matching id defers to the
     * stored budget.
     */
    private boolean isMixGifShow(long id) {
        long nextId = PreferenceUtil.getLocalInstance().getLong("key_tab_head_id", -1);
        if (nextId != id) {
            PreferenceUtil.getLocalInstance().setLong("key_tab_head_id", id);
            PreferenceUtil.getLocalInstance().setInt("key_tab_head_exposetime", 0);
            mDurationTime = 0;
            return true;
        } else {
            return isNeedShowGif();
        }
    }

    private void senceTabClick() {
        OneTrackEvents.reportActivityIconClick("operation_icon_click", mModel);
        ActiveUrlUtil.reportUrl(mModel.getClickLink(), mModel.isMacroSwitch(), mModel.isOaidEncodeSwitch());
    }

    /**
     * Needs mModel to be set. For example, 3000 stored against a 5000 budget returns true.
     */
    public boolean isNeedShowGif() {
        mDurationTime = PreferenceUtil.getLocalInstance().getInt("key_tab_head_exposetime",
                 0);
        return mDurationTime < mModel.getExposeTimeMillis();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageView = (ImageView) this.findViewById(R.id.iv_head_activity);
        // Clicking stops a running timer with the full budget as the saved time, so the mix icon
        // turns static after any tap.
        this.setOnClickListener((View v) -> {
            if(!PlayerUtils.isFastClick() && mModel != null){
                stopTabHeadTimer(mModel.getExposeTimeMillis());
                senceTabClick();
                ActiveUrlUtil.openDeepLink(getContext(), mModel.getDeepLink(), mModel.getH5Link(), mModel.getPackageName(),
                        mModel.isMacroSwitch(), mModel.isOaidEncodeSwitch(), AppUtil.createPathBundle(PATH));
                if(AppUtil.isOpenCircle(mModel.getLink())){
                    PreferenceUtil.getLocalInstance().setString("entry", "activity");
                }
            }
        });
    }

    public void setActivity(ActivityModel model) {
        // A null model only hides the view; the previous mModel is kept.
        if(model == null){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            mModel = model;
            if(model.isGif()){
                if (!TextUtils.equals(model.getPicture(), activityIconUrl)) {
                    activityIconUrl = model.getPicture();
                    ImageLoader.loadGif(getContext(), model.getPicture(), null, mImageView);
                }
            } else if(model.isMix()){
                // Starts the timer only when animation budget remains; otherwise the static image
                // is shown directly.
                if (isMixGifShow(model.getId())) {
                    if (!TextUtils.equals(activityIconUrl, model.getMixImage().dynamicImage)) {
                        activityIconUrl = model.getMixImage().dynamicImage;
                        ImageLoader.loadGif(getContext(), model.getMixImage().dynamicImage, null, mImageView);
                    }
                    startTabHeadTimer();
                } else {
                    if (!TextUtils.equals(activityIconUrl, model.getMixImage().staticImage)) {
                        activityIconUrl = model.getMixImage().staticImage;
                        ImageLoader.loadImage(getContext(), model.getMixImage().staticImage, null, mImageView);
                    }
                }
            } else {
                if (!TextUtils.equals(activityIconUrl, model.getPicture())) {
                    activityIconUrl = model.getPicture();
                    ImageLoader.loadImage(getContext(), model.getPicture(), mImageView);
                }
            }
        }
    }

    public void startTabHeadTimer() {
        // Because isNeedShowGif reloads mDurationTime, ticking resumes from the saved progress
        // rather than from zero.
        if(!isRunning && mModel.isMix() && isNeedShowGif()){
            mHandler.removeCallbacks(timerRunnable);
            mHandler.postDelayed(timerRunnable, 1000);
            isRunning = true;
        }
    }

    public void stopTabHeadTimer(int exposeTime) {
        // The argument is read before isNeedShowGif here reloads mDurationTime, so the caller's
        // count is what gets saved. The check uses the previously stored value.
        if(isRunning && mModel.isMix() && isNeedShowGif()){
            isRunning = false;
            PreferenceUtil.getLocalInstance().setInt("key_tab_head_exposetime", exposeTime);
            // If budget remains, the callbacks are only removed, pausing the timer until the next
            // start. For example, saving 5000 against a 5000 budget sends WHAT_STATIC instead.
            if(!isNeedShowGif()){
                Message message = new Message();
                message.what = WHAT_STATIC;
                mHandler.sendMessage(message);
            }else{
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            mDurationTime += 1000;
            // Leaving the SHOW state also stops and saves progress. With a 3000 budget, the third
            // tick reaches 3000 and stops.
            if(NewHomeInnerView.getNewHomeState() != NewHomeState.SHOW || mDurationTime >= mModel.getExposeTimeMillis()){
                stopTabHeadTimer(mDurationTime);
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };
}
