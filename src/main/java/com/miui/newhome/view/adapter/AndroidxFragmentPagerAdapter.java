/*
 * Pager adapter that builds each page fragment by reflection from a class list, keeping classes,
 * tab models and optional argument bundles in step by position. getItem creates the fragment and
 * stores its index and tab title as pageId in its arguments. getFragmentPosition uses that pageId
 * to find where a page moved, comparing a snapshot of titles from the last notify with the current
 * tabs. The add and clear methods change the lists and then either notify the pager or only
 * refresh the snapshot.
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

public class AndroidxFragmentPagerAdapter extends AndroidxFragmentStatePagerAdapter {

    /**
     * Classes of the fragments; instances are created on demand in {@link #getItem(int)}
     */
    public final List<Class> mFragmentClazz = new ArrayList<>();
    /**
     * Title of all fragments. Please notice that title of fragment should not be duplicated because
     * we use it to identify the fragment is newly created.
     */
    public final List<TabModel> mFragmentTitles = new ArrayList<>();
    /**
     * Optional argument bundles. When this list is empty, getItem adds only pageIndex and pageId;
     * when it is not empty, it needs an entry for every position getItem is asked for.
     */
    public final List<Bundle> mBundles = new ArrayList<>();
    //To make sure the tab offset is correct while update the fragment title,
    //so backup it
    public final List<String> mLastFragmentTitles = new ArrayList<>();

    private Fragment mCurrentFragment;
    private int mCurrentPosition;

    public AndroidxFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addChannelFragments(List<Class> fragments, List<TabModel> titles,
        List<Bundle> bundles) {
        addChannelFragments(fragments, titles, bundles, true);
    }

    public void addFragments(List<Class> fragments, List<String> titles, List<Bundle> bundles) {
        addFragments(fragments, titles, bundles, true);
    }

    public void clear() {
        clear(true);
    }

    /**
     * Returns the first position whose bundle holds this value under channelType, or -1 for an
     * empty key or no match. Positions match pages only if a bundle was added for every page.
     */
    public int findIndexByChannelType(String channelType) {
        if (!TextUtils.isEmpty(channelType)) {
            int length = mBundles.size();
            for (int i = 0; i < length; i++) {
                Bundle bundle = mBundles.get(i);
                if (bundle != null &&
                        channelType.equals(bundle.getString("channelType"))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Get the position of the tab with the given channel key
     * */
    public int getChannelKeyPosition(String channelKey){
        if(mFragmentTitles != null && !mFragmentTitles.isEmpty()
                && !TextUtils.isEmpty(channelKey)){
            for(TabModel tabModel : mFragmentTitles){
                if(channelKey.equals(tabModel.channelKey)){
                    return mFragmentTitles.indexOf(tabModel);
                }
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mFragmentClazz.size();
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Identifies the page by the pageId set in getItem; a fragment without arguments or without
     * pageId is reported as removed.
     */
    @Override
    public int getFragmentPosition(@NonNull Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return POSITION_NONE;
        } else {
            String title = bundle.getString("pageId");
            if (title == null) {
                return POSITION_NONE;
            } else {
                // Example: titles were A, B, C at the last notify and are now B, C. Page B had
                // index 1 and is found at 0, so 0 is returned. Page A is not found and gets
                // POSITION_NONE. A page found at the same index in both lists gets
                // POSITION_UNCHANGED. With duplicate titles, the first match wins in both lists.
                int oldPos = mLastFragmentTitles.indexOf(title);
                int newPos = POSITION_NONE;
                for (int i = 0, size = mFragmentTitles.size(); i < size; i++) {
                    if (mFragmentTitles.get(i).title.equals(title)) {
                        newPos = i;
                        break;
                    }
                }
                if (newPos != POSITION_NONE) {
                    return oldPos == newPos ? POSITION_UNCHANGED : newPos;
                } else {
                    return POSITION_NONE;
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The class needs a public no-argument constructor; any reflection failure is rethrown as
        // a RuntimeException.
        Class fragmentClazz = mFragmentClazz.get(position);
        try {
            Fragment fragment = (Fragment) fragmentClazz.getConstructor().newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("pageIndex", position);
            bundle.putString("pageId", mFragmentTitles.get(position).title);
            // Bundle entries are put after pageIndex and pageId, so a bundle holding those keys
            // overrides them.
            if (!mBundles.isEmpty()) {
                bundle.putAll(mBundles.get(position));
            }
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException(e.fillInStackTrace());
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles.get(position).title;
    }

    /**Get the position of tab title*/
    public int getPageTitlePosition(String title){
        if(mFragmentTitles != null && !mFragmentTitles.isEmpty()
                && !TextUtils.isEmpty(title)){
            for(TabModel tabModel : mFragmentTitles){
                if(title.equals(tabModel.title)){
                    return mFragmentTitles.indexOf(tabModel);
                }
            }
        }
        return -1;
    }

    @Override
    public void notifyDataSetChanged() {
        // super runs first: the base class and the pager's rebuild call getFragmentPosition while
        // mLastFragmentTitles still holds the old titles, so moves are measured against them. The
        // snapshot is refreshed only afterwards.
        super.notifyDataSetChanged();
        saveFragmentTitles();
    }

    /**
     * Keeps the base class's menu and visibility handling, then records the fragment and position
     * for getCurrentFragment and getCurrentPosition.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            this.mCurrentFragment = (Fragment) object;
            this.mCurrentPosition = position;
        }
    }

    private void saveFragmentTitles() {
        mLastFragmentTitles.clear();
        for (TabModel title : mFragmentTitles) {
            mLastFragmentTitles.add(title.title);
        }
    }

    /**
     * A title is needed for every added class, because getItem and getPageTitle read
     * mFragmentTitles at each position.
     */
    public void addChannelFragments(List<Class> fragments, List<TabModel> titles,
        List<Bundle> bundles, boolean notifyChanged) {
        mFragmentClazz.addAll(fragments);
        if (titles != null) {
            mFragmentTitles.addAll(titles);
        }
        if (bundles != null) {
            mBundles.addAll(bundles);
        }

        if (notifyChanged) {
            notifyDataSetChanged();
        } else {
            // Even without a notification the snapshot is refreshed, so at the next notify the new
            // titles count as already in place.
            saveFragmentTitles();
        }
    }

    public void addFragments(List<Class> fragments, List<String> titles, List<Bundle> bundles,
                             boolean notifyChanged) {
        mFragmentClazz.addAll(fragments);
        if (titles != null) {
            for (String title : titles) {
                // Each plain title is wrapped in a new TabModel with null as its second argument.
                mFragmentTitles.add(new TabModel(title, null));
            }
        }
        if (bundles != null) {
            mBundles.addAll(bundles);
        }

        if (notifyChanged) {
            notifyDataSetChanged();
        } else {
            saveFragmentTitles();
        }
    }

    /**
     * Empties the three lists but leaves the current fragment and position as they were. The title
     * snapshot is emptied only when notifyChanged is true, through notifyDataSetChanged.
     */
    public void clear(boolean notifyChanged) {
        mFragmentClazz.clear();
        mFragmentTitles.clear();
        mBundles.clear();

        if (notifyChanged) {
            notifyDataSetChanged();
        }
    }
}
