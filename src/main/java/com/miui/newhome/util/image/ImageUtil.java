/*
 * Groups image helpers. The URL helpers rewrite the size segment of image URLs that start with one
 * fixed prefix, and the list variants apply changeImageUrl to each item in place. Other helpers
 * decode a downsampled bitmap from a resource and query the GPU's largest texture size through a
 * throwaway EGL context. A further pair turns an image file into a thumbnail JPEG in the app
 * cache: buildThumbnailForImage decodes it through DecodeUtils, then hands the bitmap to
 * saveBitmapToFile.
 */
package com.miui.newhome.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import miuix.core.util.b;

public class ImageUtil {
    public static final String TAG = "ImageUtil";

    public static final int DEFAULT_COMPRESS_QUALITY = 90;

    /**
     * Rewrites each avatar URL synchronously and in place. A null or empty list is a no-op, and
     * null entries are skipped.
     */
    public static void changeFollowableAvatar(List<FollowAbleModel> followAbleModels, int width, int height) {
        if (followAbleModels != null && followAbleModels.size() > 0) {
            for (FollowAbleModel followAbleModel : followAbleModels) {
                if (followAbleModel == null) {
                    continue;
                }
                followAbleModel.setAvatar(changeImageUrl(followAbleModel.getAvatar(), width, height));
            }
        }
    }

    /**
     * The loop runs on a background thread, so this returns before any URL changes. The caller's
     * Image objects are mutated later from that thread, and the empty and null checks also happen
     * there.
     */
    public static void changeImageUrl(List<Image> images, int width, int height) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            if (images == null || images.size() <= 0) {
                return;
            }
            for (Image image : images) {
                if (image == null) {
                    continue;
                }
                image.url = changeImageUrl(image.url, width, height);
            }
        });
    }

    /**
     * Runs synchronously, rewriting scaleUrl in place. It returns the same list it was given, so
     * null comes back as null.
     */
    public static List<Image> changeScaleUrl(List<Image> images, int width, int height) {
        if (images != null && images.size() > 0) {
            for (Image image : images) {
                if (image == null) {
                    continue;
                }
                image.scaleUrl = changeImageUrl(image.scaleUrl, width, height);
            }
        }
        return images;
    }

    /**
     * Only URLs with the checked prefix are touched. The first "/w<digits>/", "/h<digits>/" or
     * "/l<digits>/" segment becomes "/l<max side>q80/". For example, width 300 and height 500 turn
     * ".../w640/a.jpg" into ".../l500q80/a.jpg". A URL with no such segment, or any other URL
     * including null, is returned unchanged.
     */
    public static String changeImageUrl(String url, int width, int height) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http://images.cdn.example")) {
            final Pattern p = Pattern.compile("\\/(w|h|l)(\\d+)\\/");
            final Matcher m = p.matcher(url);
            int length = Math.max(width, height);
            String replaceUrl = "/l" + length + "q80/";
            // 如果找到符合pattern的
            if (m.find()) {
                url = m.replaceFirst(replaceUrl);
            }
        }
        return url;
    }

    /**
     * 根据需求的宽和高以及图片的实际的宽和高计算SampleSize
     */
    public static Bitmap decodeInSampleBitmap(Resources resources, int resId, int width, int height, int reqWidth, int reqHeight) {
        // width and height are the image size supplied by the caller, not read from the resource.
        // The larger rounded-up ratio is used so that both sides fit the request. For example,
        // 1000x600 into 300x300 gives ceil(3.34)=4 and ceil(2)=2, so 4. BitmapFactory may round a
        // sample size that is not a power of two down to one that is.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final double widthRatio = Math.ceil((float) width / reqWidth);
            final double heightRatio = Math.ceil((float) height / reqHeight);
            inSampleSize = (int) ((widthRatio > heightRatio) ? widthRatio : heightRatio);
        }

        LogUtil.d(TAG, "inSampleSize = " + inSampleSize);
        // 根据inSampleSize重新读取图片
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }


    /**
     * 获取Open gl的最大支持
     *
     * @return 最大支持纹理像素
     */
    public static int getOpenGLLimit() {
        // glGetIntegerv needs a current GL context, so this builds a temporary display, a 64x64
        // pbuffer surface and a context only to make that query, then tears them down.
        int[] maxTextureSize = new int[1];
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);


        int[] configSpec = new int[]{
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[1];
        int[] num_config = new int[1];
        egl.eglChooseConfig(display, configSpec, configs, 1, num_config);
        EGLConfig config = configs[0];

        EGLSurface surface = egl.eglCreatePbufferSurface(display, config, new int[]{
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE});

        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{
                0x3098, 1,
                EGL10.EGL_NONE
        });

        // The order matters: bind before querying, unbind before destroying the surface and
        // context, and terminate the display last.
        egl.eglMakeCurrent(display, surface, surface, context);
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);


        return maxTextureSize[0];
    }

    /**
     * The file name is the current time in milliseconds, so two calls within the same millisecond
     * write to the same file in the image_cache folder.
     */
    public static File buildThumbnailForImage(String srcImagePath) {
        final String cacheDir = ApplicationUtil.getApplication().getCacheDir().getAbsolutePath() + File.separator + "image_cache";
        final String dstImageName = System.currentTimeMillis() + ".jpg";

        final Bitmap bitmap = DecodeUtils.requestDecodeThumbNail(srcImagePath);
        return saveBitmapToFile(bitmap, cacheDir, dstImageName);
    }

    /**
     * Creates missing parent folders and writes the bitmap as JPEG at DEFAULT_COMPRESS_QUALITY.
     * Returns the file on success and null otherwise.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String dir, String fileName) {
        File f = new File(dir + "/" + fileName);
        FileOutputStream os = null;

        try {
            f.getParentFile().mkdirs();
            f.createNewFile();

            os = new FileOutputStream(f);

            // When compress reports false, the file created above is left on disk and null is
            // returned. Only the IOException path deletes it.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, DEFAULT_COMPRESS_QUALITY, os)) {
                return f;
            } else {
                return null;
            }
        } catch (IOException e) {
            // Logs the full path and deletes any partly written file before returning null.
            LogUtil.e(TAG, "fail to save image: " + f.getAbsolutePath(), e);
            f.delete();
            return null;

        } finally {
            b.a(os);
        }
    }
}
