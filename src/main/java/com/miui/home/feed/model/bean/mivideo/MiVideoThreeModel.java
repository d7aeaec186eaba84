/*
 * Subclass of MiVideoBaseModel that adds nothing; only its type differs.
 */
package com.miui.home.feed.model.bean.mivideo;

public class MiVideoThreeModel extends MiVideoBaseModel {
    public MiVideoThreeModel() {
    }
}
