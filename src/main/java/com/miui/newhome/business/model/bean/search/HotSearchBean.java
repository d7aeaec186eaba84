/*
 * Data holder for a hot-search result: a hash, recwordSize and a list of entries, each with style,
 * text and type.
 */
package com.miui.newhome.business.model.bean.search;

import java.util.List;

public class HotSearchBean {
    public String hash;
    public int recwordSize;
    public List<HotSearch> result;
    public static class HotSearch {
        public String style;
        public String text;
        public String type;
    }
}
