/*
 * Saves an image from a URL through PhotoUtil using the application context and reports the result
 * to its view. The view link is cleared by destroy, and every callback checks it, so a result that
 * arrives after the screen is gone is dropped instead of touching a dead view.
 */
package com.miui.newhome.business.presenter.circle;

import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.PhotoUtil;

public class ImageSavePresenter implements IImageSavePresenter {

    private IImageSaveView view;

    public ImageSavePresenter(IImageSaveView iImageSaveView) {
        this.view = iImageSaveView;
        this.view.setPresenter(this);
    }

    @Override
    public void destroy() {
        // After this call, saveImage does nothing and any pending callbacks skip the view.
        this.view = null;
    }

    @Override
    public void saveImage(String url) {
        if (this.view == null) {
            return;
        }
        PhotoUtil.saveImage(ApplicationUtil.getApplication(), url, new PhotoUtil.CallBack() {

            @Override
            public void onSuccess() {
                if (ImageSavePresenter.this.view != null) {
                    ImageSavePresenter.this.view.showImageSaveSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (ImageSavePresenter.this.view != null) {
                    ImageSavePresenter.this.view.showImageSaveFailed();
                }
            }
        });
    }
}
