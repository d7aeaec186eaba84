/*
 * Shows refresh status as a pill that holds either a progress bar or a short text toast, and fades
 * and resizes itself with property animators. setRefreshing(true) snaps the width to the
 * background's or the progress bar's size, swaps in the progress bar and fades the view in.
 * showRefreshSuccessToast then swaps to the text, animates the width to the text's measured width
 * and schedules a fade-out, while setRefreshing(false) fades the view out or hides it at once. The
 * animator fields are shared across these calls, so each entry point cancels the ones it replaces
 * before building new ones. Custom measure and layout keep each visible child centered.
 */
package com.miui.newhome.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.util.ThreadDispatcher;
import com.galterex.pro.anim.AnimationInterpolator;
import com.qxr.feed.R;

public class RefreshStatusView extends FrameLayout {

    private CustomProgressBar mRefreshProgressBar;

    private TextView mToastTextView;

    /**
     * Animates this view's layout width toward a target width; the refreshing path cancels it so
     * the spinner width cannot be overwritten by a toast transition.
     */
    private ValueAnimator mSizeAnimator;

    private ObjectAnimator mToastAlphaAnimator;

    /**
     * Fade-in started when refreshing begins; it is cancelled when refreshing stops so it cannot
     * run against the fade-out.
     */
    private ObjectAnimator mShowAnimator;

    private ObjectAnimator mHideAnimator;

    /**
     * A single interpolator instance drives both the width change and the toast fade, so the two
     * move in step.
     */
    private Interpolator mToastInterpolator = new AnimationInterpolator();

    public RefreshStatusView(@NonNull Context context) {
        super(context);
    }

    public RefreshStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Description: 延时x毫秒后隐藏
     */
    private void hideStatsViewDelay(long delay) {
        // The earlier fade-out is cancelled and alpha is forced to 1, so each new fade runs the
        // full 1 to 0 range; with a delay of 1000 the view stays fully visible for one second and
        // then fades over 300 ms.
        cancelAnimator(mHideAnimator);
        setAlpha(1f);
        mHideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        mHideAnimator.setDuration(300);
        mHideAnimator.setStartDelay(delay);
        // The start is posted to the view's message queue instead of running inline.
        post(() -> {
            if (mHideAnimator == null) {
                return;
            }
            mHideAnimator.start();
        });
    }

