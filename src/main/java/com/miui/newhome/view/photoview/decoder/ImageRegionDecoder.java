package com.miui.newhome.view.photoview.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Image decoder from a uri, used to decode regions of the image.
 */
public interface ImageRegionDecoder {

    /**
     * initialise the decoder for this file
     *
     * @param uri the URI
     * @return the image dimensions
     * @throws PackageManager.NameNotFoundException if a package referenced by the uri is not found
     * @throws IOException         An error occurred reading the image.
     */
    @NonNull
    Point init(Context context, @NonNull Uri uri) throws PackageManager.NameNotFoundException, IOException;

    /**
     * decode this area of the image.
     *
     * @param sRect Image area to decode from source file.
     * @param sampleSize  Calculated sample size for the decoder to apply.
     * @return Decoded bitmap.
     */
    @NonNull
    Bitmap decodeRegion(@NonNull Rect sRect, int sampleSize);

    /**
     * Callers are expected to check this before decodeRegion, since init must have returned
     * dimensions first.
     */
    boolean isReady();

    /**
     * Counterpart of init: frees what the decoder holds after init.
     */
    void recycle();
}
