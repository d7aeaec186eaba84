/*
 * Fills two columns of text views with hot search words, eight at a time, and reports each batch
 * shown and each word clicked. The word list arrives through setHotSearchBean, which can run
 * before or after the view exists. showHotSearches returns early until both the view and a
 * non-empty list are present, so whichever arrives second draws the words. A cursor into the list
 * is kept between batches, so each press of the change button shows the next eight words and wraps
 * back to the start. A click on a word is passed to the host activity only when that activity
 * implements SearchActionListener.
 */
package com.miui.newhome.business.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miui.newhome.business.model.bean.search.HotSearchBean;
import com.miui.newhome.util.SearchReport;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class HotSearchFragment extends Fragment {
    private View rootView;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    private SearchActionListener searchListener;
    private HotSearchBean hotSearchBean;
    /**
     * Position in hotSearchBean.result of the next word to show. It carries over between batches
     * and is reset to 0 only when a new list is set.
     */
    private int hotSearchIndex;

    private void initView(View rootView) {
        rootView.findViewById(R.id.another_change_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchReport.G_CHANGE_CLICK();
                showHotSearches();
            }
        });
        leftContainer = rootView.findViewById(R.id.hot_search_left_ll);
        rightContainer = rootView.findViewById(R.id.hot_search_right_ll);

    }

    /**
     * Text longer than ten characters keeps its first ten and gets "..." added, so a 12-character
     * word becomes 13 characters. Text of exactly ten characters is kept whole, and null or empty
     * text becomes "".
     */
    private String shortenText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.length() > 10) {
            text = text.substring(0, 10) + "...";
        }
        return text;
    }

    /**
     * Returns the word at the cursor and moves the cursor on, wrapping to 0 once it passes the
     * end. With 3 words, eight calls return indices 0,1,2,0,1,2,0,1. The list must not be empty;
     * showHotSearches checks this before calling.
     */
    private HotSearchBean.HotSearch nextHotSearch() {
        List<HotSearchBean.HotSearch> result = hotSearchBean.result;
        if (hotSearchIndex >= result.size()) {
            hotSearchIndex = 0;
        }
        HotSearchBean.HotSearch bean = result.get(hotSearchIndex);
        hotSearchIndex++;
        return bean;
    }

    public static HotSearchFragment newInstance() {
        return new HotSearchFragment();
    }

    private void showHotSearches() {
        if (rootView == null || hotSearchBean == null || hotSearchBean.result == null || hotSearchBean.result.isEmpty()) {
            return;
        }
        final List<HotSearchBean.HotSearch> hotSearches = new ArrayList<>();
        // 左右各显示4个
        for (int i = 0; i < 8; i++) {
            final HotSearchBean.HotSearch search = nextHotSearch();
            hotSearches.add(search);
            TextView textView;
            // Even i go to the left column at row i/2 and odd i go to the right column at row
            // (i-1)/2. For example, i=5 lands in the right column at row 2, the third row.
            if (i % 2 == 0) {
                textView = (TextView) leftContainer.getChildAt(i / 2);
            } else {
                textView = (TextView) rightContainer.getChildAt((i - 1) / 2);
            }
            textView.setText(shortenText(search.text));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchListener != null && hotSearchBean != null && hotSearchBean.result != null) {
                        searchListener.onHotWordClick(search.text);
                        // The reported index is where indexOf finds the first equal element in the
                        // current list. When the list has fewer than eight words and some repeat,
                        // this is the first occurrence.
                        int index = hotSearchBean.result.indexOf(search);
                        SearchReport.G_HOT_CLICK(index, search.text);
                    }
                }
            });
        }
        SearchReport.G_HOT_SHOW(hotSearches.size(), hotSearches);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchActionListener) {
            searchListener = (SearchActionListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_home_fragment, container, false);
        initView(rootView);
        showHotSearches();
        return rootView;
    }

    public void setHotSearchBean(HotSearchBean hotSearchBean) {
        this.hotSearchBean = hotSearchBean;
        // The cursor is restarted so the new list is shown from its first word.
        this.hotSearchIndex = 0;
        showHotSearches();
    }
}
