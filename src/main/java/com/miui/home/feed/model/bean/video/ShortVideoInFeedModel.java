/*
 * In-feed short video item, identical in fields to HotsoonModel.
 */
package com.miui.home.feed.model.bean.video;

public class ShortVideoInFeedModel extends HotsoonModel {

}
