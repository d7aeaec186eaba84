/*
 * Runs image picking on behalf of an Activity. pickImage stores the handler weakly and the count
 * cap, then either requests storage permission or opens the gallery's GET_CONTENT picker. The host
 * activity must forward onRequestPermissionsResult and onActivityResult here. After permission is
 * granted, the picker opens with the pending cap. An OK result for the picker's request code
 * copies each chosen URI into the app cache on a background thread and parses it into an Image,
 * deleting copies that are too large. The resulting list goes to the handler on the main thread
 * while a progress dialog blocks the screen.
 */
package com.miui.newhome.util.imagepick;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.MediaUtil;
import com.miui.newhome.util.RuntimePermissionsUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.qxr.feed.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.app.ProgressDialog;
import miuix.core.util.FileUtils;

public class ImagePIckerDelegate implements IImagePicker {


    public static final String KEY_PICK_UPPER_BOUND = "pick-upper-bound";
    public static final String KEY_PICK_CLOSE_TYPE = "pick_close_type";
    public static final int KEY_PICK_TYPE_CLOSE_FOR_RESULT = 3;
    public static final String KEY_RESULT_DATA = "resultData";
    public static final String KEY_PICK_NEED_ORIGIN = "pick-need-origin";
    public static final String PATH_IMAGE = "image_cache";
    public static final String PATH_VIDEO = "video_cache";
    /**
     * The activity is held strongly and the handler only weakly, so this delegate does not keep
     * the handler alive.
     */
    public Activity mActivity;
    public WeakReference<ImageHandler> mImageHandlerWeakReference;
    private ProgressDialog mProgressDialog;
    /**
     * Carries the cap from pickImage to the permission callback; it is 1 until pickImage is first
     * called.
     */
    private int mPendingMaxPhotoCount = 1;
    public static final String GALLERY_PACKAGE = "com.miui.gallery";
    /**
     * onActivityResult ignores every other request code.
     */
    private static final int REQUEST_SELECT_PHOTO = 1700;
    // images larger than this are rejected
    private static final long MAX_FILE_SIZE = 20000000L;


