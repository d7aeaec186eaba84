/*
 * Empty subclass; its subtitle and comment count come from HomeOnePicRightModel.
 */
package com.miui.home.feed.model.bean.recommend;

public class HomeRecommendNewsRightModel extends HomeOnePicRightModel{
}
