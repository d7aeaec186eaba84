package com.galterex.pro.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.IOException;

/**
 * Wallpaper bitmap helpers.
 */
public class ImageUtils {
    /**
     * Color mode of a mostly light picture (dark text reads on it).
     */
    public static final int COLOR_MODE_LIGHT = 2;
    /**
     * Color mode of a mostly dark picture.
     */
    public static final int COLOR_MODE_DARK = 1;
    private static final float LIGHT_LUMINANCE = 0.6f;

    public static Bitmap decodeBitmap(String path, boolean mutable) throws IOException {
        if (!new File(path).isFile()) {
            throw new IOException("no image file: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = mutable;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("can't decode image: " + path);
        }
        return bitmap;
    }

    /**
     * Light or dark by the mean luminance of every {@code sampleRatio}-th pixel in both
     * directions.
     */
    public static int getBitmapColorMode(Bitmap bitmap, int sampleRatio) {
        int step = Math.max(1, sampleRatio);
        double sum = 0;
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int c = bitmap.getPixel(x, y);
                sum += (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)) / 255.0;
                count++;
            }
        }
        if (count == 0) {
            return COLOR_MODE_DARK;
        }
        return sum / count >= LIGHT_LUMINANCE ? COLOR_MODE_LIGHT : COLOR_MODE_DARK;
    }
}
