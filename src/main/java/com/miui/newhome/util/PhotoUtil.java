/*
 * Builds the photo viewer's launch intent from a list of images, their screen rects and a start
 * position, so the viewer can grow out of the tapped views. Also saves a remote image into the
 * shared Images collection. Glide fetches it to a file on a background thread, insertImage copies
 * that file into a new MediaStore row, and the outcome reaches the caller on the main thread.
 * showSaveImageDialog only asks the user; saving is left to the callback that receives the url.
 */
package com.miui.newhome.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;

import com.bumptech.glide.Glide;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.image.GallaryData;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.config.Constants;
import com.qxr.feed.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens images in the photo viewer and saves them to the gallery.
 */
public class PhotoUtil {
    private static final String TAG = "PhotoUtil";

    public interface CallBack {
        void onSuccess();

        void onFailure();
    }

    /**
     * Opens one image, growing out of the view that shows it.
     */
    public static void openPhoto(Context context, View view, Image image) {
        if (context == null || image == null) {
            return;
        }
        List<Rect> rects = new ArrayList<>();
        // With no view the rect list stays empty, so the viewer gets no rect to start its
        // animation from.
        if (view != null) {
            rects.add(getRectOnScreen(view));
        }
        openPhoto(context, Collections.singletonList(image), rects, 0, null);
    }

    /**
     * Opens the images at position; rects are where each image shows on screen, for the enter
     * animation. The model, when given, goes along to the viewer.
     */
    public static void openPhoto(Context context, List<Image> images, List<Rect> rects, int position, HomeBaseModel model) {
        if (context == null || images == null || images.isEmpty()) {
            return;
        }
        GallaryData data = new GallaryData();
        // The images are copied into a new list, so later changes to the caller's list do not
        // reach the data put in the intent.
        data.imageList = new ArrayList<>(images);
        if (rects != null) {
            data.mRectList.addAll(rects);
        }
        data.position = position;
        Intent intent = new Intent(Constants.ACTION_PHOTO);
        // setPackage limits the implicit photo action to activities inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("key_gallery_data", data);
        if (model != null) {
            intent.putExtra("key_gallery_home_model", model);
        }
        // Starting an activity from a Context that is not an Activity needs NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Turning off the window transition leaves only the viewer's own animation from the passed
        // rects.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * The screen rect of every child of the group, in child order.
     */
    public static List<Rect> getAllChildRectInViewGroup(ViewGroup group) {
        List<Rect> rects = new ArrayList<>();
        if (group == null) {
            return rects;
        }
        // Rect i belongs to child i, so the list lines up with images given in the same order as
        // the children.
        for (int i = 0; i < group.getChildCount(); i++) {
            rects.add(getRectOnScreen(group.getChildAt(i)));
        }
        return rects;
    }

    private static Rect getRectOnScreen(View view) {
        int[] location = new int[2];
        // getLocationOnScreen gives the top-left corner. For example, a 300x200 view at (40, 500)
        // gives Rect(40, 500, 340, 700).
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Offers to save the image; the callback gets its url when the user picks that.
     */
    public static void showSaveImageDialog(Context context, String url, ValueCallback<String> callback) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(new CharSequence[]{context.getString(R.string.photo_save_to_gallery)}, (dialog, which) -> {
                    if (callback != null) {
                        callback.onReceiveValue(url);
                    }
                })
                .show();
    }

    /**
     * Downloads the image in the background and adds it to the gallery's pictures; the callback
     * runs on the main thread.
     */
    public static void saveImage(Context context, String url, CallBack callback) {
        if (context == null || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // The background task holds only the application context, not the given Context, which may
        // be an Activity.
        final Context appContext = context.getApplicationContext();
        ThreadDispatcher.getInstance().runInBackground(() -> {
            boolean saved = false;
            try {
                // submit().get() blocks this background thread until Glide has the image as a
                // file, or throws. Any exception leaves saved false, so the callback gets
                // onFailure.
                File file = Glide.with(appContext).asFile().load(url).submit().get();
                saved = insertImage(appContext.getContentResolver(), file, url);
            } catch (Exception e) {
                LogUtil.e(TAG, "saveImage " + url, e);
            }
            final boolean success = saved;
            // The callback is posted to the main thread even on failure, so callers can update the
            // UI directly.
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            });
        });
    }

    private static boolean insertImage(ContentResolver resolver, File file, String url) throws Exception {
        // getFileExtensionFromUrl ignores any query part. A url ending in "a.png?w=1" gives png
        // and image/png. A url ending in "/img" has no extension, falls back to image/jpeg and is
        // named IMG_<millis>.jpg.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "image/jpeg";
            extension = "jpg";
        }
        ContentValues values = new ContentValues();
        // The current time in milliseconds gives each saved image its own display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + "." + extension);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // A null uri means the provider created no row, so there is nothing to clean up.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            // With no output stream the new row stays empty, so it is deleted and no broken entry
            // is left in the gallery.
            if (out == null) {
                resolver.delete(uri, null, null);
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any copy failure removes the half-written row first. The exception then goes back to
            // saveImage, which logs it and reports failure.
            resolver.delete(uri, null, null);
            throw e;
        }
        return true;
    }
}
