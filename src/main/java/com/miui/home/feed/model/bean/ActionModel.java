/*
 * Holds a title, a text and a list of options, where each option is an action, text and url triple
 * in public fields; the accessors store and return the list by reference.
 */
package com.miui.home.feed.model.bean;

import java.util.List;

public class ActionModel {
    public static class Option {
        public String action;
        public String text;
        public String url;
    }

    private List<Option> items;
    private String text;
    private String title;

    public List<Option> getItems() {
        return this.items;
    }

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public void setItems(List<Option> items) {
        this.items = items;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
