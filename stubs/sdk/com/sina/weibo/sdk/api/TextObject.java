// Stand-in for the Weibo share SDK text part (not served by any registry).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
