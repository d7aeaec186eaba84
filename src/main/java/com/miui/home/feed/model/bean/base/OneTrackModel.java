/*
 * Holds the tracking attributes of one feed item as a plain Serializable bean of strings, two int
 * counts and two untyped extension payloads. Each field has a matching getter and setter with no
 * validation or defaults, so strings and objects start null and the counts start at 0 until a
 * setter or deserialization fills them. HomeBaseModel keeps one instance in its oneTrackedItemVO
 * field.
 */
package com.miui.home.feed.model.bean.base;

import java.io.Serializable;

public class OneTrackModel implements java.io.Serializable{
    /** 算法侧埋点扩展字段 */
    private Object algoTrackExt;
    /** 一级类别 */
    private String category;
    /** 提交算法侧的推荐原因 */
    private String feedAlgSource;
    /** feed频道名称 */
    private String feedChannel;
    /** 图片的张数 */
    private int imgCount;
    /** feed中的样式 */
    private String itemStyle;
    /** 原始类型 */
    private String itemType;

    /** 关键词 */
    private String keywords;
    /** 小视频埋点里面的算法source */
    private String miniVideoAlgSource;
    /** 算法埋点参数 */
    private String module;
    /** 二级类别 */
    private String subCategory;
    /** 头条类别 */
    private String toutiaoCategoryName;
    /** 外层复杂字段 */
    private Object trackExt;
    /** 词数量 */
    private int wordCount;


    /**
     * algoTrackExt and trackExt are typed Object, so they can hold a map, a string or any model.
     * When the owning model is written with Java serialization, their values must themselves be
     * Serializable, or writing fails with NotSerializableException.
     */
    public Object getAlgoTrackExt() {
        return algoTrackExt;
    }

    public String getCategory() {
        return category;
    }

    public String getFeedAlgSource() {
        return feedAlgSource;
    }

    public String getFeedChannel() {
        return feedChannel;
    }

    /**
     * imgCount and wordCount are plain ints with no range check; any value, negative included, is
     * stored as given.
     */
    public int getImgCount() {
        return imgCount;
    }

    public String getItemStyle() {
        return itemStyle;
    }

    public String getItemType() {
        return itemType;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getMiniVideoAlgSource() {
        return miniVideoAlgSource;
    }

    public String getModule() {
        return module;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getToutiaoCategoryName() {
        return toutiaoCategoryName;
    }

    public Object getTrackExt() {
        return trackExt;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setAlgoTrackExt(Object algoTrackExt) {
        this.algoTrackExt = algoTrackExt;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFeedAlgSource(String feedAlgSource) {
        this.feedAlgSource = feedAlgSource;
    }

    public void setFeedChannel(String feedChannel) {
        this.feedChannel = feedChannel;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public void setItemStyle(String itemStyle) {
        this.itemStyle = itemStyle;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMiniVideoAlgSource(String miniVideoAlgSource) {
        this.miniVideoAlgSource = miniVideoAlgSource;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setToutiaoCategoryName(String toutiaoCategoryName) {
        this.toutiaoCategoryName = toutiaoCategoryName;
    }

    public void setTrackExt(Object trackExt) {
        this.trackExt = trackExt;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
