/*
 * Circle-style header: it inflates its own layout and clips the avatar to a rounded rectangle. The
 * avatar is loaded as a rounded image with a white circle drawable as its placeholder, and times
 * use DateUtil.formatInPost. After the base listeners are wired, the menu is made non-clickable. A
 * followed entry with no publish time shows empty time text, which also stops setData from adding
 * the bullet before the slogan.
 */
package com.miui.home.feed.ui.listcomponets.header;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.miui.home.feed.model.bean.base.HeaderBean;
import com.miui.newhome.util.DateUtil;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

public class CircleHeaderLayout extends BaseHeaderLayout {

    private final Drawable mDrawable;
    private View mAvatarLayout;

    public CircleHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Placeholder handed to the rounded avatar load in initAvatar.
        mDrawable = context.getResources().getDrawable(R.drawable.ic_circle_white, context.getTheme());
        LayoutInflater.from(context).inflate(R.layout.item_header_circle, this, true);
        mAvatarLayout = findViewById(R.id.iv_head);
        mAvatarLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is taken from the current measured size with a dp_4 corner radius,
                // and setClipToOutline below makes it clip the drawing.
                outline.setRoundRect(0, 0, mAvatarLayout.getMeasuredWidth(), mAvatarLayout.getMeasuredHeight(),
                        getContext().getResources().getDimensionPixelSize(R.dimen.dp_4));
            }
        });
        mAvatarLayout.setClipToOutline(true);
    }

    @Override
    public void clearImageRequest() {
        super.clearImageRequest();
        // Cancels pending Glide loads on both the avatar and tag image views.
        GlideApp.with(getContext()).clear(mHeadIcon.getAvatar());
        GlideApp.with(getContext()).clear(mHeadIcon.getTag());
    }

    @Override
    String formatTime(long timestamp) {
        return DateUtil.formatInPost(timestamp);
    }

    @Override
    void initAvatar(HeaderBean data) {
        ImageLoader.loadRoundImageWithStroke(getContext(), data.getIcon(), mDrawable, mHeadIcon.getAvatar());
    }

    @Override
    void initView(HeaderBean data) {
    }

    @Override
    void initListener(HeaderBean data) {
        super.initListener(data);
        // This must follow super, since setOnClickListener makes the menu clickable again;
        // clearing it afterwards stops taps on the menu.
        mMenu.setClickable(false);
    }

    @Override
    void initPublishTime(HeaderBean data, boolean isFollow) {
        // Only the publish-time check happens here; when it is positive, the base method still
        // formats createTime.
        if (isFollow && data.getPublishTime() <= 0) {
            mPublishTime.setText("");
        } else {
            super.initPublishTime(data, isFollow);
        }
    }
}
