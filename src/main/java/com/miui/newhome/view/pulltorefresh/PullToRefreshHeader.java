/*
 * Header for PullToRefreshLayout: an arrow and text while pulling, a rotated arrow and changed
 * text past the release height, a progress bar while refreshing, and a reset on completion.
 * showRefreshSuccessToast swaps the pull view for a toast whose background is a
 * ToastRippleDrawable that grows from the centre. The layout also reads this header's measured
 * height and release height.
 */
package com.miui.newhome.view.pulltorefresh;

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
    private PullToRefreshLayout mPullToRefreshLayout;

    private View mView;
    private TextView mPullToRefreshText;
    private ImageView mPullToRefreshArrow;
    private ProgressBar mRefreshingProgressBar;
    private View mRefreshFinishToastView;
    private View mPullToRefreshView;
    private int mCanReleaseHeight;
    /**
     * Last state applied by onCanRelease, so text and arrow change only when the state flips.
     */
    private boolean mCanRelease = false;
    private View mRefreshFinishBGView;
    private ToastRippleDrawable mToastBg;
    private TextView mRefreshFinishTextView;

    public PullToRefreshHeader(PullToRefreshLayout pullToRefreshLayout) {
        mPullToRefreshLayout = pullToRefreshLayout;
        mView = LayoutInflater.from(mPullToRefreshLayout.getContext()).inflate(R.layout.pull_to_refresh_header, null);
        mPullToRefreshText = (TextView) mView.findViewById(R.id.pull_to_refresh_text);
        mPullToRefreshArrow = (ImageView) mView.findViewById(R.id.pull_to_refresh_arrow);
        mRefreshingProgressBar = (ProgressBar) mView.findViewById(R.id.refreshing_progress_bar);
        mRefreshFinishToastView = mView.findViewById(R.id.refresh_finish_toast_view);
        mPullToRefreshView = mView.findViewById(R.id.pull_to_refresh_view);
        // Measured unconstrained up front so getHeight has a natural height before the view is
        // laid out.
        mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The release threshold comes from a dimension resource, not from the measured height.
        mCanReleaseHeight = mView.getResources().getDimensionPixelSize(R.dimen.dp_54_67);
        mRefreshFinishBGView = mView.findViewById(R.id.refresh_finish_toast_bg);
        mRefreshFinishTextView = mView.findViewById(R.id.refresh_finish_toast_text);

        mToastBg = new ToastRippleDrawable();
        if (mView.getContext() != null) {
            int color = mView.getContext().getColor(R.color.theme_color);
            mToastBg.setColor(color);
            mRefreshFinishBGView.setBackground(mToastBg);
        }
    }

    public int getCanReleaseHeight() {
        return mCanReleaseHeight;
    }

    public int getHeight() {
        return mView.getMeasuredHeight();
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onBegin(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onPull(PullToRefreshLayout pullToRefreshLayout, float pullDistancePercent) {

    }

    @Override
    public void onRelease(PullToRefreshLayout pullToRefreshLayout, float pullDistancePercent) {

    }

    @Override
    public void onCanRelease(PullToRefreshLayout pullToRefreshLayout, boolean canRelease) {
        if (mCanRelease != canRelease) {
            mPullToRefreshText.setText(canRelease ? R.string.release_to_refresh : R.string.pull_to_refresh);
            // Duration scales with the angle left to turn, 300 ms per 180 degrees: an arrow at 90
            // degrees turning to 180 takes 150 ms; one already at its target takes 0.
            mPullToRefreshArrow.animate().setDuration((long) (Math.abs((canRelease ? 180 : 0) - mPullToRefreshArrow.getRotation()) * 300f /180)).rotation(canRelease ? 180 : 0);
            mCanRelease = canRelease;
        }
    }

    @Override
    public void onComlete(PullToRefreshLayout pullToRefreshLayout) {
        mPullToRefreshArrow.setVisibility(View.VISIBLE);
        mPullToRefreshArrow.setRotation(0);
        mPullToRefreshText.setText(R.string.pull_to_refresh);
        mCanRelease = false;
        mRefreshingProgressBar.setVisibility(View.GONE);
        mRefreshFinishToastView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
        mPullToRefreshText.setText(R.string.refreshing);
        mPullToRefreshArrow.setVisibility(View.GONE);
        mRefreshingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the layout's refreshing flag, runs the 300 ms ripple while the text fades in over 500
     * ms, then a delayed post clears the flag after 2000 ms.
     */
    public void showRefreshSuccessToast(CharSequence toast) {
        mRefreshFinishTextView.setText(toast);
        mRefreshFinishToastView.setVisibility(View.VISIBLE);
        mPullToRefreshView.setVisibility(View.GONE);
        mPullToRefreshLayout.setRefreshing(true);
        mToastBg.doRippleAnim();
        mRefreshFinishTextView.setAlpha(0);
        mRefreshFinishTextView.animate().alpha(1f).setDuration(500).start();
        mPullToRefreshLayout.postDelayed(() -> mPullToRefreshLayout.setRefreshing(false),2000);
    }

    /**
     * Fills a rounded rectangle that widens from the centre as progress goes from 0 to 1. Its
     * progress starts at 1, so the full shape is drawn before any animation.
     */
    public static class ToastRippleDrawable extends Drawable {

        /**
         * Progress fractions: alpha ramps up until 0.16; corners shrink between 0.66 and 0.83.
         */
        private static final float ALPHA_TRANS_END_POSITION = 0.16f;
        private static final float RADIUS_TRANS_START_POSITION = 0.66f;
        private static final float RADIUS_TRANS_END_POSITION = 0.83f;

        private Paint mPaint;
        private int mAlpha;
        private Rect mBounds;
        private ValueAnimator mAnimator;
        private float mRippleProgress = 1f;

        public ToastRippleDrawable() {
            mBounds = new Rect();
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        /**
         * 取消动画
         */
        private void cancelAnimator(Animator animator) {
            if (animator != null) {
                animator.cancel();
            }
        }

        /**
         * Cancels a running animator first so only one drives progress; each frame passes 0 to 1
         * to setRipple, which redraws.
         */
        public void doRippleAnim() {
            cancelAnimator(mAnimator);
            mAnimator = new ValueAnimator();
            mAnimator.addUpdateListener(animation -> {
                setRipple((float) animation.getAnimatedValue());
            });
            mAnimator.setDuration(300);
            mAnimator.setFloatValues(0, 1);
            mAnimator.start();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Width is halfWidth times progress on each side of the centre, at full height.
            // Example: at progress 0.08 alpha is 255 * 0.08 / 0.16 = 127; at 0.745 the corner
            // radius is halfHeight * 0.085 / 0.17, half of halfHeight. Past 0.83 the corners are
            // square.
            int halfWidth = mBounds.width() / 2;
            int halfHeight = mBounds.height() / 2;
            float centerX = mBounds.centerX();
            if (mRippleProgress < ALPHA_TRANS_END_POSITION) {
                mPaint.setAlpha((int) (255 * mRippleProgress / ALPHA_TRANS_END_POSITION));
            } else {
                mPaint.setAlpha(255);
            }

            float lr;
            if (mRippleProgress < RADIUS_TRANS_START_POSITION) {
                lr = halfHeight;
            } else if (mRippleProgress < RADIUS_TRANS_END_POSITION) {
                lr = halfHeight * (RADIUS_TRANS_END_POSITION - mRippleProgress) / (RADIUS_TRANS_END_POSITION - RADIUS_TRANS_START_POSITION);
            } else {
                lr = 0;
            }

            canvas.drawRoundRect(centerX - (halfWidth * mRippleProgress), mBounds.top, centerX + (halfWidth * mRippleProgress), mBounds.bottom, lr, lr, mPaint);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Copied so draw uses the latest bounds.
            mBounds.set(bounds);

        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        @Override
        public void setAlpha(int alpha) {
            mAlpha = alpha;
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public void setBounds(@NonNull Rect bounds) {
            super.setBounds(bounds);
        }

        public void setColor(int color) {
            mPaint.setColor(color);
        }

        /**
         * Expected in 0 to 1, the range doRippleAnim animates over.
         */
        public void setRipple(float ripple) {
            mRippleProgress = ripple;
            invalidateSelf();
        }
    }
}
