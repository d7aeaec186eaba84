/*
 * Serializable item with a title, a type string for which article and answer constants exist, and
 * an answer count with a list URL.
 */
package com.miui.newhome.business.model;

import java.io.Serializable;

public class ToutiaoInfo implements Serializable {
    /**
     * 文章：article
     */
    public static final String TYPE_ARTICLE = "article";
    /**
     * 回答：answer
     */
    public static final String TYPE_ANSWER = "answer";

    public String title;

    public String articleType;

    public Answer answer;

    public static class Answer implements Serializable {
        public int total;

        public String answerListUrl;
    }
}
