/*
 * A top bar container that finds its logo, search box, vertical scrolling view and outside
 * notification view when inflated, and registers that notification view with a shared notification
 * helper. An integer style code passed to adaptTopStyle is fanned out to the logo, the app bar
 * background, the notification view and the search view, while switchNovelStatus applies a subset
 * of that. The start, stop, resume and resetInit calls are forwarded to the vertical scrolling
 * view. The app bar lives outside this layout and is only set by initAppbarLayout, so that call
 * must come before anything that touches the background.
 */
package com.miui.newhome.view.gestureview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miui.home.feed.model.NewHomeSearchHintManager;
import com.miui.home.feed.model.bean.SearchQueryResponse;
import com.miui.home.feed.ui.listcomponets.VerticalScrollingView;
import com.miui.newhome.business.ui.notification.NotificationIconHelper;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.TopBackgroundHelper;
import com.miui.newhome.util.UrlUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.TopSearchLayout;
import com.miui.newhome.view.appbarlayout.AppBarLayout;
import com.miui.newhome.view.gestureview.header.NotificationView;
import com.qxr.feed.R;

public class TopLayout extends LinearLayout {
    private static final String SEARCH_NOVEL_URL = "mibrowsershop://reader.browser.duokan.com/page=search&jalvito_back=0&source=nh_tab";
    private static final String TAG = "TopLayout";
    private AppBarLayout mAppBarLayout;
    private ImageView mLogoIcon;
    private INotificationListener mNotificationListener;
    private NotificationView mNotificationViewOutside;
    private NewHomeInnerView mRootView;
    private TopSearchLayout mSearchView;
    private TopBackgroundHelper mTopBackgroundHelper;
    private VerticalScrollingView mVerticalScrollView;
    /**
     * Reports the click first, then fires the implicit search intent only when the root view
     * instance exists, attaching the current hint text when one is available and non-empty.
     */
    private final OnClickListener onClickListener = (View v) -> {
        OneTrackEvents.reportSearchClick();
        if (mRootView != null) {
            Intent intent = new Intent("com.qxr.feed.open_search");
            SearchQueryResponse.Words showModel = NewHomeSearchHintManager.getShowModel();
            if (showModel != null && !TextUtils.isEmpty(showModel.text)) {
                intent.putExtra("hint_text", showModel.text);
            }
            getContext().startActivity(intent);
        }
    };

    public TopLayout(Context context) {
        super(context);
    }

    public TopLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TopLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Maps a style code to an app bar background: -5 gives the xinre shape, -3 and -1 give
     * transparent, -2 loads the helper's URL when it is http or https and otherwise falls back to
     * the default shape, and any other code gets the default shape.
     */
    private void adaptBackground(int i) {
        String backgroundUrl;
        if (i != -5) {
            if (i != -3) {
                if (i == -2) {
                    backgroundUrl = TopBackgroundHelper.getInstance().getBackgroundUrl();
                    if (UrlUtil.isHttps(backgroundUrl) || UrlUtil.isHttp(backgroundUrl)) {
                        ImageLoader.loadDrawable(getContext(), backgroundUrl, mAppBarLayout);
                        return;
                    } else {
                        mAppBarLayout.setBackgroundResource(R.drawable.shape_top_layout_bg);
                        return;
                    }
                }
                if (i != -1) {
                    mAppBarLayout.setBackgroundResource(R.drawable.shape_top_layout_bg);
                    return;
                }
            }
        } else {
            mAppBarLayout.setBackgroundResource(R.drawable.shape_top_layout_bg_xinre);
            return;
        }
        // Reached only for -3 and -1; for example, -3 skips both inner checks and lands here.
        mAppBarLayout.setBackgroundResource(R.color.transparent);
    }

    /**
     * Code 2 makes the logo visible and sets the white logo, -4 sets the white logo without
     * touching visibility, -3 updates it only if it is already visible, and any other code hides
     * it.
     */
    private void adaptLogoIcon(int i) {
        if (i != 2) {
            if (i != -4) {
                if (i != -3) {
                    mLogoIcon.setVisibility(View.GONE);
                    return;
                } else if (mLogoIcon.getVisibility() == VISIBLE) {
                    mLogoIcon.setBackgroundResource(R.drawable.ic_top_logo_white_3);
                    return;
                } else {
                    return;
                }
            }
            mLogoIcon.setBackgroundResource(R.drawable.ic_top_logo_white_3);
            return;
        }
        mLogoIcon.setVisibility(VISIBLE);
        mLogoIcon.setBackgroundResource(R.drawable.ic_top_logo_white_3);
    }