    /**
     * Stopping through this overload always fades the view out instead of hiding it at once.
     */
    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, true);
    }

    /**
     * Runs from onFinishInflate, so the two child fields exist only after inflation, and
     * setRefreshing and showRefreshSuccessToast depend on them. The view starts transparent until
     * a refresh fades it in.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_refresh_status_view, this);
        mRefreshProgressBar = findViewById(R.id.refresh_progress_bar);
        mToastTextView = findViewById(R.id.refresh_toast);
        setAlpha(0f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Swaps the progress bar for the text. Empty or null text hides the text as well and starts
     * the fade-out after only 10 ms; otherwise the toast stays for 1000 ms before the 300 ms fade.
     */
    public void showRefreshSuccessToast(CharSequence toastTv) {
        mToastTextView.setText(toastTv);
        mToastTextView.setVisibility(TextUtils.isEmpty(toastTv) ? GONE : VISIBLE);
        mRefreshProgressBar.setVisibility(GONE);

        hideStatsViewDelay(TextUtils.isEmpty(toastTv) ? 10 : 1000);

        // The width animates from the current width to the text's content width (for example 96 px
        // to 156 px), while the text fades from 0 to 1 over the same 300 ms.
        cancelAnimator(mSizeAnimator);
        cancelAnimator(mToastAlphaAnimator);
        mSizeAnimator = new ValueAnimator();
        mSizeAnimator.setDuration(300);
        mSizeAnimator.setIntValues(getWidth(), measureContentWidth(mToastTextView));
        mSizeAnimator.addUpdateListener(animation -> setLayoutWidth((Integer) animation.getAnimatedValue()));
        mSizeAnimator.setInterpolator(mToastInterpolator);

        // Alpha is zeroed now, before the posted start, so the text does not appear at full
        // opacity for a frame.
        mToastTextView.setAlpha(0);
        mToastAlphaAnimator = ObjectAnimator.ofFloat(mToastTextView, "alpha", 0f, 1f);
        mToastAlphaAnimator.setDuration(300);
        mToastAlphaAnimator.setInterpolator(mToastInterpolator);

        post(() -> {
            if (mSizeAnimator == null) {
                return;
            }
            mSizeAnimator.start();
            mToastAlphaAnimator.start();
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each visible child is centered horizontally in the full width, ignoring horizontal
        // padding, and vertically inside the area between top and bottom padding. For a width of
        // 200 and a child 80 wide, the child spans 60 to 140.
        final int childCount = getChildCount();
        final int width = r - l;
        final int height = b - t - getPaddingTop() - getPaddingBottom();
        int topOffset = getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                int childTop = topOffset + height / 2 - childHeight / 2;
                child.layout((width / 2) - (childWidth / 2), childTop,
                        (width / 2) + (childWidth / 2), childTop + childHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes straight from the parent's spec. Height is the tallest visible child, and
        // never less than the background's intrinsic height.
        int count = getChildCount();
        int maxHeight = 0;

        Drawable background = getBackground();
        if (background != null) {
            maxHeight = background.getIntrinsicHeight();
        }

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE) {
                // The progress bar is measured at exactly its layout params size, so those params
                // must hold pixel values. Other children, such as the text, take their natural
                // size.
                if (child == mRefreshProgressBar) {
                    child.measure(
                            MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
                } else {
                    child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                }
                // The child's start and end margins are added to its height here.
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.getMarginStart() + lp.getMarginEnd());
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxHeight);
    }

    /**
     * Description: 测量文本宽度
     */
    public int measureContentWidth(View view) {
        // Result is the view's natural width plus its start and end margins and this layout's left
        // and right padding, raised to at least the background's intrinsic width. Example: text
        // 120 with margins 8+8 and padding 10+10 gives 156; a 180 px background raises it to 180.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int contentWidth = view.getMeasuredWidth();
        // The cast requires the measured view to carry FrameLayout params, as children of this
        // layout do.
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            contentWidth += layoutParams.getMarginStart() + layoutParams.getMarginEnd();
        }
        contentWidth += getPaddingLeft() + getPaddingRight();

        Drawable background = getBackground();
        if (background != null) {
            contentWidth = contentWidth < background.getIntrinsicWidth() ? background.getIntrinsicWidth() : contentWidth;
        }

        return contentWidth;
    }

    private void setLayoutWidth(int width) {
        // Edits this view's own params, so it must already be attached with FrameLayout-style
        // params. Rounding down to even, so 157 becomes 156, keeps width / 2 in onLayout exact.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // 宽度取偶数
        layoutParams.width = width % 2 != 0 ? width - 1 : width;
        setLayoutParams(layoutParams);
    }

    public void setRefreshing(boolean refreshing, boolean showStats) {
        if (refreshing) {
            // 如果正在过度动画
            cancelAnimator(mSizeAnimator);
            cancelAnimator(mHideAnimator);
            // The width snaps without animation to the background's intrinsic width, or to the
            // progress bar's content width when there is no background.
            Drawable background = getBackground();
            if (background != null) {
                setLayoutWidth(background.getIntrinsicWidth());
            } else {
                setLayoutWidth(measureContentWidth(mRefreshProgressBar));
            }

            mToastTextView.setVisibility(GONE);
            mRefreshProgressBar.setVisibility(VISIBLE);

            ThreadDispatcher.getInstance().postToMainThread(() -> {
                // The fade starts from whatever alpha the view has when the task runs, so a
                // half-faded view returns smoothly instead of jumping.
                mShowAnimator = ObjectAnimator.ofFloat(RefreshStatusView.this, "alpha", getAlpha(), 1f);
                mShowAnimator.setDuration(300);
                mShowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                mShowAnimator.start();
            });
        } else {
            // The progress bar is hidden only after 300 ms, the length of the fade, so it does not
            // vanish while the view is still fading. With showStats false the view turns invisible
            // at once.
            cancelAnimator(mShowAnimator);
            postDelayed(() -> mRefreshProgressBar.setVisibility(GONE), 300);
            if (showStats) {
                hideStatsViewDelay(0);
            } else {
                setAlpha(0f);
            }
        }
    }
}
