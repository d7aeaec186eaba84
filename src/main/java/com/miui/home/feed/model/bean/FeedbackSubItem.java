/*
 * A pair of public strings: a display title and a backInfo value.
 */
package com.miui.home.feed.model.bean;

import java.io.Serializable;

public class FeedbackSubItem implements Serializable {
    public String backInfo;
    public String title;
}
