/*
 * Static helpers that load images into views or targets through Glide. Most overloads fill an
 * ImageConfig and pass it to loadImage(Context, ImageConfig). That method skips destroyed contexts
 * and builds a GIF or bitmap request on a background thread through ThreadDispatcher. It then
 * assembles an ordered list of transformations (scale, a switch-gated one, circle, rounded
 * corners, stroke, blur) and applies them as one MultiTransformation. Finally it posts the into()
 * call to the main thread. The remaining methods preload, clear the memory or disk cache, clear a
 * view, or load into a LargeImageView, a ViewGroup background or an OnProgressListener callback
 * outside that pipeline.
 */
package com.miui.newhome.util.imageloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.miui.newhome.config.ConfigSwitch;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.largeview.LargeImageView;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.galterex.pro.util.VersionUtils;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.List;

public class ImageLoader {
    private static final String TAG = "ImageLoader";
    public static final String HTTP = "http";
    public static final int DEFAULT_CORNER_SIZE = 12;

    public static final String HTTP_JINSHANYUN = "http://static.content.example";
    public static final String HTTPS_JINSHANYUN = "https://static.content.example";

    /**
     * One listener instance is attached to every request built by loadImage(Context, ImageConfig);
     * it keeps no per-request state, so sharing it is enough.
     */
    private static NoTransitionFromMemoryRequestListener sNoTransitionRequestListener = new NoTransitionFromMemoryRequestListener();
    private static boolean NEED_CONTRAST = false;

    // Images on the static CDN are requested with an extra header.
    private static boolean isJinshanyun(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return url.startsWith(HTTP_JINSHANYUN) || url.startsWith(HTTPS_JINSHANYUN);
    }

    /**
     * The Referer header carries the image URL itself. The GlideUrl replaces the bare string as
     * the Glide model, so headers and URL are sent together.
     */
    private static GlideUrl getGlideUrl(String url) {
        // The header builder is created fresh on each call, so every request carries the Referer
        // of its own URL rather than one built for another image.
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader(NetApi.refererHeader, url);
        Headers headers = builder.build();
        return new GlideUrl(url, headers);
    }

    /**
     * Returns true when loading should be skipped: for a null context, or for a destroyed Activity
     * found on the context or its wrapped base contexts. When
     * VersionUtils.isDestroyedCheckSupported() is false, or the context is an Application, only
     * the null check applies and the result is false.
     */
    public static boolean checkContextDestroy(Context context) {
        if (context == null)
            return true;
        if (VersionUtils.isDestroyedCheckSupported() && !(context instanceof Application)) {
            if (context instanceof FragmentActivity) {
                if (((FragmentActivity) context).isDestroyed()) {
                    return true;
                }
            }
            if (context instanceof Activity) {
                if (((Activity) context).isDestroyed()) {
                    return true;
                }
            }
            // An Activity is itself a ContextWrapper, so a live Activity also falls through to
            // here. The recursion walks down the chain of base contexts until it reaches one that
            // is not a wrapper or whose base has no application context.
            if (context instanceof ContextWrapper) {
                ContextWrapper wrapper = (ContextWrapper) context;
                if (wrapper.getBaseContext().getApplicationContext() != null) {
                    return checkContextDestroy(wrapper.getBaseContext());
                }
            }
        }
        return false;
    }

    /**
     * Rounded corners use the default 12 and corner type ALL, because the builder sets no size or
     * type. loadImage picks the stroke shape from the corner type.
     */
    public static void loadRoundImageWithStroke(Context context, String url, int placeholderResId, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isRound(true)
                .isNeedStroke(true)
                .imageView(view)
                .placeholder(placeholderResId);
        loadImage(context, builder.build());
    }

