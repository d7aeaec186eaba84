/*
 * Shows the settings screen for choosing which channel each bottom tab opens to first. The
 * activity hosts a fragment that inflates the preferences and wires both tab rows to one click
 * handler. It also removes the video row when Settings says the video tab is hidden. Clicking a
 * row starts the default-channel list screen with tab index 0 or 1 in the "_tab" extra. Each time
 * the fragment resumes, it reads the current default channels on a background thread and writes
 * their names into the rows on the main thread, so a choice made on the list screen shows up on
 * return.
 */
package com.miui.newhome.business.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.miui.newhome.base.Settings;
import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.util.ChannelHelper;
import com.miui.newhome.util.ThreadDispatcher;
import com.qxr.feed.R;

import miuix.preference.TextPreference;
import miuix.preference.PreferenceFragment;

// 首页首次打开的channel 设置
public class DefaultChannelActivity extends SettingBaseActivity {

    @Override
    public PreferenceFragment createFragmentInstance() {
        return DefaultChannelFragment.newInstance();
    }

    @Override
    public String getFragmentTag() {
        return "HomeRefreshFragment";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.setting_default_channel));
    }

    public static class DefaultChannelFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
        private TextPreference discoveryTabPreference;
        private TextPreference videoTabPreference;

        public static DefaultChannelFragment newInstance() {
            return new DefaultChannelFragment();
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.setting_default_channel_preferences, rootKey);
            // The keys come from string resources, so onPreferenceClick can compare a clicked
            // preference's key against the same strings.
            discoveryTabPreference = (TextPreference) findPreference(getString(R.string.setting_key_discovery_tab));
            videoTabPreference = (TextPreference) findPreference(getString(R.string.setting_key_video_tab));
            discoveryTabPreference.setOnPreferenceClickListener(this);
            videoTabPreference.setOnPreferenceClickListener(this);
            if (!Settings.isShowVideoTab()) { // 如果不显示视频类型，则移除 视频配置
                // The video row is only detached from the group with key "default_pc". The field
                // still points to it, so onResume can still call setText on it.
                PreferenceGroup preferenceGroup = (PreferenceGroup) findPreference("default_pc");
                preferenceGroup.removePreference(videoTabPreference);
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // One intent serves both rows and only the "_tab" extra differs. Its values 0 and 1
            // are the same tab indices passed to ChannelHelper.getDefaultChannel in onResume.
            Intent intent = new Intent("com.qxr.feed.action.DEFAULT_CHANNEL_LIST");
            if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_discovery_tab))) {
                //Tab_discovery：发现
                intent.putExtra("_tab", 0);
                startActivity(intent);
                return true;
            } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_video_tab))) {
                //Tab_video：视频
                intent.putExtra("_tab", 1);
                startActivity(intent);
                return true;
            }
            // Any other key returns false, leaving the click to the default handling.
            return false;
        }

        @Override
        public void onResume() {
            super.onResume();
            // The lookups run off the main thread and only the text updates are posted back, since
            // preference views may only be touched on the main thread.
            ThreadDispatcher.getInstance().runInBackground(() -> {
                Channel discoveryChannel = ChannelHelper.getDefaultChannel(0);
                Channel videoChannel = ChannelHelper.getDefaultChannel(1);
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    // A null channel leaves the row's current text as it is.
                    if (discoveryChannel != null) {
                        discoveryTabPreference.setText(discoveryChannel.channelName);
                    }
                    if (videoChannel != null) {
                        videoTabPreference.setText(videoChannel.channelName);
                    }
                });
            });
        }
    }
}
