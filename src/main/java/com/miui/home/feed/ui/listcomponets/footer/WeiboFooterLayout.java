/*
 * Footer view for Weibo cards. After the base footer fills its part, setData shows the source icon
 * and name only when they are non-empty. It shows the comment and like counts only when positive,
 * formatting them through NumUtils and plural resources, and hides the action button for fixed
 * subjects.
 */
package com.miui.home.feed.ui.listcomponets.footer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

/**
 * 微博卡片底部控件
 */
public class WeiboFooterLayout extends BaseFooterLayout {
        private ImageView mIcon;
        private TextView mSource;
        private TextView mCommentCount;
        private TextView mLikeCount;

    public WeiboFooterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_weibo_footer, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
            // These lookups rely on the item_weibo_footer children inflated in the constructor,
            // which runs before onFinishInflate.
            mIcon = findViewById(R.id.iv_icon);
            mSource = findViewById(R.id.tv_source);
            mCommentCount = findViewById(R.id.tv_comment_count);
            mLikeCount = findViewById(R.id.tv_like_count);
    }

        @Override
        public void setData(ViewObject viewObject, FooterBean footerBean, FooterModel.FooterType type, String functionText) {
                // The base setData runs first; the lines below then set this footer's own views.
                super.setData(viewObject, footerBean, type, functionText);
                String sourceIcon = footerBean.getSourceIcon();
                if (!TextUtils.isEmpty(sourceIcon)) {
                    mIcon.setVisibility(VISIBLE);
                    ImageLoader.loadCircleImage(getContext(), sourceIcon, mIcon);
                } else {
                        mIcon.setVisibility(GONE);
                }
                // An empty or null source hides the name view entirely rather than showing blank
                // text.
                String source = footerBean.getSource();
                if (!TextUtils.isEmpty(source)) {
                    mSource.setVisibility(VISIBLE);
                    mSource.setText(source + " ");
                } else {
                    mSource.setVisibility(GONE);
                }
                int commentCount = footerBean.getCommentCount();
                if (commentCount > 0) {
                    mCommentCount.setVisibility(VISIBLE);
                    // commentCount both selects the plural form and, once formatted by NumUtils,
                    // fills its placeholder, so counts of 1 and 5 can use different forms of
                    // footer_comment_count.
                    mCommentCount.setText(getContext().getResources().getQuantityString(R.plurals.footer_comment_count, commentCount, NumUtils.format(ApplicationUtil.getApplication(), commentCount)));
                } else {
                    mCommentCount.setVisibility(GONE);
                }
                int likeCount = footerBean.getLikeCount();
                // Likes follow the same rule as comments: zero or less hides the view.
                if (likeCount > 0) {
                    mLikeCount.setVisibility(VISIBLE);
                    // likeCount picks the plural form. The formatted number is prepended instead
                    // of being passed as a format argument.
                    mLikeCount.setText(NumUtils.format(ApplicationUtil.getApplication(), likeCount)
                            + getContext().getResources().getQuantityString(R.plurals.footer_like_count, likeCount));
                } else {
                    mLikeCount.setVisibility(GONE);
                }

                // The action button is hidden only when subject info exists and is marked fixed; a
                // null subject info leaves it visible.
                mAction.setVisibility(footerBean.getSubjectInfo() != null
                        && footerBean.getSubjectInfo().fixed ? GONE : VISIBLE);
        }
}
