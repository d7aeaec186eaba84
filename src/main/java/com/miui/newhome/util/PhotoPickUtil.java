package com.miui.newhome.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picking a photo from the gallery and cropping it for the avatar (square) or the page
 * background (wide); the crop is written to one file that the page then uploads.
 */
public class PhotoPickUtil {
    /** The request code of picking the avatar; any other code crops for the background. */
    private static final int REQUEST_PICK_AVATAR = 10003;
    private static final String CROP_FILE_NAME = "crop_photo.jpg";
    private static final int AVATAR_SIZE = 480;
    private static final int BACKGROUND_WIDTH = 1080;
    private static final int BACKGROUND_HEIGHT = 720;

    public static Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    public static File getCropFile(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, CROP_FILE_NAME);
    }

    /**
     * A fresh, empty file for the next crop; the previous crop is deleted.
     */
    public static Uri generateTempCroppedPhotoUri(Context context) {
        File file = getCropFile(context);
        FileUtils.deleteFile(file);
        FileUtils.createOrExistsDir(file.getParentFile());
        return Uri.fromFile(file);
    }

    public static Intent getPhotoCropIntent(Context context, Uri inputUri, Uri outputUri, int requestCode) {
        boolean avatar = requestCode == REQUEST_PICK_AVATAR;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", avatar ? 1 : BACKGROUND_WIDTH);
        intent.putExtra("aspectY", avatar ? 1 : BACKGROUND_HEIGHT);
        intent.putExtra("outputX", avatar ? AVATAR_SIZE : BACKGROUND_WIDTH);
        intent.putExtra("outputY", avatar ? AVATAR_SIZE : BACKGROUND_HEIGHT);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }
}
