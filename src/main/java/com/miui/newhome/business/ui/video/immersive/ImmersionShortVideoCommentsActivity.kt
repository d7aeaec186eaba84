/*
 * Shows a comment list inside a dialog-style activity. onCreate sets the layout, then places a
 * CommentListFragment in the container and gives it the launching intent's extras unchanged as its
 * arguments.
 */
package com.miui.newhome.business.ui.video.immersive

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.miui.newhome.business.ui.commens.CommentListFragment
import com.miui.newhome.business.ui.dialog.AlertDialogActivity
import com.qxr.feed.R

/**
 * 沉浸式视频的评论Activity
 */
class ImmersionShortVideoCommentsActivity : AlertDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_immersion_short_video_comments)
        addCommentsFragment()
    }

    private fun addCommentsFragment() {
        val fragment: Fragment = CommentListFragment()
        val intent = intent
        val bundle = intent.extras
        // When the intent carries no extras this is null, and the fragment gets no arguments.
        fragment.arguments = bundle
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.commitAllowingStateLoss()
    }
}
