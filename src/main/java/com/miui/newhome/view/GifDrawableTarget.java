/*
 * Receives a loaded GIF from Glide, puts it in the image view set to loop twice, and reports load
 * success, load failure and animation start and end to an optional GifListener. The public
 * isLoaded flag tells callers whether a GIF is in place. startGif and stopGif do nothing until a
 * load succeeds and again after the load is cleared.
 */
package com.miui.newhome.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.miui.newhome.util.ThreadDispatcher;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class GifDrawableTarget extends ImageViewTarget<GifDrawable> {
    private GifDrawable mGifDrawable;
    private GifListener mGifListener;
    public boolean isLoaded = false;

    public GifDrawableTarget(ImageView view) {
        super(view);
    }

    /**
     * Kept empty because onResourceReady is overridden without calling super, so the view receives
     * the drawable only in setGifDrawable.
     */
    @Override
    protected void setResource(@Nullable GifDrawable resource) {

    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // Dropping the drawable turns later startGif and stopGif calls into no-ops.
        isLoaded = false;
        mGifDrawable = null;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        isLoaded = false;
        if (mGifListener != null) {
            mGifListener.onLoadFailed();
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    public interface GifListener {
        void onLoadSuccess();

        void onLoadFailed();

        void animStart();

        void animEnd();
    }

    public void setGifListener(GifListener gifListener) {
        mGifListener = gifListener;
    }

    public void startGif() {
        if (mGifDrawable != null) {
            mGifDrawable.start();
        }
    }

    public void stopGif() {
        if (mGifDrawable != null) {
            mGifDrawable.stop();
        }
    }


    @Override
    public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
        if (resource == null) {
            return;
        }
        setGifDrawable(resource);

    }

    private void setGifDrawable(@NonNull GifDrawable resource) {
        mGifDrawable = resource;
        // With a loop count of 2 the animation plays twice, and then onAnimationEnd fires.
        mGifDrawable.setLoopCount(2);
        view.setImageDrawable(mGifDrawable);
        // A new callback is registered for each delivered resource. animStart is called directly,
        // while animEnd is posted to the main thread.
        mGifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationStart(Drawable drawable) {
                super.onAnimationStart(drawable);
                if (mGifListener != null) {
                    mGifListener.animStart();
                }
            }

            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                if (mGifListener != null) {
                    ThreadDispatcher.getInstance().postToMainThread(()-> mGifListener.animEnd());
                }
            }
        });
        // The flag is set before onLoadSuccess, so a listener may call startGif from inside that
        // callback.
        isLoaded = true;
        if (mGifListener != null) {
            mGifListener.onLoadSuccess();
        }
    }
}
