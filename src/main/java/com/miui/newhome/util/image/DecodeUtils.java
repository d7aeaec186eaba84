package com.miui.newhome.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;

import java.io.FileDescriptor;

/**
 * Bitmap decoding that gives null instead of failing on a bad file or too little memory.
 */
public class DecodeUtils {
    private static final String TAG = "DecodeUtils";

    public static Bitmap safeDecodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFileDescriptor(fd, outPadding, options);
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            LogUtil.e(TAG, "safeDecodeFileDescriptor", e);
            return null;
        }
    }

    private static Bitmap safeDecodeFile(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            LogUtil.e(TAG, "safeDecodeFile " + path, e);
            return null;
        }
    }

    /**
     * The image at path, sampled down to fit the screen.
     */
    public static Bitmap requestDecodeThumbNail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        safeDecodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = BitmapUtils.computeThumbNailSampleSize(options.outWidth, options.outHeight,
                DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        options.inJustDecodeBounds = false;
        return safeDecodeFile(path, options);
    }

    /**
     * Decodes with the given options and cuts off what lies below maxHeight, both measured at the
     * original width; e.g. a 1000x5000 image with width 1000 and maxHeight 3000 keeps its top
     * 1000x3000.
     */
    public static Bitmap tryDecodeAndFit(BitmapFactory.Options options, int width, int maxHeight, String path) {
        Bitmap bitmap = safeDecodeFile(path, options);
        if (bitmap == null || width <= 0) {
            return bitmap;
        }
        float scale = bitmap.getWidth() * 1.0f / width;
        int fitHeight = (int) (maxHeight * scale);
        if (fitHeight <= 0 || bitmap.getHeight() <= fitHeight) {
            return bitmap;
        }
        Bitmap fitted = BitmapUtils.createBitmapSafely(bitmap, 0, 0, bitmap.getWidth(), fitHeight);
        if (fitted == null) {
            return bitmap;
        }
        if (fitted != bitmap) {
            bitmap.recycle();
        }
        return fitted;
    }
}
