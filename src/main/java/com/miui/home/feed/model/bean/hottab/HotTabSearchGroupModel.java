/*
 * Describes one group of hot-search entries: its type, display flags, title, links and the entry
 * list, plus constants for type codes, URL path names and view-type strings. It holds no logic;
 * all fields are public and written directly.
 */
package com.miui.home.feed.model.bean.hottab;

import java.util.List;

public class HotTabSearchGroupModel {
    /**
     * The codes do not follow declaration order: zhihu is 3 and weibo 4, while zixun is 5 and
     * video 6, so compare against the constants rather than assuming a sequence.
     */
    public static final int TYPE_HOT_RECOMMEND = 1;
    public static final int TYPE_HOT_ALL = 2;
    public static final int TYPE_HOT_ZIXUN = 5;
    public static final int TYPE_HOT_ZHIHU = 3;
    public static final int TYPE_HOT_VIDEO = 6;
    public static final int TYPE_HOT_WEIBO = 4;


    public boolean fixedToFirst;
    public boolean showFooterBottomDivide;
    public boolean showFooterTopDivide;
    public String hotName;
    public int hotType;
    public String path;
    public String rankType;
    public List<HotTabSearchModel> searchHotTopItemVOS;
    public String title;
    public String viewAllUrl;
    public String viewType;
    public int defaultRankNum;

    public static final String URL_PATH_RECOMMEND = "recommend";
    public static final String URL_PATH_ALL = "all";
    public static final String URL_PATH_ZIXUN = "zixun";
    public static final String URL_PATH_ZHIHU = "zhihu";
    public static final String URL_PATH_VIDEO = "vido";
    public static final String URL_PATH_WEIBO = "weibo";

    public static final String VIEW_TYPE_PIC_TEXT = "picture_text"; //图文
    public static final String VIEW_TYPE_RECOMMEND_TEXT = "recommend_text"; //整齐划一的
    public static final String VIEW_TYPE_TEXT = "text"; //纯文字
}
