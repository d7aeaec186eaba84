/*
 * Inherits everything from HomeOnePicTitleLargeModel and adds nothing of its own.
 */
package com.miui.home.feed.model.bean.recommend;

public class HomePicNoTitleModel extends HomeOnePicTitleLargeModel {
    public HomePicNoTitleModel() {
    }
}
