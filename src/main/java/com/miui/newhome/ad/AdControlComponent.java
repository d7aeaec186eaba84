/*
 * Declares the video-control component that is told when an ad is shown and hidden.
 */
package com.miui.newhome.ad;

import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.newhome.view.videoview.videocontroller.IControlComponent;

public interface AdControlComponent extends IControlComponent {
    void onAdShow(AdModel model);

    void onAdHide(AdModel model);
}
