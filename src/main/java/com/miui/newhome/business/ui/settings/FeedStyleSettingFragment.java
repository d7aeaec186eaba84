/*
 * Preference fragment with no preferences of its own that closes its host activity whenever the
 * secure setting for the home feed style, or any URI below it, changes. The observer is registered
 * in onCreatePreferences and removed in onDestroyView, each time against the current activity.
 */
package com.miui.newhome.business.ui.settings;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.miui.newhome.util.ApplicationUtil;

import miuix.preference.PreferenceFragment;

public class FeedStyleSettingFragment extends PreferenceFragment {

    /**
     * The Handler is bound to the thread that builds the fragment, so onChange runs there;
     * getActivity is checked because the fragment may no longer be attached.
     */
    private ContentObserver mFeedStyleObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    private void registerContentObserver(Context context) {
        if (context != null) {
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(ApplicationUtil.formatKey("com.miui.newhome.preferences.%s", "key_home_feed_style")), true, mFeedStyleObserver);
        }
    }

    private void unRegisterContentObserver(Context context) {
        if (mFeedStyleObserver != null && context != null) {
            context.getContentResolver().unregisterContentObserver(mFeedStyleObserver);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        registerContentObserver(getActivity());
    }

    @Override
    public void onDestroyView() {
        unRegisterContentObserver(getActivity());
        super.onDestroyView();
    }
}
