/*
 * Binds a list of text headlines into the shared top row, with one TopNewsView per entry and the
 * more area hidden.
 */
package com.miui.home.feed.ui.listcomponets.feedTop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.miui.home.feed.model.bean.recommend.HomeTopTextModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;

import java.util.List;

/**
 * 负责处理滚动文本金刚位
 */
public class TopNewsListObject extends TopListBaseObject {

    private List<HomeTopTextModel> mTopNewsList;

    public TopNewsListObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory,
                             ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        // The cast is unchecked, so a list of another element type only fails when an element is
        // read during bind.
        mTopNewsList = (List<HomeTopTextModel>)data;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh) {
        super.onBindViewHolder(vh);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Replaces the item's layout params with wrap-content in both directions on each bind.
        vh.itemView.setLayoutParams(params);
        vh.llMore.setVisibility(View.GONE);
        // 新闻列表数据绑定，显示数据
        if (mTopNewsList != null && mTopNewsList.size() > 0) {
            // Old children are removed so a reused holder does not pile up entries; a null or
            // empty list leaves the previous children in place.
            vh.llContainer.removeAllViews();
            for (HomeTopTextModel model : mTopNewsList) {
                TopNewsView newsView = new TopNewsView(getContext());
                newsView.setData(model);
                vh.llContainer.addView(newsView);
            }
        }
    }
}
