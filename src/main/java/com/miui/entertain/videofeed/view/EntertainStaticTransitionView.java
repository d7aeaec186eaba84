/*
 * Builds a full-screen cover from a background image, a tinted shadow view and a logo. While
 * attached, it swallows every touch, and after a scheduled delay it tells its listener the cover
 * is over. Callers attach it with addCover, start the timer with scheduleTask, and may cancel the
 * timer with removeScheduleTask before detaching with removeCover. A single runnable is reused, so
 * scheduling twice without cancelling posts it twice.
 */
package com.miui.entertain.videofeed.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.util.DisplayUtil;
import com.qxr.feed.R;

public class EntertainStaticTransitionView extends FrameLayout implements IEntertainTransitionPageAction {
    /**
     * Default delay in milliseconds before onCoverOver; the extended delay is 1400 ms.
     */
    private static final long SHOW_DURATION = 800L;
    private IEntertainTransitionPageAction.IEntertainCoverListener listener;
    private Runnable mStaticViewOverSchedulingRunable;

    public EntertainStaticTransitionView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Run by every constructor. Children are added in order (image, shadow, logo), so the shadow
     * tints the image and the logo sits on top.
     */
    private void init() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Resources resources = getResources();
        ImageView coverView = new ImageView(getContext());
        coverView.setLayoutParams(layoutParams);
        coverView.setImageResource(R.drawable.entertain_welcome_page_cover);
        addView(coverView);

        View shadowLayer = new View(getContext());
        shadowLayer.setLayoutParams(layoutParams);
        shadowLayer.setBackgroundColor(resources.getColor(R.color.entertain_transition_shadow_color, null));
        addView(shadowLayer);
        ImageView logoView = new ImageView(getContext());
        logoView.setImageResource(R.drawable.entertain_slogan_qu_hua_hua);
        ViewGroup.MarginLayoutParams logoLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int screenHeight = DisplayUtil.getScreenHeight();
        int screenWidth = DisplayUtil.getScreenWidth();
        // The logo's top margin is a quarter of the screen height and each side margin is 31% of
        // the width. The bottom margin leaves dp_63_33 of height. On a 1080×2400 screen, top is
        // 600, sides are (int)334.8 = 334, and bottom is 1800 minus that dimension.
        int marginTop = screenHeight >> 2;
        int marginLR = (int) (screenWidth * 0.31f);
        logoLayoutParams.setMargins(marginLR, marginTop, marginLR, screenHeight - marginTop - getResources().getDimensionPixelSize(R.dimen.dp_63_33));
        logoView.setLayoutParams(logoLayoutParams);
        addView(logoView);
        this.mStaticViewOverSchedulingRunable = new StaticViewOverSchedulingRunable();
    }

    @Override
    public void addCover(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.addView(this);
        }
    }

    @Override
    public void removeCover(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void removeScheduleTask() {
        removeCallbacks(this.mStaticViewOverSchedulingRunable);
    }

    @Override
    public void scheduleTask(boolean extendDuration) {
        // Passing true delays the callback to 1400 ms instead of SHOW_DURATION.
        if (extendDuration) {
            postDelayed(this.mStaticViewOverSchedulingRunable, 1400L);
        } else {
            postDelayed(this.mStaticViewOverSchedulingRunable, SHOW_DURATION);
        }
    }

    @Override
    public void setListener(IEntertainTransitionPageAction.IEntertainCoverListener coverListener) {
        listener = coverListener;
    }

    public EntertainStaticTransitionView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public EntertainStaticTransitionView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public EntertainStaticTransitionView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Reads the listener when it runs, so a listener set after scheduling still receives the
     * callback; with no listener, nothing happens.
     */
    private class StaticViewOverSchedulingRunable implements Runnable {
        @Override
        public void run() {
            if (listener != null) {
                listener.onCoverOver(EntertainStaticTransitionView.this);
            }
        }
    }
}