    public ImagePIckerDelegate(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Builds a path like cacheDir/image_cache/<millis>_<URI string hash>.<ext>, using .temp when
     * the extension value is empty. Returns null if anything throws or the copy reports failure.
     */
    private String copyFileFromUri(Uri uri, String path) {
        try {
            String extension = FileUtils.a(uri.getPath());

            StringBuilder localPath = new StringBuilder();
            localPath.append(File.separator)
                    .append(path)
                    .append(File.separator)
                    .append(System.currentTimeMillis())
                    .append("_")
                    .append(uri.toString().hashCode())
                    .append(TextUtils.isEmpty(extension) ? ".temp" : "." + extension);
            File localFile = new File(mActivity.getCacheDir(), localPath.toString());
            // Creates the image_cache subfolder on first use.
            localFile.getParentFile().mkdirs();
            if (copyToFile(uri, localFile)) {
                return localFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean copyToFile(Uri inputUri, File outputFile) {
        try {
            // Returns false when opening the input stream throws, for example for a URI that
            // cannot be resolved.
            return FileUtils.a(mActivity.getContentResolver().openInputStream(inputUri), outputFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Any exception from dismiss is swallowed.
     */
    private void dismissProgressDialog() {
        if (this.mProgressDialog != null) {
            try {
                this.mProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Multiple picks arrive as ClipData and a single pick arrives as getData. Each URI is copied,
     * parsed and size-checked on a background thread. For example, with three chosen images where
     * one copy exceeds 20,000,000 bytes, the handler gets two images and a toast is shown.
     */
    private void handleImageOnKitkat(Intent data) {
        showProgressDialog(mActivity.getString(R.string.sns_send_processing));
        ThreadDispatcher.getInstance().runInBackground(() -> {
            boolean isTooLarge = false;
            final List<Image> selectImageList = new ArrayList<>();
            // When ClipData is present, getData is not consulted at all.
            if (data.getClipData() != null) {
                ClipData clipdata = data.getClipData();
                int count = clipdata.getItemCount();
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = clipdata.getItemAt(i);
                    Uri uri = item.getUri();
                    String path = copyFileFromUri(uri, PATH_IMAGE);
                    if (path != null) {
                        Image image = MediaUtil.parseImageFile(path);
                        if (image != null) {
                            File file = new File(image.localPath);
                            // The oversized copy is deleted so that a rejected image leaves no
                            // file in the cache, and the loop moves on to the next item.
                            if (file.length() > MAX_FILE_SIZE) {
                                file.delete();
                                isTooLarge = true;
                                continue;
                            }
                            selectImageList.add(image);
                        }
                    }
                }
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    String imagePath = copyFileFromUri(uri, PATH_IMAGE);
                    if (imagePath != null) {
                        Image image = MediaUtil.parseImageFile(imagePath);
                        if (image != null) {
                            File file = new File(image.localPath);
                            if (file.length() > MAX_FILE_SIZE) {
                                file.delete();
                                isTooLarge = true;
                            } else {
                                selectImageList.add(image);
                            }
                        }
                    }
                }
            }
            if (isTooLarge) {
                ThreadDispatcher.getInstance().postToMainThread(() -> ToastUtil.show(mActivity, R.string.image_to_large));
            }

            // Runs even when the list is empty, so on any OK result the dialog closes and the
            // handler is called. If the handler has been collected, the list is dropped.
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                dismissProgressDialog();
                if (mImageHandlerWeakReference != null) {
                    ImageHandler imageHandler = mImageHandlerWeakReference.get();
                    if (imageHandler != null) {
                        imageHandler.onHandlerImage(selectImageList);
                    }
                }

            });
        });

    }

    /**
     * Targets the gallery package explicitly and passes the cap, close type and origin flag as
     * extras. If starting the activity throws, for example because no matching activity exists,
     * the exception is swallowed and the handler is never called.
     */
    private void pickPhoto(int maxPhotoCount) {
        Intent intent;
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(KEY_PICK_UPPER_BOUND, maxPhotoCount);
        intent.putExtra(KEY_PICK_CLOSE_TYPE, KEY_PICK_TYPE_CLOSE_FOR_RESULT);
        intent.putExtra(KEY_PICK_NEED_ORIGIN, true);
        intent.setPackage(GALLERY_PACKAGE);

        try {
            mActivity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any open dialog. The new dialog is indeterminate and not cancelable, so the user
     * waits until the copy work finishes.
     */
    private void showProgressDialog(String message) {
        if (this.mProgressDialog != null) {
            try {
                this.mProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        this.mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        try {
            mProgressDialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * A cancelled or failed pick returns here without ever calling the handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_SELECT_PHOTO:
                handleImageOnKitkat(data);
                break;
            default:
                break;
        }
    }

    /**
     * Only a successful storage-write permission result opens the picker; a denial does nothing
     * further.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (RuntimePermissionsUtil.isRequestStorageWritePermissionSuccessful(requestCode, permissions, grantResults)) {
            // After a granted permission request the cap is the count given to pickImage.
            pickPhoto(mPendingMaxPhotoCount);
        }
    }

    @Override
    public void pickImage(ImageHandler imageHandler, int maxPhotoCount) {
        // Each call replaces the handler from any earlier pick.
        mImageHandlerWeakReference = new WeakReference<>(imageHandler);
        mPendingMaxPhotoCount = maxPhotoCount;
        // Without read permission, the picker opens later from onRequestPermissionsResult once the
        // host activity forwards the grant.
        if (!RuntimePermissionsUtil.hasReadExternalStoragePermission(mActivity)) {
            RuntimePermissionsUtil.requestStoragePermission(mActivity);
        } else {
            pickPhoto(maxPhotoCount);
        }
    }
}
