package com.miui.newhome.view.adapter;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Implementation of {@link PagerAdapter} that uses a {@link Fragment} to manage each page. This
 * class also handles saving and restoring of fragment's state. When pages are not visible to the
 * user, their fragment may be destroyed, only keeping the saved state of that fragment.
 * <p>
 * When using AndroidxFragmentStatePagerAdapter the host ViewPager must have a valid ID set.
 * </p>
 * <p>
 * Subclasses only need to implement {@link #getItem(int)} and {@link #getFragmentPosition(Fragment)}
 * and {@link #getCount()} to have a working adapter.
 * </p>
 */
public abstract class AndroidxFragmentStatePagerAdapter extends PagerAdapter {

  private static final String TAG = "FragmentStatePagerAdapt";
  private static final boolean DEBUG = false;

  private final FragmentManager mFragmentManager;
  /**
   * One transaction collects all adds and removes between startUpdate and finishUpdate.
   */
  private FragmentTransaction mCurTransaction = null;

  /**
   * Both lists are indexed by page position, holding null where there is no saved state or no live
   * fragment.
   */
  private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
  private ArrayList<Fragment> mFragments = new ArrayList<>();
  /**
   * The destroyed fragment whose state each mSavedState slot holds, so that notifyDataSetChanged
   * can move the state to that page's new position.
   */
  private ArrayList<Fragment> mSavedFragments = new ArrayList<>();
  private Fragment mCurrentPrimaryItem = null;

  public AndroidxFragmentStatePagerAdapter(FragmentManager fm) {
    mFragmentManager = fm;
  }

  /**
   * Return the Fragment associated with a specified position.
   */
  public abstract Fragment getItem(int pos);

  /**
   * Return the new position of the fragment, {@link #POSITION_UNCHANGED} if it did not move, or
   * {@link #POSITION_NONE} if it is no longer present
   */
  public abstract int getFragmentPosition(Fragment fragment);

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;

    if (mCurTransaction == null) {
      mCurTransaction = mFragmentManager.beginTransaction();
    }
    // A removed page keeps no state: its old slot may already hold the state of the page that
    // moved there.
    if (getFragmentPosition(fragment) != POSITION_NONE) {
      // Pads the lists so set(position) cannot go out of range.
      while (mSavedState.size() <= position) {
        mSavedState.add(null);
        mSavedFragments.add(null);
      }
      // State is saved only for added fragments; otherwise null, and the page is rebuilt from
      // scratch.
      mSavedState.set(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
      mSavedFragments.set(position, fragment);
    }
    int index = mFragments.indexOf(fragment);
    if (index >= 0) {
      mFragments.set(index, null);
    }

    mCurTransaction.remove(fragment);
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    if (mCurTransaction != null) {
      // On API 24 and up the commit runs synchronously, so fragments exist before the pager
      // continues; older versions commit asynchronously.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        mCurTransaction.commitNowAllowingStateLoss();
      }else {
        mCurTransaction.commitAllowingStateLoss();
      }
      mCurTransaction = null;
    }
  }

  public Fragment getFragment(int position) {
    if (mFragments == null || position < 0 || mFragments.size() <= position) {
      return null;
    }
    return mFragments.get(position);
  }

  /**
   * Moves each saved state to its page's new position before the pager rebuilds its pages; the
   * state of a removed page is dropped. A state restored by restoreState has no fragment and
   * stays where it is.
   */
  @Override
  public void notifyDataSetChanged() {
    ArrayList<Fragment.SavedState> savedState = new ArrayList<>();
    ArrayList<Fragment> savedFragments = new ArrayList<>();
    for (int i = 0; i < mSavedState.size(); i++) {
      Fragment f = mSavedFragments.get(i);
      int newPos = f == null ? POSITION_UNCHANGED : getFragmentPosition(f);
      newPos = newPos == POSITION_UNCHANGED ? i : newPos;
      if (newPos >= 0) {
        while (savedState.size() <= newPos) {
          savedState.add(null);
          savedFragments.add(null);
        }
        savedState.set(newPos, mSavedState.get(i));
        savedFragments.set(newPos, f);
      }
    }
    mSavedState = savedState;
    mSavedFragments = savedFragments;
    super.notifyDataSetChanged();
  }

  /**
   * Moves the fragment's slot to its new position. Example: a fragment at 3 with new position 1
   * leaves slot 3 null and puts it in slot 1. POSITION_UNCHANGED (-1) and POSITION_NONE (-2) are
   * negative, so the list is left alone for them.
   */
  @Override
  public final int getItemPosition(@NonNull Object object) {
    Fragment fragment = (Fragment) object;
    int oldPos = mFragments.indexOf(fragment);
    int newPos = getFragmentPosition(fragment);
    if(newPos >= 0) {
      while (mFragments.size() <= newPos) {
        mFragments.add(null);
      }

      if (oldPos != -1) {
        mFragments.set(oldPos, null);
      }
      mFragments.set(newPos, fragment);
    }
    return newPos;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // If we already have this item instantiated, there is nothing
    // to do.  This can happen when we are restoring the entire pager
    // from its saved state, where the fragment manager has already
    // taken care of restoring the fragments we previously had instantiated.
    if (mFragments.size() > position) {
      Fragment f = mFragments.get(position);
      if (f != null) {
        return f;
      }
    }

    if (mCurTransaction == null) {
      mCurTransaction = mFragmentManager.beginTransaction();
    }

    Fragment fragment = getItem(position);
    // State saved by destroyItem for this position is applied before the fragment is added.
    if (mSavedState.size() > position) {
      Fragment.SavedState fss = mSavedState.get(position);
      if (fss != null) {
        fragment.setInitialSavedState(fss);
      }
    }
    while (mFragments.size() <= position) {
      mFragments.add(null);
    }
    // New pages start hidden; setPrimaryItem shows the current one.
    fragment.setMenuVisibility(false);
    fragment.setUserVisibleHint(false);
    mFragments.set(position, fragment);
    // Adds into the pager's id, which startUpdate requires to be set.
    mCurTransaction.add(container.getId(), fragment);

    return fragment;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((Fragment) object).getView() == view;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
    if (state != null) {
      Bundle bundle = (Bundle) state;
      // The "states" and "f<index>" keys mirror those written by saveState.
      Parcelable[] fss = bundle.getParcelableArray("states");
      mSavedState.clear();
      mSavedFragments.clear();
      mFragments.clear();
      if (fss != null) {
        for (int i = 0; i < fss.length; i++) {
          mSavedState.add((Fragment.SavedState) fss[i]);
          mSavedFragments.add(null);
        }
      }
      Iterable<String> keys = bundle.keySet();
      for (String key : keys) {
        if (key.startsWith("f")) {
          // Key "f3" gives index 3.
          int index = Integer.parseInt(key.substring(1));
          Fragment f = mFragmentManager.getFragment(bundle, key);
          if (f != null) {
            while (mFragments.size() <= index) {
              mFragments.add(null);
            }
            f.setMenuVisibility(false);
            mFragments.set(index, f);
          } else {
            Log.w(TAG, "Bad fragment at key " + key);
          }
        }
      }
    }
  }

  @Override
  public Parcelable saveState() {
    // Returns null when there is no saved state and no added fragment.
    Bundle state = null;
    if (mSavedState.size() > 0) {
      state = new Bundle();
      Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState.size()];
      mSavedState.toArray(fss);
      state.putParcelableArray("states", fss);
    }
    for (int i = 0; i < mFragments.size(); i++) {
      Fragment f = mFragments.get(i);
      if (f != null && f.isAdded()) {
        if (state == null) {
          state = new Bundle();
        }
        String key = "f" + i;
        mFragmentManager.putFragment(state, key, f);
      }
    }
    return state;
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;
    // Acts only on a change: the previous primary is hidden and the new one is shown.
    if (fragment != mCurrentPrimaryItem) {
      if (mCurrentPrimaryItem != null) {
        mCurrentPrimaryItem.setMenuVisibility(false);
        mCurrentPrimaryItem.setUserVisibleHint(false);
      }
      if (fragment != null) {
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
      }
      mCurrentPrimaryItem = fragment;
    }
  }

  @Override
  public void startUpdate(ViewGroup container) {
    // Fragments are added by container id, so a pager without an id cannot host them.
    if (container.getId() == View.NO_ID) {
      throw new IllegalStateException("ViewPager with adapter " + this
          + " requires a view id");
    }
  }
}
