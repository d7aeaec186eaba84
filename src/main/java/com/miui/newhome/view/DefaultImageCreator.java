/*
 * Supplies image views and image loading to LGNineGrideView through its ImageCreator interface, as
 * one shared instance obtained from getInstance. Views are created with center-crop scaling, so
 * images fill each grid cell and are trimmed rather than letterboxed. Each load method passes the
 * context, URL and target view unchanged to the matching static method of ImageLoader, so all
 * caching and transformation behavior lives there.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.widget.ImageView;

import com.miui.newhome.util.imageloader.GlideRoundCornersTransformation;
import com.miui.newhome.util.imageloader.ImageLoader;

public class DefaultImageCreator implements LGNineGrideView.ImageCreator {
    private static DefaultImageCreator defaultImageCreator;

    private DefaultImageCreator() {
    }

    /**
     * Lazily created on first use; the second null check inside the lock stops a thread that
     * waited on the lock from creating another instance after an earlier thread has already set
     * it.
     */
    public static DefaultImageCreator getInstance() {
        if (defaultImageCreator == null) {
            synchronized (ImageLoader.class) {
                if (defaultImageCreator == null) {
                    defaultImageCreator = new DefaultImageCreator();
                }
            }
        }
        return defaultImageCreator;
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.loadImage(context, url, imageView);
    }

    @Override
    public void loadImageWithStroke(Context context, String url, ImageView imageView) {
        ImageLoader.loadImageWithStroke(context, url, imageView);
    }

    @Override
    public void loadRoundImage(Context context, String url, ImageView imageView) {
        ImageLoader.loadRoundImage(context, url, imageView);
    }

    @Override
    public void loadRoundImageWithStroke(Context context, String url, ImageView imageView) {
        ImageLoader.loadRoundImageWithStroke(context, url, imageView);
    }

    @Override
    public void loadRoundImageWithStroke(Context context, String url, ImageView imageView,
            GlideRoundCornersTransformation.CornerType type) {
        // A null corner type falls back to the stroked load without rounding rather than passing
        // null on to ImageLoader.
        if (type == null) {
            ImageLoader.loadImageWithStroke(context, url, imageView);
        } else {
            ImageLoader.loadRoundImageWithStroke(context, url, imageView, type);
        }
    }
}
