/*
 * Holds the feedback options for an item: plain string lists of categories, subcategories,
 * keywords and item-quality entries, a source string, a group, a value, and two flags for showing
 * keyword screening and an uninterested option. Every member is a plain accessor. Lists are stored
 * and returned by reference, so a caller that changes a returned list changes this model too.
 */
package com.miui.home.feed.model.bean;

import java.io.Serializable;
import java.util.List;

public class FeedBackModel implements Serializable {
    private List<String> categories;
    private String feedbackGroup;
    private String feedbackValue;
    private List<String> itemQuality;
    private List<String> keywords;
    /**
     * Both flags default to false when never set.
     */
    private boolean showScreenKeywords;
    private boolean showUninterested;
    private String source;
    /**
     * Any of the lists may be null if it was never assigned; no accessor here replaces null with
     * an empty list.
     */
    private List<String> subCategories;

    public List<String> getCategories() {
        return this.categories;
    }

    public String getFeedbackGroup() {
        return this.feedbackGroup;
    }

    public String getFeedbackValue() {
        return this.feedbackValue;
    }

    public List<String> getItemQuality() {
        return this.itemQuality;
    }

    public List<String> getKeywords() {
        return this.keywords;
    }

    public String getSource() {
        return this.source;
    }

    public List<String> getSubCategories() {
        return this.subCategories;
    }

    public boolean isShowScreenKeywords() {
        return this.showScreenKeywords;
    }

    public boolean isShowUninterested() {
        return this.showUninterested;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setFeedbackGroup(String feedbackGroup) {
        this.feedbackGroup = feedbackGroup;
    }

    public void setFeedbackValue(String feedbackValue) {
        this.feedbackValue = feedbackValue;
    }

    public void setItemQuality(List<String> itemQuality) {
        this.itemQuality = itemQuality;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setShowScreenKeywords(boolean showScreenKeywords) {
        this.showScreenKeywords = showScreenKeywords;
    }

    public void setShowUninterested(boolean showUninterested) {
        this.showUninterested = showUninterested;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubCategories(List<String> subCategories) {
        this.subCategories = subCategories;
    }
}
