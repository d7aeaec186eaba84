/*
 * Placeholder row for an empty comment list, inflating layout_comment_empty. Binding does nothing,
 * so the message shown is whatever the layout holds.
 */
package com.miui.home.feed.ui.listcomponets.comment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class NewsCommentEmptyViewObject extends ViewObject<NewsCommentEmptyViewObject.ViewHolder> {
    public NewsCommentEmptyViewObject(Context context, Object iviewobjectData, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, iviewobjectData, actionFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comment_empty;
    }

    public static class ViewHolder extends BaseViewHolder {
        /**
         * Found by id when the holder is built. This class never changes its text.
         */
        TextView mTv;


        public ViewHolder(View itemView) {
            super(itemView);

            mTv = itemView.findViewById(R.id.tv_comment_empty_content);
        }
    }
}
