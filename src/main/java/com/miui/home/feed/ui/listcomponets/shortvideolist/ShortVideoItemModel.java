/*
 * Contract that a card's data meets to supply its view type, title and thumbnail address.
 */
package com.miui.home.feed.ui.listcomponets.shortvideolist;

public interface ShortVideoItemModel {

   String getViewType();
   String getShortVideoItemTitle();
   String getShortVideoItemThumb();

}
