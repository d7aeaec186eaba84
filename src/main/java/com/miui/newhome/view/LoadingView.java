/*
 * Shows a loading placeholder whose rl_bg child pulses in alpha while the view is attached, then
 * fades out and hides the view. onFinishInflate finds the background view, and onAttachedToWindow
 * starts an endlessly repeating pulse on it. Because the pulse repeats forever, it ends only
 * through cancel(): from the isLegal check in its update listener, from cancelAnimal, or from
 * detachment. Ending the pulse starts a short fade to zero alpha, and the end of that fade sets
 * the view GONE.
 */
package com.miui.newhome.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.qxr.feed.R;

public class LoadingView extends LinearLayout {
    /**
     * Read on every pulse frame; setting it false makes the next frame cancel the pulse and so
     * start the fade-out.
     */
    public boolean isLegal = true;
    private View mBgView;
    private ObjectAnimator mAlphaAnimator;
    private ObjectAnimator disappearAnimator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_view_default_essay_loading, this);
    }

    /**
     * Starts the animator before returning it, so callers receive one that is already running;
     * ValueAnimator.INFINITE loops until cancelled, while 0 plays once.
     */
    private ObjectAnimator alphaAnimator(int repeater, long duration, float... values) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mBgView, "alpha", values);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setRepeatCount(repeater);
        alphaAnimator.start();
        return alphaAnimator;
    }

    /**
     * Cancelling the pulse runs its end listener, which starts the fade; the fade is then
     * cancelled, and its own end listener still sets the view GONE.
     */
    public void cancelAnimal() {
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        if (disappearAnimator != null) {
            disappearAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Values 1, 0, 1 over 3000 ms with a linear interpolator go from opaque to transparent in
        // 1500 ms and back in another 1500 ms.
        mAlphaAnimator = alphaAnimator(ValueAnimator.INFINITE, 3000, 1.0f, 0.0f, 1.0f);
        mAlphaAnimator.addUpdateListener(animation -> {
            if (!isLegal) {
                animation.cancel();
            }
        });
        // ValueAnimator calls onAnimationEnd after cancel(), so this fires on every cancellation
        // of the pulse.
        mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                disappearAnimator = alphaAnimator(0, 100, 0.0f);
                disappearAnimator.start();
                disappearAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(GONE);
                    }
                });
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        if (disappearAnimator != null) {
            disappearAnimator.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBgView = findViewById(R.id.rl_bg);

    }

}
