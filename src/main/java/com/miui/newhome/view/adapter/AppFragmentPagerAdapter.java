/*
 * Holds three index-aligned lists (fragment classes, tab models and per-page argument bundles) and
 * creates each page's fragment by reflection, tagging it with its index and its tab title as
 * "pageId". A snapshot of the tab titles is retaken after every notifying change and after each
 * add made without notifying. getFragmentPosition compares where a fragment's pageId sat in that
 * snapshot with where it sits now, to report whether the page stayed, moved or was dropped.
 * setPrimaryItem separately remembers the page currently shown.
 */
package com.miui.newhome.view.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.miui.newhome.business.model.TabModel;

import java.util.ArrayList;
import java.util.List;

public class AppFragmentPagerAdapter extends AndroidxFragmentStatePagerAdapter {
    /**
     * Tab titles as they were at the last snapshot; getFragmentPosition reads old positions from
     * here.
     */
    public final List<String> mLastFragmentTitles;
    public final List<Class> mFragmentClazz;
    public final List<TabModel> mFragmentTitles;
    /**
     * Either empty or one bundle per class entry, since getItem indexes it by page position
     * whenever it is non-empty.
     */
    public final List<Bundle> mBundles;
    /**
     * Stays null and position 0 until setPrimaryItem first receives a Fragment.
     */
    private Fragment mCurrentFragment;
    private int mCurrentPosition;

    public AppFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentClazz = new ArrayList();
        mFragmentTitles = new ArrayList();
        mBundles = new ArrayList();
        mLastFragmentTitles = new ArrayList();
    }

    public void addChannelFragments(List<Class> fragmentClazz, List<TabModel> fragmentTitles, List<Bundle>
            bundles) {
        addChannelFragments(fragmentClazz, fragmentTitles, bundles, true);
    }

    /**
     * Appends to the existing pages rather than replacing them, and fragmentClazz must be
     * non-null. With notifyDataSetChanged false the snapshot is still retaken, so later position
     * lookups treat every page as unchanged.
     */
    public void addChannelFragments(List<Class> fragmentClazz, List<TabModel> fragmentTitles, List<Bundle>
            bundles, boolean notifyDataSetChanged) {
        this.mFragmentClazz.addAll(fragmentClazz);
        if (fragmentTitles != null) {
            this.mFragmentTitles.addAll(fragmentTitles);
        }
        if (bundles != null) {
            this.mBundles.addAll(bundles);
        }

        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        } else {
            saveFragmentTitles();
        }
    }

    public void addFragments(List<Class> fragmentClazz, List<String> fragmentTitles, List<Bundle> bundles) {
        addFragments(fragmentClazz, fragmentTitles, bundles, true);
    }

    /**
     * Same as the TabModel variant, but wraps each plain title in a TabModel with no second value.
     */
    public void addFragments(List<Class> fragmentClazz, List<String> fragmentTitles, List<Bundle>
            bundles, boolean notifyDataSetChanged) {
        this.mFragmentClazz.addAll(fragmentClazz);
        if (fragmentTitles != null) {
            for (String title : fragmentTitles) {
                mFragmentTitles.add(new TabModel(title, null));
            }
        }
        if (bundles != null) {
            this.mBundles.addAll(bundles);
        }

        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        } else {
            saveFragmentTitles();
        }
    }

    public void clear() {
        clear(true);
    }

    /**
     * Does not retake the snapshot, so a later non-notifying add is compared against titles saved
     * before the clear.
     */
    public void clear(boolean notifyDataSetChanged) {
        mFragmentClazz.clear();
        mFragmentTitles.clear();
        mBundles.clear();

        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getFragmentPosition(@NonNull Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return -2;
        }

        String pageId = bundle.getString("pageId");
        if (pageId == null) {
            return -2;
        }

        int oldPosition = mLastFragmentTitles.indexOf(pageId);
        int newPosition = -1;

        int count = mFragmentTitles.size();
        for (int i = 0; i < count; i++) {
            if (mFragmentTitles.get(i).title.equals(pageId)) {
                newPosition = i;
                break;
            }
        }

        if (newPosition == -1) {
            return -2;
        }
        // -1: position unchanged since the last saved titles
        return (oldPosition == newPosition) ? -1 : newPosition;
    }

    private void saveFragmentTitles() {
        mLastFragmentTitles.clear();
        for (TabModel tab : mFragmentTitles) {
            mLastFragmentTitles.add(tab.title);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Class fragmentClass = mFragmentClazz.get(position);
        try {
            // Needs a public no-argument constructor; any reflection or indexing failure is
            // rethrown unchecked.
            Fragment fragment = (Fragment) fragmentClass.getConstructor().newInstance();

            Bundle args = new Bundle();
            args.putInt("pageIndex", position);
            args.putString("pageId", mFragmentTitles.get(position).title);

            if (!mBundles.isEmpty()) {
                // Copied after pageIndex and pageId, so a bundle holding either key overrides the
                // generated value.
                Bundle pageArgs = mBundles.get(position);
                args.putAll(pageArgs);
            }

            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException(e.fillInStackTrace());
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles.get(position).title;
    }

    @Override
    public void notifyDataSetChanged() {
        // The snapshot is refreshed only after super returns, so lookups made during that call
        // still compare against the previous titles.
        super.notifyDataSetChanged();
        saveFragmentTitles();
    }

    @Override
    public int getCount() {
        return mFragmentClazz.size();
    }

    /**
     * Returns the index of the first tab whose title matches, or -1 for a blank title, no tabs or
     * no match.
     */
    public int getPageTitlePosition(String title) {
        int position = -1;
        if (mFragmentTitles == null || mFragmentTitles.isEmpty() || TextUtils.isEmpty(title)) {
            return position;
        }
        for (TabModel data : mFragmentTitles) {
            if (title.equals(data.title)) {
                return mFragmentTitles.indexOf(data);
            }
        }
        return position;
    }

    public int getChannelKeyPosition(String channelKey) {
        int position = -1;
        if (mFragmentTitles == null || mFragmentTitles.isEmpty() || TextUtils.isEmpty(channelKey)) {
            return position;
        }
        for (TabModel data : mFragmentTitles) {
            if (channelKey.equals(data.channelKey)) {
                return mFragmentTitles.indexOf(data);
            }
        }
        return position;
    }

    /**
     * Searches the argument bundles rather than the tabs. Null bundles are skipped, and the result
     * is -1 when the type is blank or nothing matches.
     */
    public int findIndexByChannelType(String channelType) {
        int index = -1;
        if (!TextUtils.isEmpty(channelType)) {
            int count = this.mBundles.size();
            for (int i = 0; i < count; i++) {
                Bundle bundle = this.mBundles.get(i);
                if (bundle != null && channelType.equals(bundle.getString("channelType"))) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position,
                               @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Only Fragment objects are recorded; any other object leaves the previous current page in
        // place.
        if (object instanceof Fragment) {
            mCurrentFragment = (Fragment) object;
            mCurrentPosition = position;
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}
