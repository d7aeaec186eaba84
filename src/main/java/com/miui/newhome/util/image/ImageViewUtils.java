/*
 * Shows an image in an ImageView so that its width matches the screen width, anchored at the
 * top-left. It does this with a uniform scale Matrix and the MATRIX scale type, so the height
 * follows the aspect ratio. The resource path decodes and sets the view on the calling thread. The
 * file path decodes bounds first, then a sampled bitmap through DecodeUtils, and posts the matrix
 * and drawable to the main thread.
 */
package com.miui.newhome.util.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageViewUtils {
    private static final String TAG = "ImageViewUtils";

    /**
     * Touches the ImageView directly, so it must run on the main thread. ARGB_4444 stores two
     * bytes per pixel, half the memory of ARGB_8888. If decoding fails, bmp stays null and an
     * empty BitmapDrawable is still set.
     */
    public static void setDrawableFitStartAndScreenWidth(Context context, ImageView imageView, @DrawableRes int resId) {
        if (context == null) {
            LogUtil.e(TAG, "setDrawableFitStartAndScreenWidth(context is null,imageView ,resId)");
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            LogUtil.e(TAG, "setDrawableFitStartAndScreenWidth() res == null");
            return;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
        Bitmap bmp = null;
        try (InputStream in = res.openRawResource(resId)) {
            bmp = BitmapFactory.decodeStream(in, null, opt);
        } catch (IOException e) {
            LogUtil.e(TAG, "openRawResource", e);
        }
        // The matrix is applied before the drawable. fitStartAndWidth reads the width by decoding
        // the same resource a second time.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(res, bmp);
        fitStartAndWidth(context, imageView, resId, DisplayUtil.getScreenWidth());
        imageView.setImageDrawable(bitmapDrawable);
    }


    /**
     * Options here lack inJustDecodeBounds, so decodeResource decodes the whole bitmap only to
     * learn outWidth. For example, a screen width of 1080 and an outWidth of 540 give a scale of
     * 2.0 on both axes.
     */
    private static void fitStartAndWidth(Context context, ImageView imageView, @DrawableRes int resId, int widthToFit) {
        if (imageView == null) {
            LogUtil.e(TAG, "fitStartAndWidth(context,imageView is null,widthToFit)");
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        BitmapFactory.decodeResource(context.getResources(), resId, opts);
        float scale = widthToFit * 1.f / opts.outWidth;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        imageView.setImageMatrix(matrix);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Same scaling as fitStartAndWidth, but the caller passes the image width, so nothing is
     * decoded.
     */
    private static void fitBitmapStartAndWidth(ImageView imageView, int width, int widthToFit) {
        if (imageView == null) {
            LogUtil.e(TAG, "fitStartAndWidth(context,imageView is null,widthToFit)");
            return;
        }
        float scale = widthToFit * 1.f / width;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        imageView.setImageMatrix(matrix);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Returns false only when the sampled decode yields no bitmap. A true result can come back
     * before the view changes.
     */
    public static boolean loadImageFitStartAndScreenWidth(Context context, ImageView imageView, File imageFile) {
        boolean isSuccess = true;
        long startTime = System.currentTimeMillis();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        FileInputStream is = null;
        try {//相当于BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);
            is = new FileInputStream(imageFile);
            // This first pass reads only the dimensions into opts. A failure is logged and the
            // method carries on with whatever values opts holds.
            DecodeUtils.safeDecodeFileDescriptor(is.getFD(), null, opts);
        } catch (Exception e) {
            LogUtil.e(TAG, "requestDecodeFitWidth", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "is.close", e);
                }
            }
        }
        int origW = opts.outWidth;
        int widthToFit = DisplayUtil.getScreenWidth();
        int heightToFit = DisplayUtil.getScreenHeight();
        // The sample size comes from the original width against the screen width. tryDecodeAndFit
        // also receives twice the screen height and the file path.
        opts.inSampleSize = BitmapUtils.computeThumbNailScaleSizeByWidth(origW, widthToFit);
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = false;
        opts.inInputShareable = false;
        final Bitmap bitmap = DecodeUtils.tryDecodeAndFit(opts, origW, heightToFit * 2, imageFile.getAbsolutePath());
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
            // The scale is computed from origW, the width before sampling.
            // The matrix, scale type and drawable are all set on the main thread. A true result
            // therefore does not mean the image is shown yet.
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                fitBitmapStartAndWidth(imageView, origW, DisplayUtil.getScreenWidth());
                imageView.setImageDrawable(bitmapDrawable);
            });

            // The duration only covers decoding and posting, not display. Runs longer than 50 ms
            // are logged as errors.
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 50) {
                String info = "loadImageFitStartAndScreenWidth(context,imageView(w:" + origW + "),"
                        + imageFile.getAbsolutePath() + ").duration = " + duration + "ms";
                LogUtil.e(TAG, info);
            }
        } else {
            isSuccess = false;
            String info = "loadImageFitStartAndScreenWidth(" + imageFile.getAbsolutePath() + ") null bitmap";
            LogUtil.e(TAG, info);
        }
        return isSuccess;
    }


}
