/*
 * Keeps one visible fragment at a time inside a container view, keyed by an integer tab index.
 * setFragments registers a class for each index and drops any earlier fragments. setCurrentSelect
 * builds the fragment for an index by reflection the first time that index is selected and adds it
 * to the container; later selections only hide and show fragments that already exist.
 * mFragmentClass decides which indices can be selected, and mFragments caches the live instances.
 * A null entry in mFragments makes the next selection build a new instance. Every transaction here
 * is committed at once and allows state loss.
 */
package com.miui.home.feed.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

public class TabFragmentManager {
    /**
     * -1 means no tab is selected. removeAllFragments and setFragments reset it to this value.
     */
    public int mCurrentIndex = -1;
    public Fragment mCurrentFragment;
    public FragmentManager mFragmentManager;
    private View mContainer;
    /**
     * Read by setCurrentSelect and passed to setInitialSavedState when the fragment for that index
     * is created.
     */
    private Map<Integer, Fragment.SavedState> mSavedStats = new HashMap();
    /**
     * setCurrentSelect ignores any index that has no key in this map.
     */
    private Map<Integer, Class> mFragmentClass = new HashMap();
    /**
     * A null value, for example after removal, makes the next selection of that index create a
     * fresh instance.
     */
    private Map<Integer, Fragment> mFragments = new HashMap();

    public TabFragmentManager(View container, FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        mContainer = container;
    }

    public Fragment getFragment(int index) {
        return mFragments != null && mFragments.containsKey(index) ? mFragments.get(index) : null;
    }

    public Class getFragmentClass(int index) {
        return mFragmentClass != null && mFragmentClass.containsKey(index) ? mFragmentClass.get(index) : null;
    }

    /**
     * Needs a public no-argument constructor; any reflection failure is logged and returns null.
     */
    public Fragment newInstance(Class<Fragment> fragment) {
        try {
            return fragment.getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The transaction is opened lazily, so an empty or all-null cache commits nothing; keys stay
     * with null values, so classes remain registered and a later selection recreates the fragment.
     */
    public void removeAllFragments() {
        FragmentTransaction transaction = null;
        for (Map.Entry<Integer, Fragment> entry : mFragments.entrySet()) {
            Fragment fragment = entry.getValue();
            if (fragment != null) {
                if (transaction == null) transaction = mFragmentManager.beginTransaction();
                transaction.remove(fragment);
                // Replacing the value of an existing key is not a structural change, so the
                // entrySet iteration can go on.
                mFragments.put(entry.getKey(), null);
            }
        }
        if (transaction != null)
            transaction.commitNowAllowingStateLoss();
        mCurrentFragment = null;
        mCurrentIndex = -1;
    }

    /**
     * Removes only the hidden fragments, that is the tabs switched away from, so mCurrentFragment
     * and mCurrentIndex stay valid.
     */
    public void removeHideFragments() {
        FragmentTransaction transaction = null;
        for (Map.Entry<Integer, Fragment> entry : mFragments.entrySet()) {
            Fragment fragment = entry.getValue();
            if (fragment != null && fragment.isHidden()) {
                if (transaction == null) transaction = mFragmentManager.beginTransaction();
                transaction.remove(fragment);
                mFragments.put(entry.getKey(), null);
            }
        }
        if (transaction != null)
            transaction.commitNowAllowingStateLoss();
    }

    /**
     * Example: tabs 0 and 1 registered and 0 current; selecting 1 for the first time hides 0 and
     * adds a new 1, and selecting 0 again hides 1 and shows the existing 0.
     */
    public void setCurrentSelect(int index) {
        if (!mFragmentClass.containsKey(index) || index == mCurrentIndex) return;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment targetFragment = mFragments.get(index);
        Fragment.SavedState state = mSavedStats.get(index);
        if (mCurrentFragment != null)
            transaction.hide(mCurrentFragment);

        if (targetFragment == null) {
            targetFragment = newInstance(mFragmentClass.get(index));
            // Returns before the commit, so the hide is dropped and the previous fragment and
            // index stay as they were.
            if (targetFragment == null) return;
            mFragments.put(index, targetFragment);
            // Fragment.setInitialSavedState is only allowed before the fragment is added, hence
            // before the add.
            targetFragment.setInitialSavedState(state);
            // The fragment is placed in the container view by its id.
            transaction.add(mContainer.getId(), targetFragment);
        } else {
            transaction.show(targetFragment);
        }
        mCurrentFragment = targetFragment;
        mCurrentIndex = index;
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 设置展示的fragment
     */
    public void setFragments(InnerFragmentClass... fragments) {
        // Only fragments that are still added need removing; all registrations and saved states
        // are then cleared, so old indices can't be selected unless they are registered again.
        if (mFragments.size() > 0) {
            //重新设置之前需要把旧的fragment移除掉
            FragmentTransaction transaction = null;
            for (Fragment fragment : mFragments.values()) {
                if (fragment != null && fragment.isAdded()) {
                    if (transaction == null) transaction = mFragmentManager.beginTransaction();
                    transaction.remove(fragment);
                }
            }
            if (transaction != null) transaction.commitNowAllowingStateLoss();
        }
        mFragments.clear();
        mSavedStats.clear();
        mFragmentClass.clear();
        // The old fragments are gone, so no index counts as selected any more.
        mCurrentIndex = -1;
        for (InnerFragmentClass fragment : fragments) {
            // If the same index appears twice, the later class replaces the earlier one.
            mFragmentClass.put(fragment.index, fragment.fragmentClass);
            mSavedStats.put(null, null);
            mFragments.put(null, null);
        }
    }

    public static class InnerFragmentClass {
        int index;
        Class<?> fragmentClass;

        public InnerFragmentClass(Class<?> fragmentClass, int index) {
            this.fragmentClass = fragmentClass;
            this.index = index;
        }
    }
}
