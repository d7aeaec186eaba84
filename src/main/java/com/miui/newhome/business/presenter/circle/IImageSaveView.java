/*
 * Screen side of image saving; it is told only whether the save worked, without a reason.
 */
package com.miui.newhome.business.presenter.circle;

import com.miui.newhome.base.PresenterView;

public interface IImageSaveView extends PresenterView<IImageSavePresenter> {

    void showImageSaveFailed();

    void showImageSaveSuccess();
}
