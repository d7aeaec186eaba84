/*
 * Decodes an image file in two passes: a bounds-only read for the size, then a sampled full
 * decode; LargeImageView runs decode on a background thread.
 */
package com.miui.newhome.view.largeview.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 从文件解码大图：先只读尺寸，再按采样率解码，使长边不超过maxSide
 */
public class FileBitmapDecoderFactory {
    private final File mFile;

    public FileBitmapDecoderFactory(File file) {
        mFile = file;
    }

    /**
     * @return {宽, 高}，读不出时为{0, 0}
     */
    public int[] getImageSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
        // BitmapFactory reports -1 for the width and height when the file cannot be read, so both
        // are floored at 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public Bitmap decode(int maxSide) {
        int[] size = getImageSize();
        int sampleSize = 1;
        // Example: a 10000x3000 image with maxSide 4096 tries 10000, then 5000, then 2500, giving
        // a sample size of 4. A size of 0x0 keeps the sample size at 1.
        while (Math.max(size[0], size[1]) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
    }
}
