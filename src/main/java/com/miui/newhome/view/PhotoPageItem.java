/*
 * A full-screen photo page that shows a cached thumbnail first, then downloads the original image
 * with Glide and hands it to the GestureImage child, either as a file or as a drawable when the
 * file is a GIF. onTouchEvent feeds a ScaleGestureDetector and a GestureDetector, whose callbacks
 * zoom, pan, fling, double-tap, long-press or tap-to-close. When the page cannot scroll further,
 * dragging or pinching below scale 1 switches to an exit mode tracked by gestrueExitFraction or
 * mOverScrollFraction, and release either finishes the host Activity or animates back. Enter and
 * exit animations scale and move the image between full screen and mEnterRect.
 * setChangeAlphaListener must be called before any animation or exit gesture, because they call
 * the listener without a null check.
 */
package com.miui.newhome.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.MediaUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.ProgressInterceptor;
import com.miui.newhome.util.imageloader.ProgressListener;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class PhotoPageItem extends FrameLayout {

    /**
     * Set by calculateEnterAnim: true while the enter or exit fraction is below 1, that is, away
     * from the full-screen end.
     */
    private boolean clipCanvas = false;
    private ProgressListener mProgressListener;
    /**
     * Both child views are looked up in onFinishInflate, so every other method needs the inflated
     * layout to contain them.
     */
    private GestrueLoadingView mLoadingView;
    private GestureImage mGestureLayout;
    private Image mData;
    /**
     * Set once the original image is shown; a thumbnail that arrives later is then dropped so it
     * cannot replace the original.
     */
    private boolean mOriginDataLoadSuccess;

    /**
     * Screen rectangle the image grows from and shrinks back to; while it is null the enter, exit
     * and gesture-exit geometry is skipped.
     */
    public Rect mEnterRect;
    //Gestrue
    private boolean mInGestrueExitMode = false;
    /**
     * Drag-past-edge exit mode; progress is kept in mOverScrollDistance and mOverScrollFraction.
     */
    private boolean mInOverScrollExitMode = false;
    public static final int SCROLL_MODE_SCROLL = 0;
    public static final int SCROLL_MODE_GESTURE = 1;
    /**
     * -1 means undecided; onDown resets it and the first scroll past the touch slop picks scroll
     * or gesture mode for the rest of the gesture.
     */
    private int mScrollMode = -1;
    /**
     * True once a pinch has started in this gesture, which stops the GestureDetector from also
     * seeing the events.
     */
    private boolean scaleBegin = false;
    /**
     * Set when an exit animation starts and never cleared here, so taps, long presses and scrolls
     * are ignored from then on.
     */
    private boolean mRunningExitAnim = false;
    private int touchSlop;
    private ChangeAlphaListener changeAlphaListener;
    private View.OnLongClickListener longClickListener;

    private final android.view.ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;
    private android.view.ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener = new android.view.ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(android.view.ScaleGestureDetector detector) {
            if (!isEnabled()) {
                return false;
            }
            if (mInOverScrollExitMode) {
                return false;
            }
            if (mInGestrueExitMode) {
                updateGestrueExit(detector.getScaleFactor());
            } else {
                // The detector's factor is relative to the last consumed event, so it is
                // multiplied onto the current scale; at scale 1.2 with factor 0.8 the result is
                // 0.96, which is below 1, so the layout is pinned at 1 and the remainder drives
                // the exit instead.
                float curScale = mGestureLayout.getScale();
                float newScale = (curScale * detector.getScaleFactor());
                //缩小到原尺寸以下时进入手势退出模式
                if (newScale < 1f && !mInOverScrollExitMode) {
                    mInGestrueExitMode = true;
                    mGestureLayout.setScale(1f);
                    updateGestrueExit(newScale);
                } else {
                    // Zooming in is capped at the layout's maximum scale.
                    if (newScale >= mGestureLayout.getMaxScale()) {
                        newScale = mGestureLayout.getMaxScale();
                    }
                    mGestureLayout.setScale(newScale, (int) detector.getFocusX(), (int) detector.getFocusY());
                }
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(android.view.ScaleGestureDetector detector) {
            // Keeps the parent from taking over the touch stream during a pinch; returning false
            // while in overscroll exit makes the detector ignore this pinch.
            getParent().requestDisallowInterceptTouchEvent(true);
            scaleBegin = !mInOverScrollExitMode;
            return !mInOverScrollExitMode;
        }

        @Override
        public void onScaleEnd(android.view.ScaleGestureDetector detector) {

        }
    };
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // -1 marks no previous point; the first scroll then starts from the down event's raw
        // position.
        private float mLastFocusX = -1;
        private float mLastFocusY = -1;
        private boolean scrollEnable = false;

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Resets per-gesture state and stops any running fling so a new touch takes over the
            // image.
            mScrollMode = -1;
            mGestureLayout.stopScroll();
            scrollEnable = false;
            mLastFocusX = -1f;
            mLastFocusY = -1f;
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!isEnabled()) {
                return false;
            }
            if (mRunningExitAnim)
                return false;

            return mGestureLayout.performDoubleClick(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!isEnabled()) {
                return false;
            }
            if (mRunningExitAnim)
                return false;

            // A tap on a zoomed image zooms back to 1; the page closes only if the scale read
            // after that call is at most 1.
            if (mGestureLayout.getScale() > 1) {
                mGestureLayout.smoothScale(1, (int) e.getX(), (int) e.getY());
            }
            if (mGestureLayout.getScale() <= 1) {
                finishActivity();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (!isEnabled()) {
                return;
            }
            if (mRunningExitAnim)
                return;

            if (longClickListener != null) {
                longClickListener.onLongClick(PhotoPageItem.this);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!isEnabled()) {
                return false;
            }
            // Velocities are negated to match the last-minus-current sign of the distances passed
            // to scrollBy.
            mGestureLayout.fling((int) -velocityX, (int) -velocityY);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isEnabled()) {
                return false;
            }
            if (mRunningExitAnim)
                return false;
            //多指操作时不滚动
            if (e2.getPointerCount() > 1)
                return false;

            // Nothing moves until the finger has travelled the touch slop from the down point on
            // either axis; after that scrollEnable stays true for the gesture.
            if (scrollEnable || (Math.abs(e2.getRawX() - e1.getRawX()) >= touchSlop || Math.abs(e2.getRawY() - e1.getRawY()) >= touchSlop)) {
                scrollEnable = true;
            } else {
                return false;
            }

            if (mLastFocusX == -1 || mLastFocusY == -1) {
                mLastFocusX = e1.getRawX();
                mLastFocusY = e1.getRawY();
            }

            // Distances are last minus current raw position, so they are positive when the finger
            // moves up or left.
            float distanceXTmp = mLastFocusX - e2.getRawX();
            float distanceYTmp = mLastFocusY - e2.getRawY();

            // Decided once per gesture: a zoomed image, or one that can still scroll vertically in
            // the drag direction, scrolls; otherwise the drag becomes an overscroll exit unless a
            // pinch exit is already active.
            if (mScrollMode == -1) {
                boolean canScroll = false;
                if (mGestureLayout.getScale() > 1) {
                    canScroll = true;
                } else if (mGestureLayout.canScrollVertically(distanceYTmp < 0 ? -1 : 1)) {
                    canScroll = true;
                }
                if (canScroll) {
                    mScrollMode = SCROLL_MODE_SCROLL;
                } else {
                    if (!mInGestrueExitMode) {
                        mInOverScrollExitMode = true;
                        mScrollMode = SCROLL_MODE_GESTURE;

                    }
                }
            }

            // Any mode other than scroll, including one still undecided, goes to the overscroll
            // exit path.
            if (mScrollMode == SCROLL_MODE_SCROLL) {
                mGestureLayout.scrollBy((int) distanceXTmp, (int) distanceYTmp);
            } else {
                updateScrollGesture((int) distanceXTmp, (int) distanceYTmp);
            }

            // Stored after use so the next event moves by the change since this one.
            mLastFocusX = e2.getRawX();
            mLastFocusY = e2.getRawY();

            return true;
        }
    };

    public PhotoPageItem(@NonNull Context context) {
        this(context, null);
    }

    public PhotoPageItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPageItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both detectors are driven by onTouchEvent rather than by the framework.
        gestureDetector = new GestureDetector(context, simpleOnGestureListener);
        scaleGestureDetector = new android.view.ScaleGestureDetector(context, onScaleGestureListener);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    /**
     * Marks success and ends the loading view even when the file is missing, in which case no
     * image is set.
     */
    private void loadAsBitmap(File file) {
        LogUtil.e("PhotoPageItem", "loadAsBitmap");
        mOriginDataLoadSuccess = true;
        mLoadingView.onFinish();
        if (file != null && file.exists()) {
            mGestureLayout.setImage(file);
        }
    }

    private void loadAsGif(File file) {
        Context context = getContext();
        // Skips loading when the host Activity has already been destroyed.
        if (context != null && context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        LogUtil.e("PhotoPageItem", "loadAsGif");

        GlideApp.with(getContext()).load(file).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Glide callbacks are posted to the main thread before they touch views; returning
                // true stops the target from handling the result itself.
                ThreadDispatcher.getInstance().postToMainThread(() -> mLoadingView.onFinish());
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    mOriginDataLoadSuccess = true;
                    mLoadingView.onFinish();

                    if (resource != null) {
                        // Any exception raised while reading or setting the drawable is logged
                        // instead of thrown.
                        try {
                            resource.getIntrinsicWidth();
                            mGestureLayout.setImage(resource);

                            if (resource instanceof GifDrawable) {
                                ((GifDrawable) resource).start();
                            }
                        } catch (Exception e) {
                            LogUtil.e("PhotoPageItem", "set resource error", e);
                        }
                    }
                });
                return true;
            }
        }).submit();
    }

    /**
     * Fraction 1 means full screen at mAnimScaleStart and the start translation; fraction 0 means
     * fitted over mEnterRect.
     */
    public void calculateEnterAnim(float fraction) {
        clipCanvas = fraction < 1;
        if (mEnterRect == null) {
            return;
        }

        float ratio = mGestureLayout.getImageRatio();
        if (ratio == 0) {
            return;
        }

        float scaleEnd = 1;

        // The aspect ratio of the enter rect is compared with the image ratio to pick the end
        // scale: a 360x360 rect on a 1080-wide view with ratio 0.5 gives 360/1080 = 0.33, and with
        // ratio 2 gives 360*2/1080 = 0.67.
        if ((mEnterRect.width() / (float) mEnterRect.height()) > ratio) {
            scaleEnd = mEnterRect.width() / (float) getMeasuredWidth();
        } else {
            scaleEnd = mEnterRect.height() * ratio / getMeasuredWidth();
        }

        // Linear blend: with scaleEnd 0.33 and start 1, fraction 0.5 gives 0.67.
        float scale = scaleEnd + (mAnimScaleStart - scaleEnd) * fraction;
        mGestureLayout.setScaleX(scale);
        mGestureLayout.setScaleY(scale);

        // dx is the offset from the start translation to the enter rect's centre, so at fraction 0
        // the image is centred on the rect and at fraction 1 it is back at the start translation.
        int dx = (int) (mEnterRect.centerX() - getMeasuredWidth() / 2 - mAnimTranslateXStart);
        int dy = (int) (mEnterRect.centerY() - getMeasuredHeight() / 2 - mAnimTranslateYStart);
        mGestureLayout.setTranslationX(mAnimTranslateXStart + (int) (dx * (1 - fraction)));
        mGestureLayout.setTranslationY(mAnimTranslateYStart + (int) (dy * (1 - fraction)));
        invalidate();
    }

    public void cancelGestrueExit() {
        mInGestrueExitMode = false;
        // Duration scales with the remaining distance: fraction 0.4 takes 0.4 * 250 = 100 ms to
        // return to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(gestrueExitFraction, 0f);
        animator.addUpdateListener(animation -> updateGestureExitAnim((float) animation.getAnimatedValue()));
        animator.setDuration((long) (gestrueExitFraction * EXIT_ANIM_DURATION));
        animator.start();
    }

    public void cancelOverScrollExit() {
        // Animates the drag offset back to 0 through updateOverScrollAnim; the values keep one
        // sign, so the sign-flip reset there does not fire on the way.
        ValueAnimator animator = ValueAnimator.ofFloat(mOverScrollDistance, 0f);
        animator.addUpdateListener(animation -> updateOverScrollAnim((float) animation.getAnimatedValue()));
        animator.setDuration((long) (mOverScrollFraction * EXIT_ANIM_DURATION));
        animator.start();
    }

    public void finishActivity() {
        // The Activity finishes when startExitAnim's alpha animation ends.
        mRunningExitAnim = true;
        startExitAnim();
    }

    public void finishActivityWithGestrueMode() {
        mRunningExitAnim = true;
        startGestrueExitAnim();

        // Finishes after 300 ms, just after the 250 ms gesture exit animations, with the
        // transition disabled; the context must be an Activity.
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
            Activity activity = (Activity) getContext();
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }, 300L);
    }

    /**
     * Resets the success flag first so a thumbnail for this image can still be shown until the
     * original arrives.
     */
    public void loadData(Image image) {
        mOriginDataLoadSuccess = false;
        mData = image;
        mProgressListener = progress -> mLoadingView.onProgress(progress);
        // Clears the previous image's thumbnail before loading the new one.
        mGestureLayout.setThumbnail(null);
        //load缩略图
        if (!image.isLongImage()) {
            // Thumbnail comes only from Glide's cache at half the screen size, and only for images
            // that are not long; on failure, returning false leaves handling to Glide.
            GlideApp.with(getContext()).load(mData.scaleUrl).onlyRetrieveFromCache(true).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    ThreadDispatcher.getInstance().postToMainThread(() -> {
                        // Checked on the main thread so a thumbnail that arrives after the
                        // original does not overwrite it.
                        if (!mOriginDataLoadSuccess) {
                            mGestureLayout.setThumbnail(resource);
                        }
                    });
                    return true;
                }
            }).submit(DisplayUtil.getScreenWidth() / 2, DisplayUtil.getScreenHeight() / 2);
        }

        //load原图
        GlideApp.with(getContext()).downloadOnly().load(image.originUrl).addListener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                // On failure the loading view is ended and the progress listener for this URL is
                // removed.
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    mLoadingView.onFinish();
                    ProgressInterceptor.removeListener(image.originUrl);
                });
                return true;
            }

            @Override
            public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                // The downloaded file is sniffed for GIF data to choose between drawable and file
                // display; either way the progress listener is removed afterwards.
                if (MediaUtil.isGif(file)) {
                    ThreadDispatcher.getInstance().postToMainThread(() -> {
                        loadAsGif(file);
                        ProgressInterceptor.removeListener(image.originUrl);
                    });
                } else {
                    ThreadDispatcher.getInstance().postToMainThread(() -> {
                        loadAsBitmap(file);
                        ProgressInterceptor.removeListener(image.originUrl);
                    });
                }
                return true;
            }
        }).submit();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The progress listener built in loadData is registered by URL only while the view is
        // attached.
        if (mData != null) {
            ProgressInterceptor.addListener(mData.originUrl, mProgressListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered on detach so progress updates stop reaching a detached loading view.
        if (mData != null) {
            ProgressInterceptor.removeListener(mData.originUrl);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups; they depend on these ids being present in the inflated layout.
        mLoadingView = findViewById(com.qxr.feed.R.id.gestrue_loading_view);
        mGestureLayout = findViewById(com.qxr.feed.R.id.gestrue_layout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Each new touch clears the pinch flag so taps and scrolls work again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scaleBegin = false;
        }

        // The scale detector always sees events; the gesture detector is skipped once a pinch has
        // begun so a pinch is not also read as a scroll or tap.
        scaleGestureDetector.onTouchEvent(event);
        if (!scaleBegin) {
            gestureDetector.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, progress above 0.6 finishes the page; otherwise the exit is animated
                // back to rest.
                if (mInGestrueExitMode) {
                    if (gestrueExitFraction > 0.6f) {
                        finishActivityWithGestrueMode();
                    } else {
                        mInGestrueExitMode = false;
                        cancelGestrueExit();
                    }
                }
                if (mInOverScrollExitMode) {
                    // Stops any fling so it does not run while the drag offset is undone or the
                    // page exits.
                    mGestureLayout.stopScroll();
                    if (mOverScrollFraction > 0.6f) {
                        finishActivityWithGestrueMode();
                        break;
                    } else {
                        mInOverScrollExitMode = false;
                        cancelOverScrollExit();
                    }
                }
                break;
            default:
                break;
        }
        // Always consumes the event so the whole gesture keeps arriving here.
        return true;
    }


    //Enter Exit
    public static final int ENTER_ANIM_DURATION = 250;
    /**
     * Both exit paths use this duration; the 300 ms finish delay is set just above it.
     */
    public static final int EXIT_ANIM_DURATION = 250;
    /**
     * Starting scale and translation for calculateEnterAnim; the translation fields are set only
     * by startGestrueExitAnim and are 0 until then.
     */
    private float mAnimScaleStart = 1f;
    private float mAnimTranslateXStart = 0;
    private float mAnimTranslateYStart = 0;

    public void startEnterAnim() {
        // Enter plays the geometry from fraction 0 to 1, unclips from 1 to 0 and fades the
        // background in, all over 250 ms.
        mAnimScaleStart = 1;
        ValueAnimator translateAndScaleAnim = ValueAnimator.ofFloat(0f, 1f);
        translateAndScaleAnim.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            calculateEnterAnim(fraction);
        });
        translateAndScaleAnim.setDuration(ENTER_ANIM_DURATION);
        translateAndScaleAnim.start();

        ValueAnimator clipAnim = ValueAnimator.ofFloat(1f, 0f);
        clipAnim.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            mGestureLayout.updateClipRect(fraction);
        });
        clipAnim.setDuration(ENTER_ANIM_DURATION);
        clipAnim.start();

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 1f);
        // The background alpha goes from 0 to 1 with the animation.
        alphaAnim.addUpdateListener(animation -> changeAlphaListener.onChange(0, animation.getAnimatedFraction()));
        alphaAnim.setDuration(ENTER_ANIM_DURATION);
        alphaAnim.start();
    }

    public void startExitAnim() {
        // Starts from the current view scale, falling back to 1 when it reads 0 so the blend has a
        // non-zero start.
        mAnimScaleStart = mGestureLayout.getScaleX() == 0 ? 1 : mGestureLayout.getScaleX();
        if (mGestureLayout.getScale() != 1) {
            // Animates the layout's own zoom back to 1 through its setScale, alongside the view
            // scale change.
            ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(mGestureLayout, "scale", mGestureLayout.getScale(), 1);
            scaleAnim.setDuration(EXIT_ANIM_DURATION);
            scaleAnim.start();
        }
        // Runs the enter geometry in reverse, from full screen back to mEnterRect.
        ValueAnimator translateAndScaleAnim = ValueAnimator.ofFloat(1f, 0f);
        translateAndScaleAnim.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            calculateEnterAnim(fraction);
        });
        translateAndScaleAnim.setDuration(EXIT_ANIM_DURATION);
        translateAndScaleAnim.start();

        ValueAnimator clipAnim = ValueAnimator.ofFloat(0f, 1f);
        clipAnim.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            mGestureLayout.updateClipRect(fraction);
        });
        clipAnim.setDuration(EXIT_ANIM_DURATION);
        clipAnim.start();

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(1f, 0f);

        alphaAnim.addUpdateListener(animation -> changeAlphaListener.onChange(0, (float) animation.getAnimatedValue()));
        alphaAnim.setDuration(EXIT_ANIM_DURATION);
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Finishes only if the Activity is not already finishing, then drops the
                // listeners.
                Activity activity = (Activity) getContext();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
                alphaAnim.removeAllUpdateListeners();
                alphaAnim.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnim.start();

        // An accelerating fade keeps the page visible early on and drops it sharply near the end.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fadeAnim.setDuration(EXIT_ANIM_DURATION);
        fadeAnim.setInterpolator(new AccelerateInterpolator(3));
        fadeAnim.start();
    }

    //Gestrue exit
    private float gestrueExitFraction = 0;
    /**
     * Background alpha from the latest exit gesture, so the exit animation fades from where the
     * drag or pinch left it.
     */
    private float mbackgroundAlpha = 1;

    public void startGestrueExitAnim() {
        // Captures the current scale and translation so the exit continues from where the gesture
        // left the image.
        mAnimScaleStart = mGestureLayout.getScaleX();
        mAnimTranslateXStart = mGestureLayout.getTranslationX();
        mAnimTranslateYStart = mGestureLayout.getTranslationY();

        ValueAnimator translateAndScaleAnim = ValueAnimator.ofFloat(1f, 0f);
        translateAndScaleAnim.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            calculateEnterAnim(fraction);
        });
        translateAndScaleAnim.setDuration(EXIT_ANIM_DURATION);
        translateAndScaleAnim.start();

        // Clipping continues from the layout's current clip fraction rather than from 0.
        ValueAnimator clipAnim = ValueAnimator.ofFloat(mGestureLayout.mClipFraction, 1F);
        clipAnim.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            mGestureLayout.updateClipRect(fraction);
        });
        clipAnim.setDuration(EXIT_ANIM_DURATION);
        clipAnim.start();

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(mbackgroundAlpha, 0f);
        alphaAnim.addUpdateListener(animation -> changeAlphaListener.onChange(0, (float) animation.getAnimatedValue()));
        alphaAnim.setDuration(EXIT_ANIM_DURATION);
        alphaAnim.start();

        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fadeAnim.setDuration(EXIT_ANIM_DURATION);
        fadeAnim.setInterpolator(new AccelerateInterpolator(3));
        fadeAnim.start();
    }

    public void updateGestrueExit(float scale) {
        if (mEnterRect == null) {
            return;
        }

        // Converts the pinch factor into exit progress: width 1080, enter width 360, fraction 0
        // and factor 0.9 give a target width of 972, so fraction = 108/720 = 0.15; repeating
        // factor 0.9 gives 1080 - 0.15*720 = 972, then 874, and fraction 206/720 ≈ 0.29.
        int currentViewWidth = (int) (getWidth() - gestrueExitFraction * (getWidth() - mEnterRect.width()));
        int targetScreenWidth = (int) (currentViewWidth * scale);

        gestrueExitFraction = Math.min((float) 1, (getWidth() - targetScreenWidth) / (float) (getWidth() - mEnterRect.width()));
        // Pinching back past full size ends the exit mode at fraction 0.
        if (gestrueExitFraction < 0) {
            gestrueExitFraction = 0;
            mInGestrueExitMode = false;
        }

        updateGestureExitAnim(gestrueExitFraction);
        invalidate();
    }


    public void updateGestureExitAnim(float fraction) {
        // The fraction is stored before the null and zero checks, so the release threshold still
        // works when the geometry is skipped.
        this.gestrueExitFraction = fraction;
        fraction = 1 - fraction;
        if (mEnterRect == null) {
            return;
        }
        float ratio = mGestureLayout.getImageRatio();
        if (ratio == 0) {
            return;
        }

        float scaleEnd = 1;

        if ((mEnterRect.width() / (float) mEnterRect.height()) > ratio) {
            scaleEnd = mEnterRect.width() / (float) getMeasuredWidth();
        } else {
            scaleEnd = mEnterRect.height() * ratio / getMeasuredWidth();
        }

        // Fraction 0 keeps scale 1 and full progress reaches scaleEnd; the clip follows the exit
        // fraction.
        float scale = scaleEnd + fraction * (1 - scaleEnd);
        mGestureLayout.setScaleX(scale);
        mGestureLayout.setScaleY(scale);
        mGestureLayout.updateClipRect(gestrueExitFraction);

        // The background dims to at most half transparency: fraction 1 gives alpha 0.5.
        mbackgroundAlpha = 1 - gestrueExitFraction * 0.5f;
        changeAlphaListener.onChange(0, mbackgroundAlpha);
    }

    public void updateOverScrollExit(int dyConsumed) {
        // Adds this step to the accumulated drag offset.
        updateOverScrollAnim(mOverScrollDistance + dyConsumed);
    }

    public void updateOverScrollAnim(float value) {
        // A new value on the other side of zero ends the overscroll exit and snaps the offset to
        // 0, so the page cannot overshoot into the opposite direction.
        if (mOverScrollDistance * value < 0) {
            mInOverScrollExitMode = false;
            mScrollMode = -1;
            value = 0f;
        }

        mOverScrollDistance = (int) value;
        // Progress is the offset over a quarter of the view height: a height of 2000 gives 500 px,
        // so 300 px is 0.6, and the release threshold needs more than that.
        float screenHeight = getHeight() * 0.25f;
        mOverScrollFraction = Math.min(1f, Math.abs(((float) mOverScrollDistance) / screenHeight));

        float fraction = 1 - mOverScrollFraction;
        // Offset and fraction are already stored, so release handling works even when this
        // geometry is skipped.
        if (mEnterRect == null) {
            return;
        }
        float ratio = mGestureLayout.getImageRatio();
        if (ratio == 0) {
            return;
        }

        float scaleEnd = 1;

        if ((mEnterRect.width() / (float) mEnterRect.height()) > ratio) {
            scaleEnd = mEnterRect.width() / (float) getMeasuredWidth();
        } else {
            scaleEnd = mEnterRect.height() * ratio / getMeasuredWidth();
        }

        float scale = scaleEnd + fraction * (1 - scaleEnd);

        mGestureLayout.setScaleX(scale);
        mGestureLayout.setScaleY(scale);
        mGestureLayout.updateClipRect(mOverScrollFraction);
        // The image follows the finger vertically by the accumulated offset.
        mGestureLayout.setTranslationY(mOverScrollDistance);
        mbackgroundAlpha = 1 - mOverScrollFraction * 0.5f;
        changeAlphaListener.onChange(0, mbackgroundAlpha);
        invalidate();
    }

    public void updateScrollGesture(int dx, int dy) {
        // Only the vertical distance counts and it is negated: a finger moving down 30 px gives dy
        // -30 and adds 30 to the offset.
        updateOverScrollExit(-dy);
    }

    public void setEnterRect(Rect rect) {
        mEnterRect = rect;
        // The gesture layout also receives the rect for its own clip calculation.
        mGestureLayout.setEnterRect(rect);
    }

    public void setChangeAlphaListener(ChangeAlphaListener changeAlphaListener) {
        this.changeAlphaListener = changeAlphaListener;
    }

    /**
     * Accumulated vertical drag in pixels during an overscroll exit; its sign gives the drag
     * direction.
     */
    public int mOverScrollDistance;
    private float mOverScrollFraction;

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        // Stored instead of passed to the view, so long presses are reported only through the
        // gesture detector and are blocked during exit animations.
        longClickListener = l;
    }
}
