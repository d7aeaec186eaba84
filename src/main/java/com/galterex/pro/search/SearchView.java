/*
 * Display callbacks the search presenter drives: one for the hot-search list, one for suggestions
 * built for a query.
 */
package com.galterex.pro.search;

import com.miui.newhome.base.PresenterView;
import com.miui.newhome.business.model.bean.search.HotSearchBean;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface SearchView extends PresenterView<SearchPresenter> {
    void showHotSearch(HotSearchBean hotSearchBean);

    void showSuggestions(String query, List<BaseViewObject> suggestions);
}
