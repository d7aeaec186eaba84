/*
 * Selected feed fragment for basic mode, whose page status is always fixed at 0.
 */
package com.miui.newhome.business.basicmode

import com.miui.home.feed.ui.fragment.main.SelectedFragment

class BasicModeFeedFragment : SelectedFragment() {
    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun updatePageStatus() {
        mPageStatus = 0
    }

}
