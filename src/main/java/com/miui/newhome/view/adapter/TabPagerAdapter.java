/*
 * Supplies a fixed list of Fragments to a ViewPager, one page per list element, in list order.
 */
package com.miui.newhome.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 固定的一组页面，每页一个Fragment
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> mFragments;

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        // With this behavior only the current page's fragment is resumed; the others are held at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept by reference; the pager picks up later changes to it after
        // notifyDataSetChanged.
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
