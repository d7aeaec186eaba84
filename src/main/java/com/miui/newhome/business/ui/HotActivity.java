/*
 * Shows the "hotlist" channels as swipeable feed pages under a tab strip, with an empty state that
 * offers a reload. onCreate binds views, reads an optional "url_path" query parameter, builds the
 * tab navigator and the pager adapter, then asks HotTabChannelPresenter to load channels. The
 * presenter answers through onGetTabs, which fills the adapter and selects a tab. The navigator
 * and the pager share pagerAdapter and currentTab, and ViewPagerHelper keeps the indicator and the
 * pager in step.
 */
package com.miui.newhome.business.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.miui.newhome.base.BaseActivity;
import com.miui.newhome.base.BaseFeedFragment;
import com.miui.newhome.business.model.TabModel;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.MyViewPager;
import com.miui.newhome.view.TabView;
import com.miui.newhome.view.adapter.AppFragmentPagerAdapter;
import com.miui.newhome.view.appbarlayout.CoordinatorViewPager;
import com.miui.newhome.view.appbarlayout.ViewPagerHelper;
import com.miui.newhome.view.indicator.CommonNavigator;
import com.miui.newhome.view.indicator.CommonNavigatorAdapter;
import com.miui.newhome.view.indicator.IPagerIndicator;
import com.miui.newhome.view.indicator.IPagerTitleView;
import com.miui.newhome.view.indicator.LinePagerIndicator;
import com.miui.newhome.view.indicator.MagicIndicator;
import com.galterex.pro.feed.HotTabChannelPresenter;
import com.galterex.pro.feed.TabsPresenter;
import com.galterex.pro.feed.TabsView;
import com.qxr.feed.R;

import java.util.List;

public class HotActivity extends BaseActivity implements TabsView {

    private ImageView backButton;
    private FrameLayout moreTabContainer;
    /**
     * Created in initPresenter with this activity as its view, and reused by the reload button.
     */
    private HotTabChannelPresenter presenter;
    private MagicIndicator tabIndicator;
    private CoordinatorViewPager tabViewPager;
    protected AppFragmentPagerAdapter pagerAdapter;
    protected CommonNavigator navigator;
    protected CommonNavigatorAdapter navigatorAdapter;
    /**
     * Index of the selected page; it is kept across reloads so onGetTabs can restore it when no
     * index is supplied.
     */
    protected int currentTab;
    private LinearLayout bgLayout;
    private Button reloadButton;
    /**
     * Set by initData before initPresenter passes it on as the preferred channel; null when the
     * launch intent has no data or no such parameter.
     */
    private String urlPath;
    private View dividerLine;

    /**
     * The empty-state views are looked up once here; showErrorState and hideEmptyState rely on
     * this having run first.
     */
    private void findEmptyViews() {
        bgLayout = findViewById(R.id.ll_bg);
        reloadButton = findViewById(R.id.reload);
    }

