/*
 * A search bar container that restyles its background, search icon, scrolling hint text and
 * notification area from one integer style code. The child views are looked up once in
 * onFinishInflate, so adaptTopStyle and showNotificationCount depend on that having run and on the
 * layout holding those ids. adaptTopStyle sends the code to four helpers, each with its own
 * switch. For unlisted codes the icon and text colour stay as they were, the background falls back
 * to transparent, and the notification area is hidden.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miui.home.feed.ui.listcomponets.VerticalScrollingView;
import com.miui.newhome.business.ui.notification.NotificationIconHelper;
import com.miui.newhome.view.gestureview.header.NotificationView;
import com.qxr.feed.R;

public class TopSearchLayout extends FrameLayout {

    private ImageView mSearchIcon;
    private VerticalScrollingView mVerticalScrollView;

    private LinearLayout mNotificationLayout;
    private NotificationView mNotificationView;

    public TopSearchLayout(Context context) {
        super(context);
    }

    public TopSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Styles -4 and 2 share the white background and -5 has its own. Every other code, including
     * -3 to -1, gets the transparent one.
     */
    private void adaptBackground(int style) {
        switch (style) {
            case -4:
            case 2:
                setBackgroundResource(R.drawable.shape_search_view_bg_white);
                break;
            case -5:
                setBackgroundResource(R.drawable.shape_search_view_bg_xinre);
                break;
            default:
                setBackgroundResource(R.drawable.shape_search_view_bg_transparent);
                break;
        }
    }


    /**
     * Only -4, 2 and -3 to -1 change the icon. Any other code keeps the icon from the previous
     * call.
     */
    private void adaptSearchIcon(int style) {
        switch (style) {
            case -4:
            case 2:
                mSearchIcon.setBackgroundResource(R.drawable.ic_search_black);
                break;
            case -3:
            case -2:
            case -1:
                mSearchIcon.setBackgroundResource(R.drawable.ic_search_white);
                break;
        }
    }


    /**
     * Uses the same grouping as the icon: dark text for -4 and 2, light text for -3 to -1, and the
     * colour is left unchanged otherwise.
     */
    private void adaptVerticalScrollView(int style) {
        switch (style) {
            case -4:
            case 2:
                mVerticalScrollView.setTextColor(getContext().getColor(R.color.search_view_scrolling_text_color_black));
                break;
            case -3:
            case -2:
            case -1:
                mVerticalScrollView.setTextColor(getContext().getColor(R.color.search_view_scrolling_text_color_white));
                break;
        }
    }

    public void adaptTopStyle(int style) {
        adaptBackground(style);
        adaptSearchIcon(style);
        adaptVerticalScrollView(style);
        switchNovelNotification(style);
    }

    /**
     * Style 2 shows the area and restyles it. -3 restyles it without touching visibility, so it
     * stays as the last call left it. Every other code hides it.
     */
    private void adaptNotificationView(int style) {
        if (style == 2) {
            mNotificationLayout.setVisibility(VISIBLE);
            mNotificationView.adaptTopStyle(style);
        } else if (style == -3) {
            mNotificationView.adaptTopStyle(style);
        } else {
            mNotificationLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSearchIcon = findViewById(R.id.iv_search_icon);
        mVerticalScrollView = findViewById(R.id.top_vertical_scroll_view);
        mNotificationLayout = findViewById(R.id.ll_notification);
        mNotificationView = findViewById(R.id.rl_notification_view);
        // Called last, after the child fields are assigned, and passes this whole layout to the
        // notification helper.
        NotificationIconHelper.getInstance(getContext()).initNotification(this);
    }

    public void showNotificationCount(final int count) {
        // Posted to the view's queue, so the count is applied later on the UI thread even when
        // this is called from another thread.
        post(() -> mNotificationView.setNotificationCount(count));
    }

    /**
     * Takes the same codes as adaptTopStyle but only updates the notification area.
     */
    public void switchNovelNotification(int tabType) {
        adaptNotificationView(tabType);
    }
}
