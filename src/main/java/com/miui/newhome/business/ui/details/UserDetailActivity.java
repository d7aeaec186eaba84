/*
 * Hosts the user detail fragment in a translucent-status window. It reuses a fragment restored
 * into the container, or adds a new one. Each creation then sets its arguments to the user id read
 * from the launching intent.
 */
package com.miui.newhome.business.ui.details;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miui.newhome.base.OverlayBaseActivity;
import com.miui.newhome.util.BarUtils;
import com.qxr.feed.R;

public class UserDetailActivity extends OverlayBaseActivity {
    private Fragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A restored fragment is looked up first, so recreation does not stack a second copy in
        // the container.
        contentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (contentFragment == null) {
            contentFragment = new UserDetailFragment();
            fragmentTransaction.add(R.id.fragment_container, contentFragment)
                    .commit();
        }
        // Arguments are set whether or not the fragment was reused, so they always come from the
        // current intent.
        String uid = getIntent().getStringExtra("key_user_id");
        Bundle bundle = new Bundle();
        bundle.putString("key_user_id", uid);
        contentFragment.setArguments(bundle);
        BarUtils.setNavBarLightMode(this, true);
    }
}
