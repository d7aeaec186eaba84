/*
 * A Glide bitmap transformation that makes a grayscale copy by drawing the input through a paint
 * whose color matrix has zero saturation. The output keeps the input's own size; outWidth and
 * outHeight are not used.
 */
package com.miui.newhome.util.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class WhiteBlackTransformation extends BitmapTransformation {

    /**
     * Built once in the constructor and reused for every transform call.
     */
    Paint mPaint;

    public WhiteBlackTransformation() {
        mPaint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
            colorMatrix);
        mPaint.setColorFilter(filter);

    }

    @Override protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap inputBitmap,
        int outWidth, int outHeight) {
        // Taken from Glide's bitmap pool at the input's dimensions, not at the requested output
        // size.
        Bitmap result = pool.get(inputBitmap.getWidth(), inputBitmap.getHeight(),
            Bitmap.Config.ARGB_8888);
        // Keeps transparent areas of the input transparent in the result.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(inputBitmap, 0, 0, mPaint);
        return result;
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // A fixed key, so every instance of this transformation shares the same disk cache entries
        // for a given source.
        messageDigest.update("white&black".getBytes());
    }

}
