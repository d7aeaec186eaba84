/*
 * Bitmap helpers that compress to JPEG bytes in the background, compute thumbnail scale and sample
 * sizes, resize, crop and transform, round corners, and save to a file. Sample sizes are computed
 * by computeThumbNailScaleSize, then reviseSampleSize, then prevPowerOf2. fitBitmapToScreen goes
 * through resizeBitmapByScale, which allocates with safeCreateBitmap and getConfig. Allocation
 * failures are mostly turned into a null return instead of a thrown error, except where
 * Bitmap.createBitmap is called directly.
 */
package com.miui.newhome.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    private BitmapUtils() {
        //Nothing to do
    }

    /**
     * Does nothing when either argument is null; otherwise the callback is invoked from the task
     * handed to ThreadDispatcher, with null when compression fails.
     */
    public static void bmpToByteArray(final Bitmap image, final BitmapListener listener) {
        if(image!=null&&listener!=null){
            ThreadDispatcher.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Quality falls by this step after each retry.
                    final int Q_DIVIDE = 10;
                    int quality = 90;
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {

                        // Starts at quality 100, then retries at 90, 80, … 10 while the output is
                        // too large. After the attempt at 10, quality reaches 0 and the loop stops
                        // even if the output is still too large.
                        image.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        //图片不能大于32KB
                        while (out.toByteArray().length > 32768 && quality > 0) {
                            out.reset();
                            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
                            quality = quality - Q_DIVIDE;
                        }
                    }catch (Exception e) {
                        LogUtil.e(TAG, "bmpToByteArray compress failed", e);
                        // On failure the listener gets null and run returns, so the listener is
                        // called exactly once per run.
                        listener.onBitmapConvertFinish(null);
                        return;
                    }
                    // The result can still be over the limit if even the quality-10 attempt was
                    // too large.
                    listener.onBitmapConvertFinish(out.toByteArray());
                }
            });

        }

    }

    /**
     * A convenient method to get sample size for a thumbnail.
     *
     * @param w         The width of original rect.
     * @param h         The height of original rect.
     * @param targetW   The width of target rect.
     * @param targetH   The height of target rect.
     * @return The sample size that enlarge or lessen a rect.
     */
    public static int computeThumbNailSampleSize(int w, int h, int targetW, int targetH) {
        // Example: 4000x3000 to 1080x1920 gives scale min(1080/3000, 1920/4000) = 0.36, 1/0.36 =
        // 2.77, floor 2, revised 2. If the scale is above 1, floor gives 0 and revision turns it
        // into 1.
        return reviseSampleSize((int) Math.floor(1.0f / computeThumbNailScaleSize(w, h, targetW, targetH)));
    }

    public static float computeThumbNailScaleSize(int w, int h, int targetW, int targetH) {
        // Short side is compared with short target and long side with long target, so orientation
        // does not matter. The smaller ratio makes both sides fit inside the target.
        int minSide = Math.min(w, h);
        int maxSide = Math.max(w, h);
        return Math.min(Math.min(targetW, targetH) * 1.0f / minSide, Math.max(targetW, targetH) * 1.0f / maxSide);
    }

    public static int computeThumbNailScaleSizeByWidth(int w, int targetW) {
        // Example: w 1000, targetW 300 gives 1/0.3 = 3.33, floored to 3; unlike
        // computeThumbNailSampleSize, there is no power-of-two revision.
        return (int) Math.floor(1.0f / (targetW * 1.0f / w));
    }

    public static Bitmap createBitmapSafely(Bitmap source, int x, int y, int width, int height) {
        try {
            // Returns null after logging at debug level when allocation runs out of memory or the
            // arguments are rejected.
            return Bitmap.createBitmap(source, x, y, width, height);
        } catch (OutOfMemoryError e) {
            Log.d(BitmapUtils.TAG, e.getMessage(), e);
        } catch (Exception e) {
            Log.d(BitmapUtils.TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Scale origin so that it fits the screen bounds.
     *
     * @param originBitmap Original bitmap.
     * @param screenWidth  Screen width.
     * @param screenHeight Screen height.
     * @param recycle      Whether to recycle bitmap.
     * @return Bitmap that fit screen bounds.
     */
    public static Bitmap fitBitmapToScreen(Bitmap originBitmap, int screenWidth, int screenHeight, boolean recycle) {
        // A scale below 1 shrinks the bitmap and a scale above 1 enlarges it, so the result just
        // fits the screen in either orientation.
        return resizeBitmapByScale(originBitmap, computeThumbNailScaleSize(
                originBitmap.getWidth(), originBitmap.getHeight(), screenWidth, screenHeight), recycle);
    }

    public static Bitmap.Config getConfig(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        // getConfig returns null for configs that are not public, so ARGB_8888 is used then.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        return config;
    }

    public static boolean isBitmapInScreen(int w, int h, int screenW, int screenH) {
        int minSide = Math.min(w, h);
        int maxSide = Math.max(w, h);
        int minScreenSide = Math.min(screenW, screenH);
        int maxScreenSide = Math.max(screenW, screenH);
        // Sides are compared shortest to shortest and longest to longest, so a rotated screen
        // gives the same answer.
        return minSide <= minScreenSide && maxSide <= maxScreenSide;
    }

    public static boolean isValidate(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * 取给定值的前一个最大的2的指数
     *
     * @param n 给定值
     * @return 2的最大的一个指数
     */
    public static int prevPowerOf2(int n) {
        if (n <= 0) {
            throw new IllegalArgumentException();
        }
        // Keeps only the top set bit: 6 gives 4, 8 gives 8, 13 gives 8.
        return Integer.highestOneBit(n);
    }


    public static Bitmap resizeBitmapByScale(Bitmap bitmap, float scale, boolean recycle) {
        // Rounded dimensions: 101 x 0.5 = 50.5 rounds to 51.
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        // When the size does not change, the same instance is returned and recycle is not applied.
        if (width == bitmap.getWidth()
                && height == bitmap.getHeight()) return bitmap;
        // If allocation fails, null is returned and the source is not recycled.
        Bitmap target = BitmapUtils.safeCreateBitmap(width, height, BitmapUtils.getConfig(bitmap));
        if (target != null) {
            Canvas canvas = new Canvas(target);
            // Scaling the canvas lets the source be drawn at its own size at the origin while
            // filling the target; the flag turns on bitmap filtering.
            canvas.scale(scale, scale);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            if (recycle) bitmap.recycle();
        }
        return target;
    }

    /**
     * Revise inSampleSize.
     * <p>
     * 修正压缩或者放大的系数
     *
     * @param s The origin inSampleSize，
     *          压缩或者放大的系数
     * @return The revised inSampleSize, only 1, 2, 4, 8, 16, or x * 8.
     * 最终的 inSampleSize 系数，取值为 1, 2, 4, 8, 16 或者 x * 8
     */
    private static int reviseSampleSize(int s) {
        // Values of 1 or less become 1. Up to 8 a value is rounded down to a power of two (3 gives
        // 2, 7 gives 4); above 8 it is rounded down to a multiple of 8 (13 gives 8, 20 gives 16).
        s = s <= 1 ? 1 : s;
        return s <= 8 ? prevPowerOf2(s) : (s / 8 * 8);
    }

    public static Bitmap roundBitmapByShaderOnlyForWidget(Bitmap bitmap, int outWidth, int outHeight, int round) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap can't be null");
        }
        // Each axis is scaled on its own, so the aspect ratio can change to match outWidth by
        // outHeight.
        float widthScale = outWidth * 1.0f / bitmap.getWidth();
        float heightScale = outHeight * 1.0f / bitmap.getHeight();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(widthScale, heightScale);
        // CLAMP repeats edge pixels if the shader is sampled outside the scaled image.
        Shader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(scaleMatrix);
        // The output is always a new ARGB_8888 bitmap of the requested size, so the area outside
        // the rounded corners stays transparent.
        Bitmap pharse = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pharse);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        Paint pnt = new Paint();
        pnt.setStyle(Paint.Style.STROKE);
        pnt.setColor(Color.parseColor("#1A000000"));
        pnt.setStrokeWidth(1);
        pnt.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, outWidth, outHeight);
        // The image-filled rounded rect is drawn first, then a one-pixel stroke of the same shape
        // is drawn on top so the border stays visible.
        canvas.drawRoundRect(rect, round, round, paint);
        canvas.drawRoundRect(new RectF(0f, 0f, outWidth, outHeight), round, round, pnt);
        return pharse;
    }

    public static Bitmap safeCreateBitmap(int width, int height, Bitmap.Config config) {
        try {
            // Returns null after logging when the bitmap cannot be allocated.
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "safeCreateBitmap() failed OOM: %s", e);
        } catch (Exception e) {
            Log.e(TAG, "safeCreateBitmap() failed: %s", e);
        }
        return null;
    }

    //同步保存bitmap
    public static boolean syncSaveBitmapAsJpg(Bitmap bmp, File file) {
        if (file == null) {
            // A fresh Throwable is logged so the log shows the caller's stack.
            LogUtil.e(TAG, "fail to save snapshot", new Throwable());
            return false;
        }
        FileOutputStream fos = null;
        boolean width = false;
        try {
            fos = new FileOutputStream(file);
            // width holds compress's result at quality 75, so false means the encoder failed even
            // though the file opened.
            width = bmp.compress(Bitmap.CompressFormat.JPEG, 75, fos);
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, "fail to save snapshot", e);
            return false;
        } finally {
            // A failure to close is logged but does not change the returned result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "close stream", e);
                }
            }
        }
        return width;
    }

    /**
     * Return a safe bitmap.
     *
     * @param bitmap  The source bitmap.
     * @param config  The bitmap's config.
     * @param matrix  For creation from source, apply matrix.
     * @param filter  For transforming, whether to enable filter.
     * @param x       The source x.
     * @param y       The source y.
     * @param width   The source width.
     * @param height  The source height.
     */
    public static Bitmap safeCreateBitmap(Bitmap bitmap, int x, int y, int width, int height,
                                          Matrix matrix, boolean filter, Bitmap.Config config) {
        // Null or recycled sources give null.
        if (!isValidate(bitmap)) {
            return null;
        }
        // An immutable source with the same config, the full region and no transform is returned
        // as is. Mutable sources are always copied, so edits to the result do not touch the
        // source.
        if (!bitmap.isMutable() && bitmap.getConfig() == config && x == 0 && y == 0
                && width == bitmap.getWidth() && height == bitmap.getHeight()
                && (matrix == null || matrix.isIdentity())) {
            return bitmap;
        }
        Paint paint = null;
        Rect src = new Rect(x, y, x + width, y + height);
        Bitmap newBitmap = null;
        int neww;
        int newh;
        RectF deviceRect = new RectF(0, 0, width, height);
        RectF targetRect = null;
        boolean isNeedTransform = false;
        // With a transform, the output size comes from mapping the region through the matrix.
        // Example: a 2x scale of 100x50 gives 200x100. A 45-degree rotation does not keep
        // rectangles, so anti-aliasing is turned on.
        if (matrix != null && !matrix.isIdentity()) {
            isNeedTransform = !matrix.rectStaysRect();
            targetRect = new RectF();
            matrix.mapRect(targetRect, deviceRect);
            neww = Math.round(targetRect.width());
            newh = Math.round(targetRect.height());
            newBitmap = Bitmap.createBitmap(neww, newh, config);
            paint = new Paint();
            paint.setFilterBitmap(filter);
            if (isNeedTransform) {
                paint.setAntiAlias(true);
            }
        } else {
            newBitmap = Bitmap.createBitmap(width, height, config);
        }
        // The copy keeps the source density so it is drawn at the same size.
        newBitmap.setDensity(bitmap.getDensity());
        // The copy is premultiplied if it is ARGB_8888 with alpha or if the source is
        // premultiplied.
        newBitmap.setPremultiplied(newBitmap.getConfig() == Bitmap.Config.ARGB_8888 && newBitmap.hasAlpha()
                || bitmap.isPremultiplied());

        Canvas canvas = new Canvas(newBitmap);
        if (targetRect != null) {
            // Translating by the mapped top-left moves the transformed region to the origin;
            // otherwise, for example, a rotation that maps into negative coordinates would fall
            // outside the bitmap.
            canvas.translate(-targetRect.left, -targetRect.top);
            canvas.concat(matrix);
        }
        // Copies the source region into 0..width by 0..height, and the canvas matrix applies any
        // transform on top.
        canvas.drawBitmap(bitmap, src, deviceRect, paint);
        // Detaches the canvas so it no longer refers to the new bitmap.
        canvas.setBitmap(null);
        return newBitmap;
    }

    /**
     * Receives the JPEG bytes from bmpToByteArray, or null if compression failed.
     */
    public interface BitmapListener {
        void onBitmapConvertFinish(byte[] byteArray);
    }
}
