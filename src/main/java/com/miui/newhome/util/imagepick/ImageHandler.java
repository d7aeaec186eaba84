/*
 * Callback that receives the list of images chosen by a picker.
 */
package com.miui.newhome.util.imagepick;

import com.miui.newhome.business.model.bean.image.Image;

import java.util.List;

public interface ImageHandler {
    void onHandlerImage(List<Image> selectImageList);
}
