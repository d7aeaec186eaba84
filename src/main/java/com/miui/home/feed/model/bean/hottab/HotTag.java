/*
 * Tag shown on an entry: its text, colours and a link.
 */
package com.miui.home.feed.model.bean.hottab;

public class HotTag {
    public String bgColor;
    public String flagLink;
    public String text;
    public String textColor;
}
