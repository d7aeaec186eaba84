/*
 * Contract for starting an image pick that reports the chosen images to a handler, up to a maximum
 * count.
 */
package com.miui.newhome.util.imagepick;

public interface IImagePicker {

    void pickImage(ImageHandler handler, int maxPhotoCount);
}