    private void initTabs() {
        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new AppFragmentPagerAdapter(fm);
        tabViewPager.setAdapter(pagerAdapter);
        tabViewPager.setOffscreenPageLimit(0);
        tabViewPager.addOnPageChangeListener(new MyViewPager.OnMyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Records the page in currentTab and stores the fragment's tracking path under
                // "page" in local preferences; a fragment that is not a feed fragment leaves the
                // stored value unchanged.
                currentTab = position;
                Fragment fragment = pagerAdapter.getFragment(position);
                if (fragment != null && fragment instanceof BaseFeedFragment) {
                    String pageName = ((BaseFeedFragment) fragment).getOneTrackPathByChannelName();
                    PreferenceUtil.getLocalInstance().setString("page", pageName);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * Shows the empty layout and binds the reload handler again. With no network the user gets a
     * toast and nothing is requested; otherwise the same "hotlist" load runs again and its answer
     * arrives in onGetTabs.
     */
    private void showErrorState() {
        bgLayout.setVisibility(View.VISIBLE);
        reloadButton.setOnClickListener((v) -> {
            if (!NetworkUtil.isNetWorkConnected(this)) {
                ToastUtil.show(this, R.string.network_error_tips);
                return;
            }
            presenter.loadChannels("hotlist");
        });
    }

    /**
     * Reads only the "url_path" query parameter: a data URI ending in "?url_path=abc" sets urlPath
     * to "abc", and without data urlPath stays null.
     */
    private void initData() {
        Uri data = getIntent().getData();
        if (data != null) {
            urlPath = data.getQueryParameter("url_path");
        }
    }

    private void hideEmptyState() {
        bgLayout.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Must run after initData, since the presenter takes urlPath before it starts loading.
     */
    protected void initPresenter() {
        presenter = new HotTabChannelPresenter(this);
        presenter.setSelectedUrlPath(urlPath);
        presenter.loadChannels("hotlist");
    }

    @Override
    public void setPresenter(TabsPresenter presenter) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        backButton = findViewById(R.id.iv_hot_back);
        tabIndicator = findViewById(R.id.tabs);
        dividerLine = findViewById(R.id.multi_divid_line);
        moreTabContainer = findViewById(R.id.fl_tab_more);
        tabViewPager = findViewById(R.id.hot_tabs_viewpager);
        backButton.setOnClickListener((v) -> finish());
        moreTabContainer.setVisibility(View.GONE);
        findEmptyViews();
        // Order matters: urlPath must be read before initPresenter. initNavigator runs before
        // initTabs creates pagerAdapter, which is why the navigator adapter checks it for null.
        // Loading comes last so the callback finds the adapter and the navigator ready.
        initData();
        initNavigator();
        initTabs();
        initPresenter();
    }

    @Override
    public void onGetTabs(List<Class> classList, List<TabModel> models, List<Bundle> list, int selectedIndex, int defaultTab, boolean isFromCache) {
        if (pagerAdapter == null || classList == null || classList.size() <= 0) {
            showErrorState();
        } else {
            hideEmptyState();
            // The adapter is cleared before the new channel fragments are added, so a reload
            // replaces the tabs rather than appending to them.
            pagerAdapter.clear(false);
            pagerAdapter.addChannelFragments(classList, models, list);
            // -1 means no preferred tab, so the previous currentTab is kept.
            if (selectedIndex != -1) {
                currentTab = selectedIndex;
            }
            // Clamps to the last tab: with currentTab 5 and three channels it becomes 2, and it
            // never goes negative because the list is non-empty here.
            if (classList.size() <= currentTab) {
                currentTab = classList.size() - 1;
            }
            // Jumps without animation, then moves the navigator to the same position and rebuilds
            // its titles from the new adapter contents.
            tabViewPager.setCurrentItem(currentTab, false);
            navigator.setCurrentPosition(currentTab);
            navigatorAdapter.notifyDataSetChanged();
        }
    }

    protected void initNavigator() {
        // Only the left padding changes, to the dp_11 dimension; the other sides keep their
        // values.
        tabIndicator.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_11), tabIndicator.getPaddingTop(), tabIndicator.getPaddingRight(), tabIndicator.getPaddingBottom());
        navigator = new CommonNavigator(this);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Zero until initTabs has created pagerAdapter.
                return HotActivity.this.pagerAdapter == null ? 0 : HotActivity.this.pagerAdapter.getCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Line indicator sized from dimension resources; it accelerates at its start and
                // decelerates, with factor 2.0, at its end.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_3));
                indicator.setLineWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_13_33));
                indicator.setRoundRadius(context.getResources().getDimensionPixelSize(R.dimen.dp_2_67));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(context.getResources().getColor(R.color.hot_tab_indicator_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                TabView tabView = (TabView) LayoutInflater.from(context).inflate(R.layout.layout_tab, null);
                // Titles come from the adapter's mFragmentTitles at the same index as the page;
                // the icon is set only when the model has one.
                TabModel model = pagerAdapter.mFragmentTitles.get(index);
                tabView.setTitle(model.title);
                if (model.icon != null) {
                    tabView.setIconUrl(model.icon);
                }
                return tabView;
            }

            @Override
            public void onChildClick(int index, String title) {
                // Each tab click stores "defaultentry" under "entry" first, even when the tapped
                // tab is already selected.
                PreferenceUtil.getLocalInstance().setString("entry", "defaultentry");
                int current = tabViewPager.getCurrentItem();
                if (current != index) {
                    boolean smoothScroll = false;
                    // Only adjacent tabs scroll smoothly. From tab 2, tapping 1 or 3 animates
                    // while tapping 5 jumps, and for a jump the navigator is told the new position
                    // directly.
                    if (index == current + 1 || index == current - 1) {
                        smoothScroll = true;
                    }
                    tabViewPager.setCurrentItem(index, smoothScroll);
                    if (!smoothScroll) {
                        navigator.onPageSelected(index);
                    }
                }
            }
        };
        navigator.setAdapter(navigatorAdapter);
        tabIndicator.setNavigator(navigator);
        // Binding ties the indicator's movement to the pager's scrolling.
        ViewPagerHelper.bind(tabIndicator, tabViewPager);
    }

    public void setDividerVisible(boolean visible) {
        // Null before onCreate binds it, in which case the call does nothing.
        if (dividerLine != null) {
            dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
