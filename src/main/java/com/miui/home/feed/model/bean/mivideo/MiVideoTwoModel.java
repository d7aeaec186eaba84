/*
 * Same shape as MiVideoBaseModel; only its class tells it apart.
 */
package com.miui.home.feed.model.bean.mivideo;

public class MiVideoTwoModel extends MiVideoBaseModel {
    public MiVideoTwoModel() {
    }
}
