/*
 * Footer view for short-video cards. It inflates its own layout and caches the child views once
 * inflation finishes. setData then fills the source and comment count and wires the comment and
 * more buttons to ViewObject actions.
 */
package com.miui.home.feed.ui.listcomponets.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

/**
 * 小视频卡片底部控件
 */
public class VideoFooterLayout extends BaseFooterLayout{
    private TextView mSourceName;
    private View mComment;
    private TextView mCommentCount;
    private TextView mTag;

    public VideoFooterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Children are added here, before onFinishInflate runs for an XML-declared instance, so
        // the lookups there find them.
        LayoutInflater.from(context).inflate(R.layout.item_video_footer, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSourceName = findViewById(R.id.tv_source_name);
        mComment = findViewById(R.id.ll_comment);
        mCommentCount = findViewById(R.id.tv_comment_count);
    }

    @Override
    public void setData(ViewObject viewObject, FooterBean footerBean,
                        FooterModel.FooterType type, String functionText) {
        mSourceName.setText(footerBean.getSource());
        // A count of zero or less hides the number; a positive count shows the raw integer, so
        // 1200 shows as 1200.
        if (footerBean.getCommentCount() > 0) {
            mCommentCount.setVisibility(VISIBLE);
            mCommentCount.setText(footerBean.getCommentCount() + "");
        } else {
            mCommentCount.setVisibility(GONE);
        }
        mComment.setOnClickListener(v -> viewObject.raiseAction(R.id.item_action_open_video_detail_comment, footerBean.getHomeBaseModel()));
        mAction.setOnClickListener(v -> {
            // Rapid repeated taps are dropped so the more action is not raised twice.
            if (QuickClickUtils.isQuick()) {
                return;
            }
            viewObject.raiseAction(R.id.item_action_more_btn_click, footerBean.getHomeBaseModel());
        });
    }

    /**
     * mTag is looked up on first use and stays null until this is called.
     */
    public void setTagVisible() {
        mTag = findViewById(R.id.tv_tag);
        mTag.setVisibility(VISIBLE);
    }
}
