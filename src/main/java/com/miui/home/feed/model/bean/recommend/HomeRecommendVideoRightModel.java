/*
 * Empty subclass of HomeVideoModel that only gives the card its own type.
 */
package com.miui.home.feed.model.bean.recommend;

public class HomeRecommendVideoRightModel extends HomeVideoModel {
}
