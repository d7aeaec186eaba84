/*
 * A fixed row that only inflates item_comment_detail_all_replys. It carries no data or factories,
 * and binding does nothing, so all of its text comes from the layout.
 */
package com.miui.home.feed.ui.listcomponets.comment;

import android.content.Context;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

/**
 * 用来显示"全部回复"的文案
 */
public class CommentDetailAllReplyViewObject extends ViewObject<BaseViewHolder> {

    public CommentDetailAllReplyViewObject(Context context) {
        super(context, null, null, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_comment_detail_all_replys;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder) {

    }
}
