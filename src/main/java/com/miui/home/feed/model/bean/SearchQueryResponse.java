/*
 * Holds a polling time and a list of words, each with text and an icon url.
 */
package com.miui.home.feed.model.bean;

import java.util.List;

public class SearchQueryResponse {
    public int pollingTime;
    public List<Words> pollingWords;

    public static class Words {
        public String icon_url;
        public String text;
    }
}
