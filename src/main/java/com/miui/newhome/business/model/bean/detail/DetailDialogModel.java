/*
 * Describes one entry of a detail-page dialog: a drawable resource id, a title resource id, an
 * action TYPE, a selected flag and a public isDismiss flag. Three constructors fill these fields.
 * Only the five-argument constructor can set isDismiss to false.
 */
package com.miui.newhome.business.model.bean.detail;

import java.io.Serializable;

public class DetailDialogModel implements Serializable {

    private int drawableId;
    private int titleId;
    private TYPE type;
    private boolean isSelected = false;
    /**
     * Public and mutable, unlike the other fields; it stays true unless the five-argument
     * constructor or a direct write changes it.
     */
    public boolean isDismiss = true;

    public DetailDialogModel(int drawableId, int titleId, TYPE type) {
        // Delegates with isSelected set to false, and leaves isDismiss at its field default of
        // true.
        this(drawableId, titleId, type, false);
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getTitleId() {
        return titleId;
    }

    public TYPE getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    /**
     * Lists the actions an entry can stand for; toString prints only this value.
     */
    public enum TYPE {
        circle,
        wechat,
        wechatTimeLine,
        qq,
        qqZone,
        weibo,
        alipay,
        fav,
        sub,
        dislike,
        report,
        copy,

        addToDeskTop,

        shield,
        shareMore,

        /**
         * 喜欢
         */
        like,

        /**
         * 不感兴趣
         */
        not_interesting,

        /**
         * 已屏蔽
         */
        block,

        /**
         * 下载小视频
         */
        downLoad,

        tooMuch,

        badContent,

        /**
         * 去视频播放模式
         */
        playModel;
    }

    public DetailDialogModel(int drawableId, int titleId, TYPE type, boolean isSelected) {
        this.drawableId = drawableId;
        this.titleId = titleId;
        this.type = type;
        this.isSelected = isSelected;
    }

    public DetailDialogModel(int drawableId, int titleId, TYPE type, boolean isSelected, boolean isDismiss) {
        this.drawableId = drawableId;
        this.titleId = titleId;
        this.type = type;
        this.isSelected = isSelected;
        this.isDismiss = isDismiss;
    }

    @Override
    public String toString() {
        // Only type is printed, so two entries with different ids or flags but the same type look
        // identical in logs.
        return "DetailDialogModel{" +
                "type=" + type +
                '}';
    }
}
