/*
 * Lists the channels of one bottom tab so the user can pick that tab's default channel. The tab
 * index arrives in the "_tab" intent extra and is stored in the activity's static field before
 * super.onCreate. It is handed to the fragment through newInstance, which keeps it in a static
 * field of its own. When its preferences are created, the fragment sets the action bar title,
 * loads the tab's channel list on a background thread and passes it to
 * DefaultChannelListPreference on the main thread.
 */
package com.miui.newhome.business.ui.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.util.ChannelHelper;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.qxr.feed.R;

import java.util.List;

import miuix.preference.PreferenceFragment;

public class DefaultChannelListActivity extends SettingBaseActivity {
    private static int selectedTab;
    @Override
    public PreferenceFragment createFragmentInstance() {
        return DefaultChannelListFragment.newInstance(selectedTab);
    }

    @Override
    public String getFragmentTag() {
        return "DefaultChannelListFragment";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so createFragmentInstance sees it. It is -1 when the extra is
        // missing, which matches neither case below, so the title is left unchanged.
        selectedTab = getIntent().getIntExtra("_tab", -1);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            switch (selectedTab) {
                case 0:
                    actionBar.setTitle(getResources().getString(R.string.setting_discovery));
                    break;
                case 1:
                    actionBar.setTitle(getResources().getString(R.string.setting_video));
                    break;
                default:
                    break;
            }
        }
        super.onCreate(savedInstanceState);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class DefaultChannelListFragment extends PreferenceFragment {
        /**
         * Because this is static, it holds the value from the latest newInstance call and is
         * shared by every instance of this fragment.
         */
        private static int tabIndex;
        private List<Channel> channels = null;
        private DefaultChannelListPreference channelListPreference;
        private String title;

        public static DefaultChannelListFragment newInstance(int selectedTab) {
            tabIndex = selectedTab;
            return new DefaultChannelListFragment();
        }

        /**
         * Sets the action bar title for the tab, then fetches that tab's channel list in the
         * background and hands it to the list preference.
         */
        private void loadChannels() {
            Activity activity = getActivity();
            if (activity != null) {
                ActionBar actionBar = activity.getActionBar();
                if (actionBar != null) {
                    switch (tabIndex) {
                        case 0:
                            title = getResources().getString(R.string.setting_discovery);
                            ChannelHelper.getDefaultChannel(0);
                            break;
                        case 1:
                            title = getResources().getString(R.string.setting_video);
                            ChannelHelper.getDefaultChannel(1);
                            break;
                        default:
                            break;
                    }
                    actionBar.setTitle(title);
                }
            }
            // Looked up on the calling thread, before the background work starts, so the posted
            // callback can use it.
            channelListPreference = (DefaultChannelListPreference) findPreference(getString(R.string.setting_default_channel_list));

            ThreadDispatcher.getInstance().runInBackground(() -> {
                channels = ChannelHelper.getSetttingListChannel(tabIndex);
                // For a null or empty list, the toast text depends on the tab (0 or 1) and the
                // activity is finished. The update below is still posted in that case.
                if (channels == null || channels.isEmpty()) {
                    if (tabIndex == 0) {
                        ToastUtil.show(getContext(), R.string.default_tab_list_tips_discovery);
                    } else if (tabIndex == 1) {
                        ToastUtil.show(getContext(), R.string.default_tab_list_tips_video);
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    // Posted to the main thread because updateChannels may notify the RecyclerView
                    // adapter.
                    channelListPreference.updateChannels(tabIndex, channels);
                });
            });
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.setting_defalut_channel_list_preferences, rootKey);
            // Called after inflation because loadChannels looks up the list preference from the
            // inflated XML.
            loadChannels();
        }
    }
}
