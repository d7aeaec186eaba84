/*
 * Adapts a HotsoonModel to the ShortVideoItemModel interface. The view type and title come
 * straight from inherited fields, and the thumbnail is the URL of the first image.
 */
package com.miui.home.feed.model.bean.recommend;

import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.ui.listcomponets.shortvideolist.ShortVideoItemModel;
import com.miui.newhome.business.model.bean.image.Image;

public class ShortVideoItemPgcModel extends HotsoonModel implements ShortVideoItemModel {

    @Override
    public String getViewType() {
        return viewType;
    }

    @Override
    public String getShortVideoItemThumb() {
        // Returns null when the image list is null, empty or starts with a null entry; getImages
        // is called up to four times, so it must return the same list each time.
        if (getImages() != null && getImages().size() > 0 && getImages().get(0) != null) {
            return getImages().get(0).url;
        }
        return null;
    }

    @Override
    public String getShortVideoItemTitle() {
        return title;
    }
}
