/*
 * Reads the EXIF orientation tag of an image file and turns it into a clockwise rotation in
 * degrees plus a mirror flag, packed into the immutable ExifInfo holder.
 */
package com.miui.newhome.util.image;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtil {

    public static class ExifInfo {
        public final int rotation;
        public final boolean flip;

        public ExifInfo(int rotation, boolean flip) {
            this.rotation = rotation;
            this.flip = flip;
        }
    }

    /**
     * A missing orientation tag reads as normal and gives rotation 0 without flip. Tag values not
     * listed in the switch give the same result. An IOException while opening the file is printed,
     * and null is returned instead of an ExifInfo.
     */
    public static ExifInfo parseRotationInfo(String filePath) {
        try {
            final ExifInterface exif = new ExifInterface(filePath);
            final int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotation = 0;
            boolean flip = false;
            switch (exifRotation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                // Transpose, transverse and flip-vertical set flip and then fall through, with no
                // break, into the rotation case below them. For example, transpose yields rotation
                // 270 with flip true.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    flip = true;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    flip = true;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    flip = true;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                // Flip-horizontal is the one flipped case whose rotation stays 0.
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    flip = true;
                    break;
            }
            return new ExifInfo(rotation, flip);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return null;
    }
}
