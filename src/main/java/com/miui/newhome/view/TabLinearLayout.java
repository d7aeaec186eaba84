/*
 * Builds a bottom tab bar as a plain LinearLayout. Both constructors call init, which loads the
 * labels and selector drawables and then rebuilds a fixed list of four tabs, inflating one
 * equal-width child per entry. Each entry carries a fragment index (0, 1, 3, 4) that differs from
 * its child position, so lookups map a fragment index to a child through getViewPosition. A click
 * selects its child and reports the fragment index to the registered OnTabClickListener.
 * mCurrentSelectedIndex keeps the last selected fragment index, and selecting fragment index 3 or
 * showing its red point stores the current time in local preferences.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.miui.newhome.base.Settings;
import com.miui.newhome.util.PreferenceUtil;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//不继承HorizontalScrollView的TabLayout
public class TabLinearLayout extends LinearLayout {

    /**
     * One tab: its label, the selector drawable used normally, the drawable used in immersive
     * mode, and the fragment index reported on click. mTabForDarkMode stays 0 when the
     * three-argument constructor is used, as it is for the home entry.
     */
    private class TabDataInfo {
        public String mTabName;
        public int mTabSelectorId;
        public int mTabForDarkMode;
        public final int mFragmentIndex;

        public TabDataInfo(String tabName, int selectorId, int tabFragmentIndex) {
            mTabName = tabName;
            mTabSelectorId = selectorId;
            mFragmentIndex = tabFragmentIndex;
        }

        public TabDataInfo(String tabName, int selectorId, int tabFragmentIndex, int forDarkMode) {
            mTabName = tabName;
            mTabSelectorId = selectorId;
            mFragmentIndex = tabFragmentIndex;
            mTabForDarkMode = forDarkMode;
        }

    }

    /**
     * Bound to one child in setData with that tab's fragment index. The tab is selected before the
     * outer listener is called, and the listener must already be set when a click arrives.
     */
    private class TabClickListener implements OnClickListener {
        private int mFragmentIndex;

        public TabClickListener(int index) {
            mFragmentIndex = index;
        }

        @Override
        public void onClick(View view) {
            setTabSelected(mFragmentIndex);
            mOnTabClickListener.onTabClick(mFragmentIndex);
        }
    }

    private static final long ONE_HOUR = 1000 * 3600;

    private List<TabDataInfo> mTabList = new ArrayList<>();
    /**
     * Holds a fragment index as passed to setTabSelected, not a child position.
     */
    private int mCurrentSelectedIndex;
    private OnTabClickListener mOnTabClickListener;
    private int mDSelectorHome;
    private int mDSelectorVideo;
    private int mDSelectorMyPage;
    private int mDSelectorHotTab;
    private String mHomePageStr;
    private String mVideoStr;
    private String mMyPageStr;
    private String mHotTabStr;

    public TabLinearLayout(Context context) {
        super(context);
        init();
    }

    public TabLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * List order becomes child order in setData. Fragment index 2 is skipped, so fragment index 3
     * sits at child position 2 and fragment index 4 at child position 3.
     */
    private void addTabInfo() {
            Settings.setShowVideoTab(true);
            mTabList.add(new TabDataInfo(mHomePageStr, mDSelectorHome, 0));
            mTabList.add(new TabDataInfo(mVideoStr, mDSelectorVideo, 1, R.drawable.ic_bottom_tab_video_for_dark));
            mTabList.add(new TabDataInfo(mHotTabStr, mDSelectorHotTab, 3, R.drawable.ic_bottom_tab_hot_for_dark));
            mTabList.add(new TabDataInfo(mMyPageStr, mDSelectorMyPage, 4, R.drawable.ic_bottom_tab_mine_for_dark));
    }

    /**
     * Maps a fragment index to its child position with a linear scan and returns -1 when nothing
     * matches. For example, 4 gives 3 and 2 gives -1.
     */
    private int getViewPosition(int tabFragmentIndex) {
        TabDataInfo info = null;
        for (TabDataInfo item : mTabList) {
            if (item.mFragmentIndex == tabFragmentIndex) {
                info = item;
                break;
            }
        }
        int index = -1;
        if (info != null) {
            index = mTabList.indexOf(info);
        }
        return index;
    }

    /**
     * Each child gets width 0 and weight 1, so the tabs share the bar's width equally. Fragment
     * index 0 is selected by default.
     */
    private void setData() {
        for (int i = 0; i < mTabList.size(); i++) {
            View view = View.inflate(getContext(), R.layout.bottom_tab_item, null);
            ImageView iconIV = view.findViewById(R.id.item_iv);
            TextView nameTV = view.findViewById(R.id.item_tv);
            TabDataInfo tabItem = mTabList.get(i);
            iconIV.setBackgroundResource(tabItem.mTabSelectorId);
            nameTV.setText(tabItem.mTabName);
            view.setOnClickListener(new TabClickListener(tabItem.mFragmentIndex));
            addView(view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        setTabSelected(0);
    }

    /**
     * Views are removed and the list is cleared before refilling, so child positions stay aligned
     * with list positions. Without this, a repeated call would duplicate tabs.
     */
    private void setMode() {
        removeAllViews();
        mTabList.clear();
        addTabInfo();
        setData();
    }

    /**
     * 外界调用，改变Tab颜色
     *
     * @param isImmersive
     */
    public void changeTabColorForImmersion(boolean isImmersive) {
        View selectedView = getTabView(mCurrentSelectedIndex);
        // The loop starts at 1, so the home child keeps its icon and text colour. It indexes
        // mTabList by child position, which relies on the two staying aligned.
        for (int i = 1; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            ImageView iconIV = childView.findViewById(R.id.item_iv);
            TextView nameTV = childView.findViewById(R.id.item_tv);
            if (isImmersive) {
                // Immersive mode swaps in the dark-mode drawable and a fixed text colour and
                // leaves the selected flags as they are.
                iconIV.setBackgroundResource(mTabList.get(i).mTabForDarkMode);
                nameTV.setTextColor(ContextCompat.getColor(getContext(), R.color.black_70_no_dark));
            } else {
                // Leaving immersive mode restores the selected flags from mCurrentSelectedIndex
                // and puts back the selector drawable and colour state list, so the selected and
                // unselected looks work again.
                boolean selected = false;
                if (selectedView == childView) {
                    selected = true;
                }
                childView.setSelected(selected);
                iconIV.setSelected(selected);
                nameTV.setSelected(selected);
                iconIV.setBackgroundResource(mTabList.get(i).mTabSelectorId);
                nameTV.setTextColor(ContextCompat.getColorStateList(getContext(), R.drawable.selector_tab_text_color));
            }
        }
    }

    /**
     * Looks up by fragment index and returns an empty string when no tab matches.
     */
    public String getTabName(int index) {
        for (TabDataInfo info: mTabList) {
            if (info.mFragmentIndex == index) {
                return info.mTabName;
            }
        }
        return "";
    }

    /**
     * An unknown fragment index gives position -1, and getChildAt then returns null.
     */
    public View getTabView(int tabFragmentIndex) {
        int position = getViewPosition(tabFragmentIndex);
        return getChildAt(position);
    }

    /**
     * Calling this again reloads the resources and rebuilds every child, which also resets the
     * selection to fragment index 0.
     */
    public void init() {
        mHomePageStr = getResources().getString(R.string.home_page);
        mVideoStr = getResources().getString(R.string.tab_video);
        mMyPageStr = getResources().getString(R.string.my_homepage);
        mHotTabStr = getResources().getString(R.string.hot_tab_str);
        mDSelectorHome = R.drawable.selector_bottom_tab_home;
        mDSelectorVideo = R.drawable.selector_bottom_tab_video;
        mDSelectorMyPage = R.drawable.selector_bottom_tab_mine;
        mDSelectorHotTab = R.drawable.selector_bottom_tab_hot;

        setMode();
    }

    public void onGetRedPointExperiment() {
        setTabRedPointState(3, View.GONE);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    /**
     * visibleState is a View visibility constant, and any value other than VISIBLE hides the
     * point. The method does nothing when no child matches or the child has no red point view.
     */
    public void setTabRedPointState(int tabFragmentIndex, int visibleState) {
        View view = getTabView(tabFragmentIndex);
        if (view != null) {
            View redPointView = view.findViewById(R.id.iv_red_tips);
            if (redPointView == null) {
                return;
            }
            //当前Tab没有被选中，才进行小红点的显示。
            if (visibleState != View.VISIBLE || view.isSelected()) {
                redPointView.setVisibility(View.GONE);
            } else {
                redPointView.setVisibility(View.VISIBLE);
                // Showing the point on fragment index 3 records the show time under
                // "key_red_point_last_show_time".
                if (tabFragmentIndex == 3) {
                    PreferenceUtil.getLocalInstance().setLong("key_red_point_last_show_time",
                            System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Marks only the matching child and its icon and label as selected and clears all the others.
     * An unknown index deselects every child but still updates mCurrentSelectedIndex.
     */
    public void setTabSelected(int tabFragmentIndex) {
        mCurrentSelectedIndex = tabFragmentIndex;
        View v = getTabView(tabFragmentIndex);
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            ImageView iconIV = childView.findViewById(R.id.item_iv);
            TextView nameTV = childView.findViewById(R.id.item_tv);
            if (childView == v) {
                childView.setSelected(true);
                iconIV.setSelected(true);
                nameTV.setSelected(true);
                // The selected tab's red point is hidden with INVISIBLE, which keeps its space,
                // while setTabRedPointState uses GONE.
                childView.findViewById(R.id.iv_red_tips).setVisibility(View.INVISIBLE);
                if (tabFragmentIndex == 3) {
                    PreferenceUtil.getLocalInstance().setLong("key_last_enter_hot_tab_time",
                            System.currentTimeMillis());
                }
            } else {
                childView.setSelected(false);
                iconIV.setSelected(false);
                nameTV.setSelected(false);
            }
        }
    }

    //Tab点击回调
    public interface OnTabClickListener {
        /**
         * Receives the fragment index (0, 1, 3 or 4), not the child position.
         */
        void onTabClick(int tabFragmentIndex);
    }


}
