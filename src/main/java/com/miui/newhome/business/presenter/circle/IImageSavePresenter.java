/*
 * Contract for saving an image by URL. Destroyable lets the owner cut the view link when the
 * screen goes away.
 */
package com.miui.newhome.business.presenter.circle;

import com.miui.newhome.base.Destroyable;

public interface IImageSavePresenter extends Destroyable {

    void saveImage(String url);
}
