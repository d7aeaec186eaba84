/*
 * Feeds a caller-owned fragment list to a ViewPager, resuming only the visible page.
 * getItemPosition keeps the two short-video fragment types in place and reports every other
 * fragment as gone. After the list changes, notifyDataSetChanged rebuilds the non-video pages from
 * their current list slots.
 */
package com.miui.newhome.business.ui.video;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galterex.pro.shortvideo.ShortVideoFragment2;
import com.miui.home.feed.ui.fragment.video.ShortVideoFragment;

import java.util.List;

public class VideoFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Same list instance the caller passed in. Callers mutate it directly and then call
     * notifyDataSetChanged.
     */
    List<Fragment> fragments;

    public VideoFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> frames) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = frames;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and re-create this page, which lets a swapped
        // profile page at index 1 appear.
        if (!(object instanceof ShortVideoFragment) && !(object instanceof ShortVideoFragment2)) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
