/*
 * Builds the header view that PullToRefreshLayout shows above its content, and updates it from the
 * layout's callbacks. As the user pulls, the header changes its prompt text and arrow when the
 * release threshold is crossed. While refreshing it shows a spinner, and when refreshing ends it
 * resets to the pull prompt. The begin, pull-progress and release callbacks do nothing.
 * showRefreshSuccessToast swaps the prompt for a message on a ToastRippleDrawable background. That
 * background grows from a faded narrow pill into a full-width rectangle, and the layout is kept
 * refreshing for two seconds.
 */
package com.miui.newhome.view.pulltorefresh2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qxr.feed.R;

public class PullToRefreshHeader implements IPullToRefreshHeader {

    private View mView;
    private TextView mPullToRefreshText;
    private ImageView mPullToRefreshArrow;
    private ProgressBar mRefreshingProgressBar;
    /**
     * Last release state applied to the UI, so that onCanRelease only acts when the state actually
     * flips.
     */
    private boolean mCanRelease = false;
    private int mCanReleaseHeight;

    private View mRefreshFinishBGView;
    private TextView mRefreshFinishTextView;
    private View mRefreshFinishToastView;
    private ToastRippleDrawable mToastBg;
    private View mPullToRefreshView;
    private PullToRefreshLayout mPullToRefreshLayout;

    public PullToRefreshHeader(PullToRefreshLayout pullToRefreshLayout) {
        mPullToRefreshLayout = pullToRefreshLayout;
        mView = LayoutInflater.from(pullToRefreshLayout.getContext()).inflate(R.layout.pull_to_refresh_header, null);
        mPullToRefreshText = mView.findViewById(R.id.pull_to_refresh_text);
        mPullToRefreshArrow = mView.findViewById(R.id.pull_to_refresh_arrow);
        mRefreshingProgressBar = mView.findViewById(R.id.refreshing_progress_bar);
        mRefreshFinishToastView = mView.findViewById(R.id.refresh_finish_toast_view);
        mPullToRefreshView = mView.findViewById(R.id.pull_to_refresh_view);
        // Measuring with UNSPECIFIED specs lets getHeight report the header's natural height
        // before it is ever laid out.
        mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mCanReleaseHeight = mView.getResources().getDimensionPixelSize(R.dimen.dp_54_67);

        mRefreshFinishBGView = mView.findViewById(R.id.refresh_finish_toast_bg);
        mRefreshFinishTextView = mView.findViewById(R.id.refresh_finish_toast_text);
        mToastBg = new ToastRippleDrawable();
        // The ripple background and its theme color are applied only when a context is available.
        if (mView.getContext() != null) {
            mToastBg.setColor(mView.getContext().getColor(R.color.theme_color));
            mRefreshFinishBGView.setBackground(mToastBg);
        }
    }

    @Override
    public int getCanReleaseHeight() {
        return mCanReleaseHeight;
    }

