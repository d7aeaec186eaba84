/*
 * Preference row showing a title, a right arrow and an image fetched from a URL with Glide.
 * setRightImage stores the URL and the crop choice, then calls notifyChanged, so the next
 * onBindViewHolder looks up the row's views and starts the load. Each load skips Glide's memory
 * and disk caches and never uses a target. The drawable is applied through the listener on a
 * main-thread post, and only if the view still carries that load's token. When hosted by
 * EntertainUserInfoActivity, the row is drawn dimmed.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.miui.entertain.feed.ui.activity.EntertainUserInfoActivity;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.GlideRequest;
import com.bumptech.glide.request.target.Target;
import com.qxr.feed.R;

public class ImagePreference extends Preference {

    private TextView mTvLeftTitle;
    private ImageView mIvRightImage;
    private ImageView mIvArrowRight;

    private String mHeaderUrl;
    private boolean circleImage = false;

    public ImagePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ImagePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A fresh token is put in the view's tag on each call. If the row is rebound before an older
     * request finishes, the tag no longer matches and the stale drawable is dropped.
     */
    private void loadImage(String imageUrl, ImageView view, boolean isCircle) {
        final Object loadToken = new Object();
        if (view != null) {
            view.setTag(loadToken);
        }
        // With both caches off, every bind fetches from the source again. submit() has no view
        // target, so the listener is the only path to the view.
        GlideRequest<Drawable> request = GlideApp.with(getContext())
                .load(imageUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true marks the failure as handled; the view keeps whatever it
                        // already showed.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            // The view is touched only inside this post to the main thread, and
                            // any exception there is logged rather than thrown.
                            ThreadDispatcher.getInstance().postToMainThread(() -> {
                                try {
                                    resource.getIntrinsicWidth();
                                    if (view != null && view.getTag() == loadToken) {
                                        view.setImageDrawable(resource);
                                    }
                                } catch (Exception e) {
                                    LogUtil.e("EditUserInfoActivity", "set resource error", e);
                                }
                            });
                        }
                        // Returning true stops Glide from passing the resource on; the drawable
                        // reaches the view only through the post above.
                        return true;
                    }
                });
        if (isCircle) {
            request.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        }
        request.submit();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Views are looked up again on every bind because the holder may be reused for another
        // row; the title is refreshed from getTitle() each time.
        mTvLeftTitle = (TextView) holder.findViewById(R.id.tv_title);
        mIvRightImage = (ImageView) holder.findViewById(R.id.iv_user_avatar);
        mIvArrowRight = (ImageView) holder.findViewById(R.id.iv_arrow_right);

        mTvLeftTitle.setText(getTitle());
        // Only alpha changes here; title 0.3 and arrow 0.6, with the image left as is.
        if (getContext() instanceof EntertainUserInfoActivity) {
            setViewEnableStatus(false);
        }
        // A null or empty URL starts no load, so the image view keeps its current content.
        if (!TextUtils.isEmpty(mHeaderUrl)) {
            loadImage(mHeaderUrl, mIvRightImage, circleImage);
        }
    }

    /**
     * Both setLeftTitle overloads need a prior onBindViewHolder, since mTvLeftTitle is assigned
     * only there.
     */
    public void setLeftTitle(CharSequence title) {
        mTvLeftTitle.setText(title);
    }

    public void setLeftTitle(@StringRes int title) {
        mTvLeftTitle.setText(title);
    }

    /**
     * notifyChanged leads to a rebind, and that rebind performs the actual load with the new URL
     * and crop.
     */
    public void setRightImage(String url, boolean isCircle) {
        mHeaderUrl = url;
        circleImage = isCircle;
        notifyChanged();
    }

    public void setViewEnableStatus(boolean status) {
        if (mTvLeftTitle != null) {
            mTvLeftTitle.setAlpha(status ? 1.0f : 0.3f);
        }
        if (mIvArrowRight != null) {
            mIvArrowRight.setAlpha(status ? 1.0f : 0.6f);
        }
    }
}