    /**
     * Code -4 hides the notification view and shows the settings entry, -3 restyles the view only
     * while it is visible, 2 hides it, and any other code shows and restyles it.
     */
    private void adaptNotificationView(int i) {
        if (i != -4) {
            if (i != -3) {
                if (i != 2) {
                    mNotificationViewOutside.setVisibility(VISIBLE);
                    mNotificationViewOutside.adaptTopStyle(i);
                    return;
                }
                mNotificationViewOutside.setVisibility(GONE);
            } else if (mNotificationViewOutside.getVisibility() == VISIBLE) {
                mNotificationViewOutside.adaptTopStyle(i);
            }
        } else {
            mNotificationViewOutside.setVisibility(GONE);
            // The settings entry may not exist in every inflated layout, hence the null check
            // before wiring its click to the about screen.
            View findViewById = findViewById(R.id.ll_top_settings);
            if (findViewById != null) {
                findViewById.setVisibility(VISIBLE);
                findViewById.setOnClickListener((View v) -> getContext().startActivity(new Intent("com.qxr.feed.action.BASIC_MODE_ABOUT")));
            }
        }
    }

    /**
     * The background step dereferences mAppBarLayout, so initAppbarLayout must already have run.
     */
    public void adaptTopStyle(int i) {
        adaptLogoIcon(i);
        adaptBackground(i);
        adaptNotificationView(i);
        mSearchView.adaptTopStyle(i);
    }

    public void destroy() {
        mNotificationListener.unRegisterListener();
    }

    /**
     * Looks in the given view rather than in this layout's children; until this runs, every method
     * that uses mAppBarLayout will fail.
     */
    public void initAppbarLayout(View view) {
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
    }

    public void notifyBackgroundChanged(boolean isLightBg) {
        mNotificationListener.setIcon(isLightBg);
    }

    /**
     * When the top background is not shown, the light icon variant is forced. In night mode with a
     * non-transparent top, the app bar colour is then overwritten after the icons are updated.
     */
    public void notifyTopBackgroundModeChange(boolean isLightBg) {
        if (!TopBackgroundHelper.getInstance().isTopShowBackground()) {
            isLightBg = true;
        }
        LogUtil.v("Background", TAG, "notifyTopBackgroundModeChange() called with: isLightBg = [" + isLightBg + "]");
        notifyBackgroundChanged(isLightBg);
        if (ScreenUtil.isNightMode(getContext()) && !TopBackgroundHelper.getInstance().isTopTransparent()) {
            mAppBarLayout.setBackgroundColor(getResources().getColor(R.color.top_tab_container_bg));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The singleton may be null here; the click handler and switchHotTabStatus check for that
        // before using it.
        mRootView = NewHomeInnerView.getInstance();
        mVerticalScrollView = (VerticalScrollingView) findViewById(R.id.top_vertical_scroll_view);
        mLogoIcon = (ImageView) findViewById(R.id.iv_top_logo);
        mSearchView = (TopSearchLayout) findViewById(R.id.tsf_search_view);
        mSearchView.setOnClickListener(onClickListener);
        mNotificationViewOutside = (NotificationView) findViewById(R.id.top_notification_view_outside);
        // The same helper is later used to set icons and is unregistered in destroy.
        mNotificationListener = NotificationIconHelper.getInstance(getContext());
        mNotificationListener.initNotification(mNotificationViewOutside);
    }

    public void resetInit() {
        mVerticalScrollView.resetInit();
    }

    public void resume() {
        mVerticalScrollView.resume();
    }

    /**
     * The count goes to the outside notification view (posted to its message queue) while that
     * view is visible, and to the search view otherwise.
     */
    public void showNotificationCount(int notificationCount) {
        if (mNotificationViewOutside.getVisibility() == VISIBLE) {
            post(() -> mNotificationViewOutside.setNotificationCount(notificationCount));
        } else {
            mSearchView.showNotificationCount(notificationCount);
        }
    }

    public void start() {
        mVerticalScrollView.start();
    }

    public void stop() {
        mVerticalScrollView.stop();
    }

    /**
     * When the current bottom tab is 3, the default app bar shape, the hot search background and
     * the white icon are applied; in every other case, including a null root view, the xinre
     * variants are used.
     */
    public void switchHotTabStatus() {
        if (mRootView != null && mRootView.getmCurrentBottomTab() == 3) {
            mAppBarLayout.setBackgroundResource(R.drawable.shape_top_layout_bg);
            mSearchView.setBackgroundResource(R.drawable.shape_search_view_bg_hot_xinre);
            mNotificationViewOutside.setIconResource(R.drawable.ic_notification_white_xinre);
            return;
        }
        mAppBarLayout.setBackgroundResource(R.drawable.shape_top_layout_bg_xinre);
        mSearchView.setBackgroundResource(R.drawable.shape_search_view_bg_xinre);
        mNotificationViewOutside.setIconResource(R.drawable.ic_notification_xinre);
    }

    /**
     * Unlike adaptTopStyle, this leaves the app bar background alone and always turns off the
     * scroller's novel-tab status.
     */
    public void switchNovelStatus(int i) {
        adaptLogoIcon(i);
        mVerticalScrollView.switchNovelTabStatus(false);
        adaptNotificationView(i);
        mSearchView.switchNovelNotification(i);
    }
}
