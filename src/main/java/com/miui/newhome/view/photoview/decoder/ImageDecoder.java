package com.miui.newhome.view.photoview.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Image decoder from a uri.
 */
public interface ImageDecoder {
    /**
     * used for the decoder to decode this file
     * @param uri the URI
     * @return the decoded bitmap
     * @throws PackageManager.NameNotFoundException if a package referenced by the uri is not found
     * @throws IOException         An error occurred reading the image.
     */
    @NonNull
    Bitmap decode(Context context, @NonNull Uri uri) throws PackageManager.NameNotFoundException, IOException;
}
