/*
 * Holds feedback options like FeedBackModel, but each category, subcategory, keyword and
 * item-quality entry, and the source, is a FeedbackSubItem with a title and a backInfo string
 * instead of a bare string. It also records an item id, a from string, and a flag that is
 * serialized under the name "disable". Accessors only store and return references, so lists are
 * shared with callers.
 */
package com.miui.home.feed.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedBackModelV2 implements Serializable {
    private List<FeedbackSubItem> categories;
    private String feedbackGroup;
    private String feedbackValue;
    private String from;
    /**
     * Gson reads and writes this field under the JSON key "disable", not "hideActionButton".
     * Renaming the Java field leaves the JSON key unchanged, but editing the annotation changes
     * the key.
     */
    @SerializedName("disable")
    private boolean hideActionButton;
    /**
     * A primitive long, so an absent value stays 0 rather than null.
     */
    private long itemId;
    private List<FeedbackSubItem> itemQuality;
    private List<FeedbackSubItem> keywords;
    private boolean showScreenKeywords;
    private boolean showUninterested;
    /**
     * A single sub-item, not a list like the other option groups.
     */
    private FeedbackSubItem source;
    private List<FeedbackSubItem> subCategories;

    public List<FeedbackSubItem> getCategories() {
        return this.categories;
    }

    public String getFeedbackGroup() {
        return this.feedbackGroup;
    }

    public String getFeedbackValue() {
        return this.feedbackValue;
    }

    public String getFrom() {
        return this.from;
    }

    public long getItemId() {
        return this.itemId;
    }

    public List<FeedbackSubItem> getItemQuality() {
        return this.itemQuality;
    }

    public List<FeedbackSubItem> getKeywords() {
        return this.keywords;
    }

    public FeedbackSubItem getSource() {
        return this.source;
    }

    public List<FeedbackSubItem> getSubCategories() {
        return this.subCategories;
    }

    public boolean isHideActionButton() {
        return this.hideActionButton;
    }

    public boolean isShowScreenKeywords() {
        return this.showScreenKeywords;
    }

    public boolean isShowUninterested() {
        return this.showUninterested;
    }

    public void setCategories(List<FeedbackSubItem> categories) {
        this.categories = categories;
    }

    public void setFeedbackGroup(String feedbackGroup) {
        this.feedbackGroup = feedbackGroup;
    }

    public void setFeedbackValue(String feedbackValue) {
        this.feedbackValue = feedbackValue;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHideActionButton(boolean hideActionButton) {
        this.hideActionButton = hideActionButton;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemQuality(List<FeedbackSubItem> itemQuality) {
        this.itemQuality = itemQuality;
    }

    public void setKeywords(List<FeedbackSubItem> keywords) {
        this.keywords = keywords;
    }

    public void setShowScreenKeywords(boolean showScreenKeywords) {
        this.showScreenKeywords = showScreenKeywords;
    }

    public void setShowUninterested(boolean showUninterested) {
        this.showUninterested = showUninterested;
    }

    public void setSource(FeedbackSubItem feedbackSubItem) {
        this.source = feedbackSubItem;
    }

    public void setSubCategories(List<FeedbackSubItem> subCategories) {
        this.subCategories = subCategories;
    }
}
