/*
 * Shows either a still cover image or an animated GIF in one image view, and switches between them
 * on demand. Each image loads through its own Glide target, and the targets only store what
 * arrives in shared fields: the cover, the GIF drawable and the placeholder. Every change then
 * goes through updateDrawable, which picks a drawable from mStatus and whatever has loaded so far.
 * Callers set URLs with setData, start loads with loadCover and loadGif, then switch with
 * showCover or showGif. Playback start, playback end and load failure go to an optional
 * GifPlayCallBack, posted to the view's message queue.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.request.Request;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class GifControlImageView extends AppCompatImageView {
    public static final String TAG = "GifControlImageView";

    /**
     * Status values read by updateDrawable: the chosen mode's drawable is preferred, and the other
     * one is a fallback.
     */
    private static final int STATUS_SHOW_COVER = 0;
    private static final int STATUS_SHOW_GIF = 1;

    private Target mGifTarget;
    private Target mCoverTarget;
    private String mGifUrl, mCoverUrl;
    private GifPlayCallBack mGifPlayCallBack;

    private GifDrawable mGifDrawable;
    private Drawable mGifCover;
    private Drawable mPlaceHolder;
    private int mStatus = STATUS_SHOW_COVER;
    private Animatable2Compat.AnimationCallback mAnimationCallBack;
    /**
     * Set when a GIF load fails and cleared by setData and loadGif, so a failure that happens
     * while the cover is shown is still reported once showGif is called.
     */
    private boolean mGifLoadError = false;

    public GifControlImageView(Context context) {
        super(context);
        init();
    }

    public GifControlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifControlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The targets are created once and reused for every load, so clearImageRequest can always
     * cancel both by reference.
     */
    private void init() {
        mGifTarget = new GifDrawableImageViewTarget(this);
        mCoverTarget = new CoverImageViewTarget(this);
        mAnimationCallBack = new MyAnimationCallBack();
    }

    public void loadCover() {
        // The bitmap does not go to the view directly; it lands in CoverImageViewTarget, which
        // stores it in mGifCover and lets updateDrawable decide whether to show it.
        ImageLoader.loadRoundImageWithStroke(getContext(), mCoverUrl, com.qxr.feed.R.drawable.shape_image_gray,
                mCoverTarget);
    }

    public void loadGif() {
        // Resetting the flag first means a retry that succeeds is not reported as a failure by a
        // later showGif.
        mGifLoadError = false;
        ImageLoader.loadRoundGifWithStroke(getContext(), mGifUrl, mGifTarget);
    }

    public void clearImageRequest() {
        // Glide calls onLoadCleared on a target with an active request, which nulls that target's
        // stored drawable and redraws.
        GlideApp.with(getContext()).clear(mCoverTarget);
        GlideApp.with(getContext()).clear(mGifTarget);
    }

    public void showCover() {
        mStatus = STATUS_SHOW_COVER;
        updateDrawable();
    }

    public void showGif() {
        mStatus = STATUS_SHOW_GIF;
        updateDrawable();
        // Reports a failure that was recorded earlier, while the view was in cover mode;
        // onLoadFailed only reports immediately in GIF mode.
        if(mGifLoadError){
            notifyGifLoadError();
        }
    }

    public void setData(String imgCoverUrl, String imgGifUrl) {
        mCoverUrl = imgCoverUrl;
        mGifUrl = imgGifUrl;
        // Old drawables are dropped before clearing, so the redraws triggered by onLoadCleared
        // fall back to the placeholder instead of the previous item's images.
        mGifDrawable = null;
        mGifCover = null;
        mGifLoadError = false;
        clearImageRequest();
    }

    public void setGifPlayCallBack(GifPlayCallBack gifPlayCallBack) {
        mGifPlayCallBack = gifPlayCallBack;
    }

    private void notifyGifLoadError() {
        // Posted to the view's queue so the listener runs on the main thread after the current
        // work; the lambda reads mGifUrl when it runs, not when it is posted.
        post(() -> {
            if (mGifPlayCallBack != null) {
                mGifPlayCallBack.onGifLoadError(mGifUrl);
            }
        });
    }

    private void notifyGifPlayEnd() {
        post(() -> {
            if (mGifPlayCallBack != null) {
                mGifPlayCallBack.onAnimEnd(mGifUrl);
            }
        });
    }

    private void notifyGifPlayStart() {
        post(() -> {
            if (mGifPlayCallBack != null) {
                mGifPlayCallBack.onAnimStart(mGifUrl);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing errors are logged and swallowed so a failing drawable does not throw out of the
        // draw pass.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogUtil.e(TAG, "error on draw", e);
        }
    }

    /**
     * Before any drawable swap, the GIF currently shown is stopped and loses the shared callback,
     * so it cannot keep animating or report an end once it is replaced.
     */
    private void removeGifDrawable() {
        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            gifDrawable.unregisterAnimationCallback(mAnimationCallBack);
            gifDrawable.stop();
        }
    }

    private void updateDrawable() {
        removeGifDrawable();
        // Cover mode prefers the cover, then the GIF, then the placeholder. A GIF shown here is
        // never started, because only the GIF branch calls start.
        if (mStatus == STATUS_SHOW_COVER) {
            if (mGifCover != null) {
                setImageDrawable(mGifCover);
            } else if (mGifDrawable != null) {
                setImageDrawable(mGifDrawable);
            } else {
                setImageDrawable(mPlaceHolder);
            }
        } else {
            if (mGifDrawable != null) {
                mGifDrawable.registerAnimationCallback(mAnimationCallBack);
                setImageDrawable(mGifDrawable);
                // A one-frame GIF is not started and sends no start notice. After 300 ms its end
                // is reported through the shared callback, unless by then the view holds a
                // drawable with a different hash code.
                if(mGifDrawable.getFrameCount() == 1 ){
                    int hashCode = mGifDrawable.hashCode();
                    ThreadDispatcher.getInstance().postToMainThread(()->{
                        Drawable drawable = getDrawable();
                        if (drawable == null || drawable.hashCode() != hashCode){
                            return;
                        }
                        mAnimationCallBack.onAnimationEnd(mGifDrawable);
                    },300L);
                }else {
                    // A loop count of 1 plays the animation once, after which onAnimationEnd fires
                    // and onAnimEnd is reported.
                    mGifDrawable.setLoopCount(1);
                    mGifDrawable.start();
                    notifyGifPlayStart();
                }

            } else if (mGifCover != null) {
                setImageDrawable(mGifCover);
            } else {
                setImageDrawable(mPlaceHolder);
            }
        }
    }

    /**
     * Keeps its Request in a field instead of relying on ViewTarget's default view-tag storage, so
     * the two targets on this one view do not overwrite each other's request.
     */
    private class GifDrawableImageViewTarget extends ViewTarget<ImageView, GifDrawable> {
        Request mRequest;

        public GifDrawableImageViewTarget(ImageView view) {
            super(view);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            super.onLoadCleared(placeholder);
            mGifDrawable = null;
            updateDrawable();
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // Always records the failure, but notifies only in GIF mode; otherwise showGif
            // delivers it later.
            mGifLoadError = true;
            if(mStatus == STATUS_SHOW_GIF && mGifPlayCallBack != null){
                notifyGifLoadError();
            }
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            super.onLoadStarted(placeholder);
            mGifDrawable = null;
            updateDrawable();
        }

        @Override
        public void onStart() {
            super.onStart();
            Drawable drawable = getDrawable();
            // On Glide's lifecycle start, playback resumes only in GIF mode; onStop below stops
            // any displayed GIF whatever the mode.
            if (drawable instanceof GifDrawable && mStatus == STATUS_SHOW_GIF) {
                GifDrawable gifDrawable = (GifDrawable)drawable;
                gifDrawable.start();
                notifyGifPlayStart();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            Drawable drawable = getDrawable();
            if (drawable instanceof GifDrawable) {
                ((GifDrawable)drawable).stop();
            }
        }

        @Override
        public void setRequest(@Nullable Request request) {
            mRequest = request;
        }

        @Nullable
        @Override
        public Request getRequest() {
            return mRequest;
        }

        @Override
        public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
            // Only stores the GIF; updateDrawable decides from mStatus whether to show it as a
            // still or play it.
            mGifDrawable = resource;
            updateDrawable();
        }
    }

    /**
     * Also acts as the Transition.ViewAdapter, so a transition reads and writes mGifCover through
     * getCurrentDrawable and setDrawable rather than touching the view.
     */
    private class CoverImageViewTarget extends ViewTarget<ImageView, Bitmap> implements Transition.ViewAdapter {
        Request mRequest;

        public CoverImageViewTarget(ImageView view) {
            super(view);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            super.onLoadCleared(placeholder);
            mGifCover = null;
            // The placeholder is kept so that updateDrawable has something to show when neither
            // the cover nor the GIF is available.
            mPlaceHolder = placeholder;
            updateDrawable();
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            super.onLoadStarted(placeholder);
            mGifCover = null;
            mPlaceHolder = placeholder;
            updateDrawable();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void setRequest(@Nullable Request request) {
            mRequest = request;
        }

        @Nullable
        @Override
        public Request getRequest() {
            return mRequest;
        }

        @Nullable
        @Override
        public Drawable getCurrentDrawable() {
            return mGifCover;
        }

        @Override
        public void setDrawable(Drawable drawable) {
            mGifCover = drawable;
            updateDrawable();
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // The bitmap is wrapped with the view's resources so the drawable uses the display
            // density.
            mGifCover = new BitmapDrawable(getResources(), resource);
            updateDrawable();
        }
    }

    /**
     * Registered on a GIF only while it plays in GIF mode; the single-frame path also calls it
     * directly to report the end.
     */
    private class MyAnimationCallBack extends Animatable2Compat.AnimationCallback {
        @Override
        public void onAnimationEnd(Drawable drawable) {
            super.onAnimationEnd(drawable);
            notifyGifPlayEnd();
        }
    }


    /**
     * Each method receives the value of mGifUrl at delivery time.
     */
    public interface GifPlayCallBack {
        void onAnimStart(String url);

        void onAnimEnd(String url);

        void onGifLoadError(String url);
    }
}
