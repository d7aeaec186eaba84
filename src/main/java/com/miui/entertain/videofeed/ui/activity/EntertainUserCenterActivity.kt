/*
 * Opens the entertain feed's user center. start packs the extras into an intent, and onCreate
 * builds a bare container view and adds one fragment whose arguments are exactly those extras.
 */
package com.miui.entertain.videofeed.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.miui.entertain.videofeed.ui.fragment.EntertainUserCenterFragment
import com.qxr.feed.R
import miuix.appcompat.app.AppCompatActivity

/**
 * Hosts the user center (liked videos) of the entertain feed; the doc id is handed on to the
 * fragment under EntertainUserCenterFragment.KEY_DOC_ID.
 */
class EntertainUserCenterActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, docId: String?) {
            val intent = Intent(context, EntertainUserCenterActivity::class.java)
            intent.putExtra(EntertainUserCenterFragment.KEY_DOC_ID, docId)
            // A context that is not an activity, such as the application, has no task to launch
            // into, so Android needs FLAG_ACTIVITY_NEW_TASK there.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so adding another one would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = EntertainUserCenterFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }
}
