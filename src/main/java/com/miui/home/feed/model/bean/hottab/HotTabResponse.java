/*
 * Response bean carrying a hash, grouped hot-search results and refresh time.
 */
package com.miui.home.feed.model.bean.hottab;

import java.util.List;

public class HotTabResponse {
    public String hash;
    public List<HotTabSearchGroupModel> hotSearchTopResult;
    public long lastRefreshTime;
}
