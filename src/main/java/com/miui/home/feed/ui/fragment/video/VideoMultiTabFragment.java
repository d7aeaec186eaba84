/*
 * Multi-tab fragment that sets its tab type to 1 when initialized; everything else comes from the
 * parent class.
 */
package com.miui.home.feed.ui.fragment.video;

import com.miui.home.feed.ui.fragment.MultiTabFragment;

public class VideoMultiTabFragment extends MultiTabFragment {

    public VideoMultiTabFragment() {
    }

    @Override
    public void initTabType() {
        mMultiTabType = 1;
    }
}
