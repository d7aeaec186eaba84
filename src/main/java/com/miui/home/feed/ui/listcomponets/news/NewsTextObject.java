/*
 * Binds a text-only feed card, choosing between two layouts by the feeds-list style setting. On
 * each full bind it returns early when there is no model, runs the base bind, then sets footer
 * visibility from the card-info position and sets the content and footer padding from the model's
 * new-UI-style flag.
 */
package com.miui.home.feed.ui.listcomponets.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.miui.home.feed.model.bean.recommend.HomeTextModel;
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject;
import com.miui.newhome.base.Settings;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class NewsTextObject extends BaseRecommendViewObject<NewsTextObject.ViewHolder> {
    public NewsTextObject(Context context, Object object, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, object, actionDelegateFactory, viewObjectFactory);
    }
    @Override
    public int getLayoutId() {
        // The setting is read on each call; only the value 1 selects the new layout, and any other
        // value falls back to the older one.
        return Settings.getFeedsListStyleOptimize()==1 ? R.layout.item_news_text_new : R.layout.item_news_text;
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        HomeTextModel model = (HomeTextModel) getData();
        // The check comes before the base bind, so a holder with no model is left fully untouched.
        if(null == model) {
            return;
        }
        super.onBindViewHolder(viewHolder);

        // "top" and "neither" hide the footer, while "bottom" and "top_bottom" show it; any other
        // value keeps the previous visibility.
        if (TextUtils.equals("top", model.getCardInfoPosition())) {
            viewHolder.foot.setVisibility(View.GONE);
        } else if (TextUtils.equals("bottom", model.getCardInfoPosition())) {
            viewHolder.foot.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("top_bottom", model.getCardInfoPosition())) {
            viewHolder.foot.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("neither", model.getCardInfoPosition())) {
            viewHolder.foot.setVisibility(View.GONE);
        }

        // Both branches set padding on every bind, so a reused holder never keeps the other
        // style's spacing. The content keeps its left and right padding and gets a top padding of
        // 4dp in the new style or 10dp otherwise, always with 0 at the bottom.
        if (model.isShowNewUIStyle()){
            viewHolder.mContentView.setPadding(viewHolder.mContentView.getPaddingLeft(), DisplayUtil.dip2px(4), viewHolder.mContentView.getPaddingRight(), DisplayUtil.dip2px(0));
            viewHolder.foot.setPadding(DisplayUtil.dip2px(18),DisplayUtil.dip2px(4),DisplayUtil.dip2px(18),DisplayUtil.dip2px(4));
        }else {
            viewHolder.mContentView.setPadding(viewHolder.mContentView.getPaddingLeft(), DisplayUtil.dip2px(10), viewHolder.mContentView.getPaddingRight(), DisplayUtil.dip2px(0));
            // The older footer keeps 18dp on each side but uses an uneven vertical padding of
            // 5.33dp above and 4.67dp below.
            viewHolder.foot.setPadding(DisplayUtil.dip2px(18),DisplayUtil.dip2px(5.33f),DisplayUtil.dip2px(18),DisplayUtil.dip2px(4.67f));
        }
    }
    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder {
        private LinearLayout mContentView;
        public ViewHolder(View view) {
            super(view);
            mContentView = view.findViewById(R.id.ll_content);
        }
    }
}
