/*
 * Serializable pair of a list position and a keyword, given together to the constructor and public
 * afterwards.
 */
package com.miui.home.feed.model.bean.recommend;

import java.io.Serializable;

public class RelatedSearchModel implements Serializable {
    public int position;
    public String keyWord;

    public RelatedSearchModel(int position, String keyWord) {
        this.position = position;
        this.keyWord = keyWord;
    }
}