    /**
     * With a Target set, loadImage binds the request to that target, and any ImageView is ignored.
     */
    public static void loadRoundImageWithStroke(Context context, String url, int placeholderResId, Target target) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isRound(true)
                .isNeedStroke(true)
                .target(target)
                .placeholder(placeholderResId);
        loadImage(context, builder.build());
    }

    /**
     * The corner type selects which corners loadImage rounds. Through getShape, it also selects
     * the stroke outline drawn over them.
     */
    public static void loadRoundImageWithStroke(Context context, String url, int placeholderResId, ImageView view, GlideRoundCornersTransformation.CornerType cornerType) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isRound(true)
                .cornerType(cornerType)
                .isNeedStroke(true)
                .imageView(view)
                .placeholder(placeholderResId);
        loadImage(context, builder.build());
    }

    public static void loadRoundImageWithStroke(Context context, String url, Drawable placeholder, ImageView view, GlideRoundCornersTransformation.CornerType cornerType) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isRound(true)
                .cornerType(cornerType)
                .isNeedStroke(true)
                .imageView(view)
                .placeholderDrawable(placeholder);
        loadImage(context, builder.build());
    }

    public static void loadRoundImageWithStroke(Context context, String url, Drawable placeholder, ImageView view) {
        // Passes -1 as the corner size, which loadImage replaces with DEFAULT_CORNER_SIZE. The
        // result is 12-unit corners on all four corners, with a stroke.
        loadRoundImageWithCornerSize(context, url, placeholder, view, -1);
    }

    public static void loadRoundImageWithStroke(Context context, String url, ImageView view, GlideRoundCornersTransformation.CornerType cornerType) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isRound(true)
                .cornerType(cornerType)
                .isNeedStroke(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * The same resource id serves as both the image and the placeholder, so the view shows the
     * resource from the first frame.
     */
    public static void loadRoundImageWithStroke(Context context, int resId, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.resId(resId)
                .placeholder(resId)
                .isNeedTransition(true)
                .isRound(true)
                .isNeedStroke(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadRoundImageWithStroke(Context context, String url, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isRound(true)
                .isNeedStroke(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * Circle crop only; no stroke is requested, so the stroke branch in loadImage is skipped.
     */
    public static void loadCircleImage(Context context, String url, int placeholder, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholder(placeholder)
                .isNeedTransition(true)
                .isCircle(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * errorPic is applied only when non-zero, since loadImage treats 0 as "no error image".
     */
    public static void loadCircleImage(Context context, String url, int errorPic, Drawable placeholder, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .errorPic(errorPic)
                .placeholderDrawable(placeholder)
                .isNeedTransition(true)
                .isCircle(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadCircleImage(Context context, String url, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isCircle(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadCircleImage(Context context, int resId, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.resId(resId)
                .isNeedTransition(true)
                .isCircle(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * Passing true also sets DiskCacheStrategy.NONE in loadImage, so every call decodes the
     * resource afresh.
     */
    public static void loadCircleImage(Context context, int resId, boolean skipMemoryCache, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.resId(resId)
                .isNeedTransition(true)
                .isCircle(true)
                .isSkip(skipMemoryCache)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * The drawable placeholder goes through placeholderDrawable, which loadImage applies after any
     * resource placeholder.
     */
    public static void loadCircleImage(Context context, String url, Drawable placeholder, boolean skipMemoryCache, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholderDrawable(placeholder)
                .isNeedTransition(true)
                .isCircle(true)
                .isSkip(skipMemoryCache)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadCircleImage(Context context, String url, Drawable placeholder, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholderDrawable(placeholder)
                .isNeedTransition(true)
                .isCircle(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * Circle plus stroke without a custom Stroke gives a CIRCLE stroke shape with the default
     * width and colour set by reset().
     */
    public static void loadCircleImageWithStroke(Context context, String url, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isCircle(true)
                .isNeedStroke(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadCircleImageWithStroke(Context context, int resId, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.resId(resId)
                .isNeedTransition(true)
                .isCircle(true)
                .isNeedStroke(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * A non-null Stroke makes loadImage force the CIRCLE shape and take width and colour from it,
     * ahead of the circle and round checks.
     */
    public static void loadCircleImageWithStroke(Context context, String url, ImageView view, ImageConfig.Stroke stroke) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isCircle(true)
                .isNeedStroke(true)
                .stoke(stroke)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadCircleImageWithStroke(Context context, String url, int placeholder, ImageView view, ImageConfig.Stroke stroke) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholder(placeholder)
                .isNeedTransition(true)
                .isCircle(true)
                .isNeedStroke(true)
                .stoke(stroke)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * Sets both an error image and a placeholder resource; loadImage applies each only when its id
     * is non-zero.
     */
    public static void loadCircleImageWithStroke(Context context, String url, int placeholder, int errorPic, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .errorPic(errorPic)
                .placeholder(placeholder)
                .isNeedTransition(true)
                .isCircle(true)
                .isNeedStroke(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadCircleImageWithStroke(Context context, String url, int placeholder, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholder(placeholder)
                .isNeedTransition(true)
                .isCircle(true)
                .isNeedStroke(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadCircleImageWithStroke(Context context, String url, Drawable placeholderDrawable, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholderDrawable(placeholderDrawable)
                .isNeedTransition(true)
                .isCircle(true)
                .isNeedStroke(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * Round without stroke: only the corner transformation is added, with default size 12 and type
     * ALL.
     */
    public static void loadRoundImage(Context context, String url, int placeholder, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isRound(true)
                .placeholder(placeholder)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadRoundImage(Context context, String url, Drawable placeholder, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isRound(true)
                .placeholderDrawable(placeholder)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadRoundImage(Context context, String url, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isRound(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * Always adds a stroke, even though the name only mentions corner size. A cornerSize of -1
     * means the default of 12.
     */
    public static void loadRoundImageWithCornerSize(Context context, String url, Drawable placeholder, ImageView view, int cornerSize) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholderDrawable(placeholder)
                .isNeedTransition(true)
                .isRound(true)
                .cornersSize(cornerSize)
                .isNeedStroke(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * Plain load without shape: only the scale transformation applies, plus the switch-gated one
     * when ConfigSwitch.enabled is true.
     */
    public static void loadImage(Context context, String url, int errorPic, Drawable placeholder, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .errorPic(errorPic)
                .placeholderDrawable(placeholder)
                .isNeedTransition(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadImage(Context context, String url, Drawable placeholder, boolean skipMemoryCache, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholderDrawable(placeholder)
                .isNeedTransition(true)
                .isSkip(skipMemoryCache)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * When isBlur is true, loadImage decodes at 50x50 and appends the blur transformation after
     * all other transformations.
     */
    public static void loadImage(Context context, String url, Drawable placeholder, ImageView view, boolean isBlur) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholderDrawable(placeholder)
                .isNeedTransition(true)
                .imageView(view)
                .isBlur(isBlur);
        loadImage(context, builder.build());
    }

    public static void loadImage(Context context, String url, Drawable placeholder, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholderDrawable(placeholder)
                .isNeedTransition(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * Error image plus optional blur; there is no placeholder, so the view keeps its current
     * content until the load finishes.
     */
    public static void loadImage(Context context, String url, int errorPic, ImageView view, boolean isBlur) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .errorPic(errorPic)
                .isNeedTransition(true)
                .imageView(view)
                .isBlur(isBlur);
        loadImage(context, builder.build());
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholder(placeholder)
                .isNeedTransition(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadImage(Context context, String url, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * Scale type NONE adds no scale transformation, so the view's own scaleType decides how the
     * bitmap is fitted.
     */
    public static void loadImageCustomScale(Context context, String url, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .imageView(view)
                .scaleType(ImageConfig.ImageScaleType.NONE);
        loadImage(context, builder.build());
    }

    /**
     * With no URL set, loadImage loads the resource id instead.
     */
    public static void loadImage(Context context, int resId, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.resId(resId)
                .isNeedTransition(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * Bypasses ImageConfig: there is no placeholder, transformation, CDN header or thread hop. The
     * request is bound on the calling thread, and the decoded Drawable is handed to setImage.
     */
    public static void loadImage(Context context, String url, LargeImageView largeImageView) {
        if (checkContextDestroy(context))
            return;
        GlideApp.with(context)
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        largeImageView.setImage(resource);
                    }
                });
    }

    /**
     * Stroke without circle or round selects the RECTANGLE stroke shape in loadImage.
     */
    public static void loadImageWithStroke(Context context, String url, Drawable placeholder, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholderDrawable(placeholder)
                .isNeedTransition(true)
                .isNeedStroke(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    public static void loadImageWithStroke(Context context, String url, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isNeedTransition(true)
                .isNeedStroke(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * Same as the resource form of loadImage, with a RECTANGLE stroke added.
     */
    public static void loadLocalImageWithStroke(Context context, int resId, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.resId(resId)
                .isNeedTransition(true)
                .isNeedStroke(true)
                .imageView(view);
        loadImage(context, builder.build());
    }

    /**
     * Decodes to a Bitmap and wraps it as the view's background. onLoadCleared does nothing, so
     * clearing the request does not reset the background.
     */
    public static void loadDrawable(Context context, String url, ViewGroup view) {
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        view.setBackground(new BitmapDrawable(context.getResources(), resource));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * GIF requests use ARGB_8888 and set no transition. With isPreload true, loadImage starts a
     * preload and still binds the same request to the view afterwards.
     */
    public static void loadGif(Context context, String url, ImageView view, boolean isPreload) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .imageView(view)
                .isGif(true)
                .isPreload(isPreload);
        loadImage(context, builder.build());
    }

    /**
     * Round GIF with stroke; the transformations are applied to the GIF's frames through the same
     * MultiTransformation as for bitmaps.
     */
    public static void loadRoundGifWithStroke(Context context, String url, Drawable placeholder, ImageView view, GlideRoundCornersTransformation.CornerType cornerType) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholderDrawable(placeholder)
                .isRound(true)
                .isNeedStroke(true)
                .cornerType(cornerType)
                .imageView(view)
                .isGif(true);
        loadImage(context, builder.build());
    }

    public static void loadRoundGifWithStroke(Context context, String url, Drawable placeholder, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholderDrawable(placeholder)
                .isRound(true)
                .isNeedStroke(true)
                .imageView(view)
                .isGif(true);
        loadImage(context, builder.build());
    }

    public static void loadRoundGifWithStroke(Context context, String url, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isRound(true)
                .isNeedStroke(true)
                .imageView(view)
                .isGif(true);
        loadImage(context, builder.build());
    }

    /**
     * Target variant: the result goes to the given Target, not an ImageView.
     */
    public static void loadRoundGifWithStroke(Context context, String url, Target target) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .isRound(true)
                .isNeedStroke(true)
                .target(target)
                .isGif(true);
        loadImage(context, builder.build());
    }

    public static void loadGif(Context context, String url, Drawable placeholder, ImageView view) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .placeholderDrawable(placeholder)
                .imageView(view)
                .isGif(true);
        loadImage(context,builder.build());
    }

    /**
     * Both errorRes and placeRes are applied only when non-zero.
     */
    public static void loadRoundGifWithStroke(Context context, String url, int errorRes, int placeRes, Target target) {
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(url)
                .errorPic(errorRes)
                .placeholder(placeRes)
                .isRound(true)
                .isNeedStroke(true)
                .target(target)
                .isGif(true);
        loadImage(context, builder.build());
    }

    // Hands memory-cache hits straight to the target so no transition is played.
    private static class NoTransitionFromMemoryRequestListener implements RequestListener {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // On a memory-cache hit, the resource is delivered with a null transition, so no
            // cross-fade plays. Returning true stops Glide from delivering it a second time with
            // the transition. Other data sources return false and animate as configured.
            if (dataSource == DataSource.MEMORY_CACHE) {
                target.onResourceReady(resource, null);
                return true;
            } else
                return false;
        }
    }

    public static void loadImage(final Context context, final ImageConfig config) {
        // The destroy check runs on the calling thread before any work is scheduled; a destroyed
        // context results in no load at all.
        if (checkContextDestroy(context)) {
            return;
        }
        // The GlideRequests is obtained on the calling thread and captured by the background
        // lambda.
        final GlideRequests requests = GlideApp.with(context);
        ThreadDispatcher.getInstance().runInBackground(() -> {
            GlideRequest request;
            if (config.isGif()) {
                // A non-empty URL takes priority over the resource id. For example, a config with
                // both a URL and resId 5 loads the URL, and resId is used only when the URL is
                // null or empty.
                if (!TextUtils.isEmpty(config.getUrl())) {
                    // URLs on the static CDN are wrapped in a GlideUrl that carries the Referer
                    // header; other URLs are passed as plain strings.
                    request = requests.asGif().load(isJinshanyun(config.getUrl()) ? getGlideUrl(config.getUrl()) : config.getUrl());
                } else {
                    request = requests.asGif().load(config.getResId());
                }
                request.format(DecodeFormat.PREFER_ARGB_8888);
            } else {
                if (!TextUtils.isEmpty(config.getUrl())) {
                    request = requests.asBitmap().load(isJinshanyun(config.getUrl()) ? getGlideUrl(config.getUrl()) : config.getUrl());
                } else {
                    request = requests.asBitmap().load(config.getResId());
                }
                // Bitmaps prefer RGB_565, which has no alpha channel and uses half the memory of
                // ARGB_8888. GIFs above keep ARGB_8888.
                request.format(DecodeFormat.PREFER_RGB_565);
            }


            if (config.getErrorPic() != 0) {
                request.error(config.getErrorPic());
            }
            if (config.getPlaceholder() != 0) {
                // The resource placeholder is resolved here on the background thread. If a
                // placeholder drawable is also set, the next block's call replaces it, because the
                // later placeholder() wins.
                request.placeholder(context.getDrawable(config.getPlaceholder()));
            }
            if (config.getPlaceholderDrawable() != null) {
                request.placeholder(config.getPlaceholderDrawable());
            }

            // Skipping turns off both the memory cache and the disk cache.
            if (config.isSkip()) {
                request.skipMemoryCache(true);
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
            }

            GlideRoundCornersTransformation roundCornersTransformation;
            GlideStrokeTransformation strokeTransformation;
            List transformationList = new ArrayList<>();
            // The list is applied in order by MultiTransformation. Scaling comes first, then the
            // shape crops, then the stroke drawn over the shaped result, and blur last. Reordering
            // changes the output. The default branch covers every scale type other than NONE,
            // FIT_CENTER and CENTER_INSIDE.
            switch (config.getScaleType()) {
                case NONE:
                    break;
                case FIT_CENTER:
                    transformationList.add(TransformationUtil.getTransformation("type_fit_center"));
                    break;
                case CENTER_INSIDE:
                    transformationList.add(TransformationUtil.getTransformation("type_center_inside"));
                    break;
                default:
                    transformationList.add(TransformationUtil.getTransformation("type_center_crop"));
                    break;
            }

            if (ConfigSwitch.enabled) {
                transformationList.add(TransformationUtil.getTransformation("type_white_black"));
            }

            if (config.isCircle()) {
                transformationList.add(TransformationUtil.getTransformation("type_glide_circle"));
            }
            if (config.isRound()) {
                GlideRoundCornersTransformation.CornerType cornerType = config.getCornerType();
                int cornerSize = config.getCornerSize();
                // -1 is the "not set" value. For example, loadRoundImageWithStroke(context, url,
                // drawable, view) passes -1 and gets a radius of 12, while an explicit 20 is used
                // as given.
                if (cornerSize == -1) {
                    cornerSize = DEFAULT_CORNER_SIZE;
                }
                if (cornerType == null) {
                    cornerType = GlideRoundCornersTransformation.CornerType.ALL;
                }

                // A new corner object per request keeps the radius and type of concurrent loads
                // apart.
                roundCornersTransformation = new GlideRoundCornersTransformation();
                roundCornersTransformation.setRadius(cornerSize);
                roundCornersTransformation.setCornerType(cornerType);

                transformationList.add(roundCornersTransformation);
            }

            if (config.isNeedStroke()) {
                // Each request gets its own stroke object, as it does its own corner object above,
                // so a load issued meanwhile cannot reconfigure it. reset gives the default stroke.
                strokeTransformation = new GlideStrokeTransformation();
                strokeTransformation.reset();
                // The checks run in priority order: an explicit Stroke, then circle, then round,
                // then rectangle. Only the first match sets the shape.
                if (config.getStroke() != null) {
                    strokeTransformation.setShape(GlideStrokeTransformation.Shape.CIRCLE);
                    strokeTransformation.setStrokeWidth(config.getStroke().width);
                    strokeTransformation.setStrokeColor(config.getStroke().color);

                } else if (config.isCircle()) {
                    strokeTransformation.setShape(GlideStrokeTransformation.Shape.CIRCLE);
                } else if (config.isRound()) {
                    if (config.getCornerType() == null) {
                        // Writes ALL back into the config itself, so getCornerType() is non-null
                        // when getShape maps it to a stroke shape.
                        config.setCornerType(GlideRoundCornersTransformation.CornerType.ALL);
                    }
                    strokeTransformation.setShape(strokeTransformation.getShape(config.getCornerType()));
                } else {
                    strokeTransformation.setShape(GlideStrokeTransformation.Shape.RECTANGLE);
                }

                transformationList.add(strokeTransformation);
            }

            if (config.isBlur()) {
                // Decoding at 50x50 means the blur transformation runs on a small bitmap, whatever
                // the view's size.
                request.override(50, 50);
                transformationList.add(TransformationUtil.getTransformation("type_blur"));
            }

            if (config.isNeedTransition()) {
                // The cross-fade applies only to sources other than the memory cache, because the
                // shared listener skips the animation on memory hits.
                request.transition(BitmapTransitionOptions.withCrossFade());
            }

            // With scale type NONE and no other options, the list stays empty and no transform()
            // call is made.
            if (!transformationList.isEmpty()) {
                request.transform(new MultiTransformation(transformationList));
            }

            request.addListener(sNoTransitionRequestListener);

            // preload() starts its own load of the configured request; the into() call below still
            // runs.
            if (config.isPreload()) {
                request.preload();
            }

            GlideRequest curRequest = request;

            // Binding to the view or target has to happen on the main thread.
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                // A target takes precedence over the ImageView; the ImageView is used only when no
                // target was set.
                if (config.getTarget() == null) {
                    curRequest.into(config.getImageView());
                } else {
                    curRequest.into(config.getTarget());
                }
            });
        });
    }

    public static void preload(Context context, String url) {
        // Loads the URL string as given through Glide.with, so the CDN Referer header that
        // loadImage adds is not sent here.
        if (!TextUtils.isEmpty(url)
                && !checkContextDestroy(context)) {
            Glide.with(context).load(url).preload();
        }
    }

    public static void clearMemory(Context context) {
        if (checkContextDestroy(context)) {
            return;
        }
        // Clears only the memory cache; disk-cached images remain.
        GlideApp.get(context).clearMemory();
    }

    /**
     * Returns without running r when the context is destroyed, so callers cannot rely on the
     * callback. If the call comes from the main thread, the work after clearMemory() runs on a new thread
     * and r is posted back to the main thread. From any other thread, both run inline and r runs
     * on the calling thread.
     */
    public static void clearDiskCache(final Context context, final Runnable r) {
        if (checkContextDestroy(context)) {
            return;
        }
        // The memory cache is cleared on the calling thread. Glide's clearDiskCache must run off
        // the main thread, which is why the main-thread case starts a new thread.
        GlideApp.get(context).clearMemory();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GlideApp.get(context).clearDiskCache();
                    // r is posted back to the main thread only after the disk cache has been
                    // cleared.
                    ThreadDispatcher.getInstance().postToMainThread(r);
                }
            }).start();
        } else {
            GlideApp.get(context).clearDiskCache();
            // On a background caller, r runs synchronously after the disk clear returns.
            r.run();
        }
    }

    public static void clearImage(Context context, View view) {
        // Cancels any pending load bound to the view and releases its resources.
        GlideApp.with(context).clear(view);
    }

    /**
     * With an empty URL onFailure() is called. Only onSuccess and onFailure are called from the target here, and
     * onStart/onFinish are not called by this method.
     */
    public static void loadPhoto(Context context, String url, OnProgressListener listener) {
        if (checkContextDestroy(context)) {
            return;
        }
        // The builder is created before the URL check, but nothing is started for an empty URL,
        // because of the return below.
        RequestBuilder<Bitmap> requestBuilder = GlideApp.with(context)
                .asBitmap()
                .load(url);
        if (TextUtils.isEmpty(url)) {
            // An empty URL fails at once on the calling thread, without a Glide request.
            listener.onFailure();
            return;
        }

        requestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Only success and failure reach the listener; there is no placeholder,
                        // transformation or CDN header on this path.
                        listener.onSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onFailure();
                    }
                });
    }

    /**
     * Subclasses must implement onSuccess and onFailure. onStart and onFinish default to no-ops
     * and are not invoked by loadPhoto.
     */
    public abstract static class OnProgressListener {
        public abstract void onSuccess(Bitmap resource);

        public abstract void onFailure();

        public void onStart() {
        }

        public void onFinish() {
        }
    }
}
