/*
 * Header for user posts. It adds a pinned marker shown when the bean is on top, a tag image over
 * the avatar, and a close button that can replace the follow and menu controls. The time format
 * depends on the bound page type.
 */
package com.miui.home.feed.ui.listcomponets.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.miui.home.feed.model.bean.base.HeaderBean;
import com.miui.newhome.util.DateUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

public class UserPostHeaderLayout extends BaseHeaderLayout {

    private View mZhiding;
    private View mCloseButton;

    public UserPostHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_user_post_header, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mZhiding = findViewById(R.id.v_zhiding);
        mCloseButton = findViewById(R.id.v_close);
    }

    @Override
    String formatTime(long timestamp) {
        // "page_favor" pages use DateUtil.format with this view's context, and other pages use
        // formatInPost. setData stores the bean before formatting, so this check sees the current
        // item.
        if (mHeaderBean != null && mHeaderBean.getHomeBaseModel() != null
                && TextUtils.equals("page_favor", mHeaderBean.getHomeBaseModel().getPageType())) {
            return DateUtil.format(getContext(),timestamp);
        } else {
            return DateUtil.formatInPost(timestamp);
        }
    }

    @Override
    void initAvatar(HeaderBean data) {
        super.initAvatar(data);
        // After the avatar, the bean's tag image is loaded into the AvatarTagView's tag view.
        ImageLoader.loadImage(getContext(), data.getTag(), mHeadIcon.getTag());
    }

    @Override
    void initView(HeaderBean data) {
        mZhiding.setVisibility(data != null && data.isTop() ? VISIBLE : GONE);
    }

    /**
     * Returns the close view so the caller can attach a listener. The next setData call runs
     * setIsAuthorFollowed again, which shows either the follow button or the menu (unless the page
     * type is "page_follow").
     */
    public View showCloseButton() {
        mCloseButton.setVisibility(VISIBLE);
        mFollow.setVisibility(GONE);
        mMenu.setVisibility(GONE);
        return mCloseButton;
    }
}
