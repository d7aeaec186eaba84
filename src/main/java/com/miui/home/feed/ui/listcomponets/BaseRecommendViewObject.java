/*
 * List item base for recommendation-style news entries; it reports the recommend footer type. On
 * each full bind it shows an optional topic badge and picks either a gray divider or a thin line
 * for the bottom. The badge sits in a ViewStub, and the ViewHolder swaps in the inflated
 * HeaderTopicLayout the first time it is used. A full bind reads the topic and divider flags from
 * the HomeBaseModel data. A partial bind carrying the item_gray_divider payload re-applies only
 * the divider choice. In both paths, isShowNoLine on the model hides both separator views.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.Topic;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public abstract class BaseRecommendViewObject<T extends BaseRecommendViewObject.ViewHolder> extends AbsNewsViewObject<T> {

    private boolean isSearchTagExposed = false;

    public BaseRecommendViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public FooterModel.FooterType getFooterType() {
        return FooterModel.FooterType.RECOMMEND_FOOTER;
    }

    @Override
    public void onBindViewHolder(T viewHolder) {
        super.onBindViewHolder(viewHolder);
        // The bound data must be a HomeBaseModel for this cast to succeed.
        HomeBaseModel model = (HomeBaseModel) getData();
        Topic topic = model.getTopicInfo();
        if (topic != null) {
            // The stub is inflated at most once. Its inflate listener stores mTopic and clears
            // vsTopic, so later binds skip the inflate and use the stored badge.
            if (mTopicName == null) {
                if (viewHolder.vsTopic != null) {
                    viewHolder.vsTopic.inflate();
                }
            }
            if (viewHolder.mTopic != null) {
                viewHolder.mTopic.setVisibility(View.VISIBLE);
                viewHolder.mTopic.setBackgroundColor(topic.getBgColor());
                viewHolder.mTopic.setIconUrl(topic.getIcon());
                viewHolder.mTopic.setText(topic.getName());
                viewHolder.mTopic.setTextColor(topic.getFontColor());
                // A badge tap raises the action with id R.id.item_topic.
                viewHolder.mTopic.setOnClickListener((v) -> raiseAction(R.id.item_topic));
                // The flag is written to the model before the divider step below reads it. An item
                // with a topic therefore gets the gray divider unless isShowNoLine is also set.
                model.setShowMarginBottom(true);
            }
        } else {
            // Without a topic the badge is hidden, but showMarginBottom on the model keeps
            // whatever value it already had.
            if (viewHolder.mTopic != null) {
                viewHolder.mTopic.setVisibility(View.GONE);
            }
        }
        //分割线的显示
        boolean isShowMarginBottom = model.isShowMarginBottom();
        // The two separators are exclusive: the gray divider shows when showMarginBottom is true
        // and the thin line shows otherwise.
        if (viewHolder.grayDivider != null) {
            viewHolder.grayDivider.setVisibility(isShowMarginBottom ? View.VISIBLE : View.GONE);
        }
        if (viewHolder.line != null) {
            viewHolder.line.setVisibility(isShowMarginBottom ? View.GONE : View.VISIBLE);
        }
        // Checked last so it overrides the choice above and hides both separators.
        if (model.isShowNoLine()) {
            if (viewHolder.grayDivider != null) {
                viewHolder.grayDivider.setVisibility(View.GONE);
            }
            if (viewHolder.line != null) {
                viewHolder.line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the first payload is examined. Only an Integer equal to R.id.item_gray_divider updates
     * the divider choice, and every payload then goes on to the no-line check.
     */
    @Override
    public void onBindViewHolder(T holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        Object object =  payloads.get(0);
        if (object instanceof Integer) {
            int type = (int) object;
            if (type == R.id.item_gray_divider) {
                boolean isShowMarginBottom = ((HomeBaseModel)data).isShowMarginBottom();
                holder.grayDivider.setVisibility(isShowMarginBottom ? View.VISIBLE : View.GONE);
                holder.line.setVisibility(isShowMarginBottom ? View.GONE : View.VISIBLE);
            }
        }
        if (((HomeBaseModel)data).isShowNoLine()) {
            if (holder.grayDivider != null) {
                holder.grayDivider.setVisibility(View.GONE);
            }
            if (holder.line != null) {
                holder.line.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Holds the two separator views and the lazily inflated topic badge. vsTopic is non-null only
     * until the stub has been inflated.
     */
    public static class ViewHolder extends AbsNewsViewObject.ViewHolder {
        public View line;
        public View grayDivider;
        ViewStub vsTopic;
        HeaderTopicLayout mTopic;

        public ViewHolder(View itemView) {
            super(itemView);
            vsTopic = itemView.findViewById(R.id.vs_topic);
            if (vsTopic != null) {
                vsTopic.setOnInflateListener(new ViewStub.OnInflateListener() {
                    @Override
                    public void onInflate(ViewStub stub, View inflated) {
                        // After inflation the badge is found by its own id and the stub reference
                        // is dropped, so onBindViewHolder never tries to inflate it a second time.
                        mTopic = itemView.findViewById(R.id.item_topic);
                        vsTopic = null;
                    }
                });
            }
            line = itemView.findViewById(R.id.item_line);
            grayDivider = itemView.findViewById(R.id.item_gray_divider);
        }
    }

}
