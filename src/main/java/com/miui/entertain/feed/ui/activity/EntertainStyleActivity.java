/*
 * Screen for choosing the home feed style, which applies a changed style when the user leaves it.
 * The style in effect is captured when the fragment is created. On pause, the fragment compares
 * the preference's chosen style with it and, if they differ, saves the new one and closes every
 * activity; when the home view is not showing, it also broadcasts a request to show it.
 */
package com.miui.entertain.feed.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.miui.newhome.NHApplication;
import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.settings.EntertainStylePreference;
import com.miui.newhome.util.ApplicationUtil;
import com.qxr.feed.R;

import miuix.preference.PreferenceFragment;

public class EntertainStyleActivity extends SettingBaseActivity {
    /**
     * Static and set in createFragmentInstance, so it holds the style that was in effect when this
     * screen was opened.
     */
    private static int mPreHomeStyle;

    @Override
    public String getFragmentTag() {
        return "EntertainStyleFragment";
    }

    @Override
    public PreferenceFragment createFragmentInstance() {
        mPreHomeStyle = Settings.getHomeFeedStyle();
        return EntertainStyleFragment.newInstance();
    }

    public static class EntertainStyleFragment extends PreferenceFragment {
        private static final String TAG = "EntertainStyleFragment";
        private EntertainStylePreference mEntertainStylePreference;

        public static EntertainStyleFragment newInstance() {
            return new EntertainStyleFragment();
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            this.setPreferencesFromResource(R.xml.entertain_setting_style_preference, rootKey);
            this.mEntertainStylePreference = (EntertainStylePreference) this.findPreference(this.getString(R.string.setting_home_feed_style));
        }

        @Override
        public void onPause() {
            super.onPause();
            int homeFeedStyle = this.mEntertainStylePreference.homeFeedStyle;
            // onPause also runs when the screen is only covered, so this comparison keeps an
            // unchanged style from closing every activity.
            if(homeFeedStyle != mPreHomeStyle) {
                Settings.setHomeFeedStyle(homeFeedStyle);
                // applyHomeFeedStyle receives the previous style, not the one just saved.
                this.mEntertainStylePreference.applyHomeFeedStyle(mPreHomeStyle);
                NHApplication.getInstance().finishAllActivities();
                if (!ApplicationUtil.isNewHomeShow()) {
                    Intent intent = new Intent("action_show_newhomeview");
                    ApplicationUtil.getApplication().sendBroadcast(intent);
                }
            }
        }
    }


}
