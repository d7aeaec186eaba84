/*
 * A pager with two pages: the video feed at index 0 and the author video list at index 1. Page
 * selection keeps one page active at a time. Choosing page 0 resumes the feed and clears the
 * author list. Choosing page 1 pauses the feed and refreshes the author list with the id of the
 * feed's current item. setPagerNum switches pages from outside once the view exists.
 */
package com.miui.entertain.videofeed.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.R;
import com.miui.newhome.business.ui.video.CustomViewPager;
import com.miui.newhome.view.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class EntertainVideoContainerFragment extends Fragment {

    private final String TAG = EntertainVideoContainerFragment.class.getSimpleName();
    private TabPagerAdapter mAdapter;
    private CustomViewPager mViewPager;
    private FrameLayout mRootView;
    private ViewStub mViewStub;
    private List<Fragment> fragments;

    private void initView(View view) {
        mRootView = view.findViewById(R.id.root);
        mViewPager = view.findViewById(com.qxr.feed.R.id.pager);
        mViewStub = view.findViewById(com.qxr.feed.R.id.stub);

        // The order matters, because onPageSelected casts index 0 and index 1 to these exact
        // types.
        fragments = new ArrayList<>();
        fragments.add(new EntertainVideoFeedFragment());
        fragments.add(new EntertainAuthorVideoListFragment());
        mAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (fragments == null || fragments.isEmpty()) {
                    return;
                }
                EntertainVideoFeedFragment fg0 = (EntertainVideoFeedFragment)fragments.get(0);
                EntertainAuthorVideoListFragment fg1 = (EntertainAuthorVideoListFragment) fragments.get(1);
                if (position == 0) {
                    // onResume and onPause are called directly as plain methods, not through the
                    // fragment manager's lifecycle.
                    fg0.onResume();
                    fg1.clearData();

                } else {
                    fg0.onPause();
                    // The author list is reloaded for the feed's current item, so getCurrentData
                    // must not be null when page 1 is selected.
                    fg1.refreshData(fg0.getCurrentData().getId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(com.qxr.feed.R.layout.fragment_entertain_video_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    public void setPagerNum(int number) {
        if (mViewPager != null && fragments != null && !fragments.isEmpty()) {
            // Calls before the view exists, or numbers past the last page, are ignored; with two
            // pages, 1 selects the author list and 2 does nothing.
            if(number < fragments.size()) {
                mViewPager.setCurrentItem(number);
            }
        }
    }
}
