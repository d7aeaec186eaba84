/*
 * Hosts the video author detail fragment in a translucent-status window. On a fresh start it adds
 * a new fragment and passes it the doc id from the launching intent. After recreation it only
 * looks up the restored fragment, which keeps its saved arguments.
 */
package com.miui.newhome.business.ui.details;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miui.newhome.util.BarUtils;
import com.qxr.feed.R;

public class VideoAuthorDetailActivity extends FragmentActivity {
    private Fragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_author_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null saved state means this is not a recreation, so there is no fragment in the
        // container yet and a new one must be added.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            contentFragment = new VideoAuthorDetailFragment();
            fragmentTransaction.add(R.id.fragment_container, contentFragment)
                    .commit();
            // The intent's key_doc_id value is forwarded under the same key, and is null if the
            // extra is missing.
            String uid = getIntent().getStringExtra("key_doc_id");
            Bundle bundle = new Bundle();
            bundle.putString("key_doc_id", uid);
            contentFragment.setArguments(bundle);
        } else {
            contentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        }
        //沉浸式状态栏
        BarUtils.changeStatusBarColor(this, false);
    }
}
