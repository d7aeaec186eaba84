/*
 * Shows related search keywords as buttons split across two columns, with an empty-state view when
 * there are none. The data is a list of keyword strings. Even indices fill the left column and odd
 * indices the right. Tapping a keyword raises center_search_tv with a RelatedSearchModel holding
 * its index in the full list and its text. A payload bind takes the first payload as the new
 * keyword list, stores it as data and redraws the columns.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.RelatedSearchModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class DetailCenterSearchViewObject extends FeedItemBaseViewObject<DetailCenterSearchViewObject.ViewHolder> {
    private HomeBaseModel mDoc;

    public DetailCenterSearchViewObject(Context context, HomeBaseModel doc, Object data, ActionDelegateFactory actionDelegatefactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegatefactory, viewObjectFactory);
        mDoc = doc;
    }

    /**
     * Swaps the keyword area for the empty view but leaves any keyword views already inside the
     * columns.
     */
    private void clearButton(ViewHolder holder) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        holder.search_text_container_ll.setVisibility(View.GONE);
        holder.center_search_empty_view.setVisibility(View.VISIBLE);
    }

    private void setButtonData(List<String> strList, ViewHolder holder) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        holder.search_text_container_ll.setVisibility(View.VISIBLE);
        holder.center_search_empty_view.setVisibility(View.GONE);
        // Both columns are cleared first so a rebind does not stack new keywords on those from an
        // earlier bind.
        holder.search_left_container_ll.removeAllViews();
        holder.search_right_container_ll.removeAllViews();
        for (int position = 0; position < strList.size(); position++) {
            final String keyword = strList.get(position);
            final int finalPosition = position;
            // Example: ["a", "b", "c"] puts a and c on the left and b on the right.
            ViewGroup container = position % 2 == 0 ? holder.search_left_container_ll : holder.search_right_container_ll;
            // With a null parent the inner layout's root layout attributes are ignored, and
            // addView gives the view default LinearLayout params.
            TextView inner_tv = (TextView) View.inflate(holder.itemView.getContext(), R.layout.layout_detail_center_search_inner, null);
            container.addView(inner_tv);
            inner_tv.setText(keyword);
            inner_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is the position in the whole list, not within a column, so "c"
                    // above is reported as 2.
                    raiseAction(R.id.center_search_tv, new RelatedSearchModel(finalPosition, keyword));
                }
            });
        }
    }

    @Override
    public void onExpose() {
        super.onExpose();

    }

    @Override
    public void onBindViewHolder(DetailCenterSearchViewObject.ViewHolder holder) {
        // The base class binds first; a null, empty or non-empty list then chooses between the
        // empty view and the buttons.
        super.onBindViewHolder(holder);

        if (data != null) {
            List<String> keywordList = (List<String>) data;
            if (keywordList != null && !keywordList.isEmpty()) {
                setButtonData(keywordList, holder);
            } else {
                clearButton(holder);
            }
        } else {
            clearButton(holder);
        }
    }

    @Override
    public void onBindViewHolder(DetailCenterSearchViewObject.ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        if (payloads != null) {
            // The first payload replaces data, so a later full bind shows the same keywords this
            // partial bind drew.
            List<String> keywordList = (List<String>) payloads.get(0);
            data = keywordList;
            setButtonData(keywordList, holder);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_center_search;
    }

    /**
     * Looks up the keyword area, both columns and the empty view once, when the holder is created.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        public final LinearLayout search_text_container_ll;
        public final LinearLayout search_left_container_ll;
        public final LinearLayout search_right_container_ll;
        public final RelativeLayout center_search_empty_view;

        public ViewHolder(View itemView) {
            super(itemView);
            search_text_container_ll = (LinearLayout) itemView.findViewById(R.id.search_text_container_ll);
            search_left_container_ll = (LinearLayout) itemView.findViewById(R.id.search_left_container_ll);
            search_right_container_ll = (LinearLayout) itemView.findViewById(R.id.search_right_container_ll);
            center_search_empty_view = (RelativeLayout) itemView.findViewById(R.id.center_search_empty_view);

        }
    }
}
