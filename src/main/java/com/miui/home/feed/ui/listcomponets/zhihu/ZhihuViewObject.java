/*
 * Abstract base for feed cards bound to a ZhihuBaseModel. The constructor tags the model's action
 * link once. Binding fills the title and abstract, then shows or hides the header and footer
 * according to the card-info position. Read-state updates recolor the abstract. Subclasses supply
 * a ViewHolder subtype whose layout must contain the header and content views.
 */
package com.miui.home.feed.ui.listcomponets.zhihu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miui.home.feed.model.bean.zhihu.ZhihuBaseModel;
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject;
import com.miui.home.feed.ui.listcomponets.header.HeaderLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public abstract class ZhihuViewObject<T extends ZhihuViewObject.ViewHolder> extends BaseRecommendViewObject<T> {

    public ZhihuViewObject(Context context, Object object, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory vf) {
        super(context, object, actionDelegateFactory, vf);
        // The data object must be a ZhihuBaseModel or this cast throws, and the model itself is
        // changed rather than a copy. When an action exists and the item has a non-empty
        // questionId, the id is appended; for example action "a?x=1" with id "42" becomes
        // "a?x=1&isZhihuContent=true&problemId=42".
        ZhihuBaseModel mZhihuBaseModel = (ZhihuBaseModel) object;
        if (mZhihuBaseModel.getAction() != null) {
            if (mZhihuBaseModel.zhiHuItemVo != null && !TextUtils.isEmpty(mZhihuBaseModel.zhiHuItemVo.questionId)) {
                mZhihuBaseModel.setAction(mZhihuBaseModel.getAction() + "&isZhihuContent=true&problemId=" + mZhihuBaseModel.zhiHuItemVo.questionId);
            }
        }
    }

    @Override
    public void updateReadStatus(T holder) {
        super.updateReadStatus(holder);
        // Unread abstracts use black_60, while read ones use the inherited mReadColor.
        holder.tvContent.setTextColor(isRead() ? mReadColor : getContext().getColor(R.color.black_60));
    }

    @Override
    public void onBindViewHolder(T holder) {
        final ZhihuBaseModel baseModel = (ZhihuBaseModel) getData();
        // With no data the holder is left unbound, so it keeps whatever a previous bind showed.
        if (baseModel == null) {
            return;
        }

        super.onBindViewHolder(holder);

        holder.title.setText(baseModel.getTitle());
        if (!TextUtils.isEmpty(baseModel.itemAbstract)) {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(baseModel.itemAbstract);
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }

        // "top" shows the header only, "top_bottom" shows both, and "neither" shows neither. Any
        // other value, including null, hides the header and shows the footer.
        if (TextUtils.equals("top", mData.getCardInfoPosition())
                || TextUtils.equals("top_bottom", mData.getCardInfoPosition())) {
            holder.mHeader.setVisibility(View.VISIBLE);
        } else {
            holder.mHeader.setVisibility(View.GONE);
        }

        if (TextUtils.equals("top", mData.getCardInfoPosition())
                || TextUtils.equals("neither", mData.getCardInfoPosition())) {
            holder.foot.setVisibility(View.GONE);
        } else {
            holder.foot.setVisibility(View.VISIBLE);
        }
    }

    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder {

        public HeaderLayout mHeader;
        public TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            mHeader = itemView.findViewById(R.id.item_header);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
