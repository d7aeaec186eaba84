/*
 * Placeholder row for an empty comment list in the dark style, inflating
 * layout_comment_empty_dark. Binding only logs a line and leaves the views as the layout defines
 * them.
 */
package com.miui.home.feed.ui.listcomponets.comment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class NewsCommentDarkEmptyViewObject extends ViewObject<NewsCommentDarkEmptyViewObject.ViewHolder> {
    private static final String TAG = "NewsCommentDarkEmptyViewObject";

    public NewsCommentDarkEmptyViewObject(Context context, Object iviewobjectData, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, iviewobjectData, actionFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        LogUtil.i(TAG, "onBindViewHolder");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comment_empty_dark;
    }

    public static class ViewHolder extends BaseViewHolder {
        /**
         * Looked up in the constructor, but neither bind nor any other code in this class writes
         * to it.
         */
        TextView mTv;


        public ViewHolder(View itemView) {
            super(itemView);

            mTv = itemView.findViewById(R.id.tv_comment_empty_content);
        }
    }
}
