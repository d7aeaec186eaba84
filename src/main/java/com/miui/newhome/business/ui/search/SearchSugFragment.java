/*
 * Shows search suggestions in a RecyclerView list. setSuggestions can run before the view exists;
 * the list is then kept in pendingItems and added when initView creates the adapter. Every
 * suggestion of the NewHomeSearchSugObject type is given the typed keyword before it is shown.
 */
package com.miui.newhome.business.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.ui.listcomponets.NewHomeSearchSugObject;
import com.miui.newhome.view.RecyclerViewNoBugLinearLayoutManager;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public class SearchSugFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private CommonRecyclerViewAdapter adapter;
    /**
     * Suggestions received before the adapter existed. They are read only in initView.
     */
    private List<BaseViewObject> pendingItems;

    private void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        adapter = new CommonRecyclerViewAdapter(recyclerView);
        // With no item animator, a replaced list appears without change animations.
        recyclerView.setItemAnimator(null);
        if (pendingItems != null && !pendingItems.isEmpty()) {
            adapter.addAll(pendingItems);
        }
    }

    public static SearchSugFragment newInstance() {
        return new SearchSugFragment();
    }

    /**
     * Returns -1 when there is no adapter or the list is empty; otherwise returns the adapter's
     * position for the object.
     */
    public int getItemPosition(ViewObject viewObject) {
        if (adapter != null && adapter.getItemCount() > 0) {
            return adapter.getViewObjectPosition(viewObject);
        } else {
            return -1;
        }
    }

    public void setSuggestions(String keyword, List<BaseViewObject> suggestions) {
        if (suggestions != null) {
            for (BaseViewObject suggestion : suggestions) {
                if (suggestion instanceof NewHomeSearchSugObject) {
                    ((NewHomeSearchSugObject) suggestion).setKeyword(keyword);
                }
            }
        }
        // Existing items are removed before adding, so each call replaces the list instead of
        // appending to it.
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                adapter.removeAll();
            }
            adapter.addAll(suggestions);
        } else {
            pendingItems = suggestions;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_sug_fragment, container, false);
        initView(rootView);
        return rootView;
    }
}