    @Override
    public int getHeight() {
        return mView.getMeasuredHeight();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void onBegin(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onPull(PullToRefreshLayout pullToRefreshLayout, float percent) {
    }

    @Override
    public void onCanRelease(PullToRefreshLayout pullToRefreshLayout, boolean canRelease) {
        // A repeated callback with the same value is skipped, so an arrow animation already
        // running is not restarted.
        if (mCanRelease != canRelease) {
            mPullToRefreshText.setText(canRelease ? R.string.release_to_refresh : R.string.pull_to_refresh);
            // Duration scales with the angle still to turn, at 300 ms per 180 degrees. An arrow at
            // 90 degrees heading to 180 takes 150 ms, and a full flip back from 180 to 0 takes 300
            // ms.
            mPullToRefreshArrow.animate()
                    .setDuration((long) (Math.abs((canRelease ? 180 : 0) - mPullToRefreshArrow.getRotation()) * 300f / 180f))
                    .rotation(canRelease ? 180 : 0);
            mCanRelease = canRelease;
        }
    }

    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
        // The arrow is replaced by the progress bar until onComlete restores it.
        mPullToRefreshText.setText(R.string.refreshing);
        mPullToRefreshArrow.setVisibility(View.GONE);
        mRefreshingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComlete(PullToRefreshLayout pullToRefreshLayout) {
        // Rotation is set directly rather than animated, so the next pull starts from the down
        // position.
        mPullToRefreshArrow.setVisibility(View.VISIBLE);
        mPullToRefreshArrow.setRotation(0);
        mPullToRefreshText.setText(R.string.pull_to_refresh);
        // Clearing the flag makes the next threshold crossing register as a change and update the
        // text again.
        mCanRelease = false;
        mRefreshingProgressBar.setVisibility(View.GONE);
        // Hides any success toast that is still showing and brings back the pull prompt.
        mRefreshFinishToastView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRelease(PullToRefreshLayout pullToRefreshLayout, float percent) {
    }

    public void showRefreshSuccessToast(CharSequence text) {
        mRefreshFinishTextView.setText(text);
        mRefreshFinishToastView.setVisibility(View.VISIBLE);
        mPullToRefreshView.setVisibility(View.GONE);
        // The layout is switched to refreshing so the toast is visible, then switched back after
        // 2000 ms by the delayed post below.
        mPullToRefreshLayout.setRefreshing(true);
        // The background ripple runs for 300 ms while the text fades in over 500 ms, starting from
        // fully transparent.
        mToastBg.doRippleAnim();
        mRefreshFinishTextView.setAlpha(0f);
        mRefreshFinishTextView.animate()
                .alpha(1f)
                .setDuration(500)
                .start();
        mPullToRefreshLayout.postDelayed(() -> mPullToRefreshLayout.setRefreshing(false), 2000);
    }

    /**
     * Draws a filled rounded rectangle whose width, opacity and corner radius all follow a
     * progress value from 0 to 1.
     */
    public static class ToastRippleDrawable extends Drawable {

        private static final float ALPHA_TRANS_END_POSITION = 0.16f;
        private static final float RADIUS_TRANS_END_POSITION = 0.83f;
        private static final float RADIUS_TRANS_START_POSITION = 0.66f;

        private Paint mPaint;
        private int mAlpha;
        /**
         * Starts at 1, so until an animation runs the drawable paints at full width, fully opaque
         * and with square corners.
         */
        private float mRippleProgress = 1f;
        private Rect mBounds = new Rect();
        private ValueAnimator mAnimator;

        public ToastRippleDrawable() {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        public void setRipple(float progress) {
            mRippleProgress = progress;
            invalidateSelf();
        }

        private void cancelAnimator(Animator animator) {
            if (animator != null) {
                animator.cancel();
            }
        }

        public void doRippleAnim() {
            // Cancelling any earlier animator lets a second toast restart the ripple from 0
            // instead of running two animators at once.
            cancelAnimator(mAnimator);
            mAnimator = new ValueAnimator();
            mAnimator.addUpdateListener(animation -> {
                float animationFloat = (Float) animation.getAnimatedValue();
                setRipple(animationFloat);
            });
            mAnimator.setDuration(300);
            mAnimator.setFloatValues(0f, 1f);
            mAnimator.start();
        }

        @Override
        public void setAlpha(int alpha) {
            // Draw recomputes the paint alpha from the ripple progress on every frame.
            mAlpha = alpha;
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        public void setColor(int color) {
            mPaint.setColor(color);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Integer division happens before the conversion to float, so an odd width loses half
            // a pixel.
            float halfWidth = mBounds.width() / 2;
            float halfHeight = mBounds.height() / 2;
            float centerX = mBounds.centerX();
            float progress = mRippleProgress;
            // Fade in first, then widen from the center while the corners shrink to square
            if (progress < ALPHA_TRANS_END_POSITION) {
                // Alpha ramps linearly over the first 16% of progress. At progress 0.08 it is 0.08
                // * 255 / 0.16, which gives 127.
                mPaint.setAlpha((int) (progress * 255 / ALPHA_TRANS_END_POSITION));
            } else {
                mPaint.setAlpha(255);
            }
            float cornerRadius;
            // Up to 0.66 the corners are fully round, making a pill shape. They then shrink
            // linearly to 0 at 0.83. At progress 0.745 the radius is halfHeight * 0.085 / 0.17,
            // which is half of halfHeight.
            if (progress < RADIUS_TRANS_START_POSITION) {
                cornerRadius = halfHeight;
            } else if (progress < RADIUS_TRANS_END_POSITION) {
                cornerRadius = halfHeight * (RADIUS_TRANS_END_POSITION - progress) / (RADIUS_TRANS_END_POSITION - RADIUS_TRANS_START_POSITION);
            } else {
                cornerRadius = 0;
            }
            // The rectangle always spans the full height and grows horizontally from the center.
            // At progress 0.5 it covers the middle half of the width.
            canvas.drawRoundRect(centerX - halfWidth * progress, mBounds.top,
                    centerX + halfWidth * progress, mBounds.bottom, cornerRadius, cornerRadius, mPaint);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // A copy of the bounds is kept for draw to read.
            mBounds.set(bounds);
        }

        @Override
        public void setBounds(@NonNull Rect bounds) {
            super.setBounds(bounds);
        }
    }
}
