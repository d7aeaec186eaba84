/*
 * Shows a settings screen with permission entries, hosted as a preference fragment inside the base
 * settings activity. The activity creates the fragment and copies the "entrance_show" intent extra
 * into it before its preferences are built. The storage row opens the app's permission detail
 * page. The phone-state row is shown only on API 28 and lower and first asks for confirmation in a
 * dialog. A notification row, kept only when entrance_show is true, opens the system notification
 * settings for this app.
 */
package com.miui.newhome.business.ui.settings;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.PermissionUtil;
import com.qxr.feed.R;

import miuix.appcompat.app.k;
import miuix.preference.TextPreference;
import miuix.preference.PreferenceFragment;
import miuix.springback.view.SpringBackLayout;

public class PermissionActivity extends SettingBaseActivity {

    private PermissionPreferenceFragment permissionFragment;

    @Override
    public PreferenceFragment createFragmentInstance() {
        // The flag has to be set here, before the fragment builds its preferences, because
        // onCreatePreferences reads it only once.
        permissionFragment = PermissionPreferenceFragment.newInstance();
        if (getIntent() != null) {
            permissionFragment.setEntranceShow(getIntent().getBooleanExtra("entrance_show", false));
        }
        return permissionFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.setting_authority));
    }

    @Override
    public String getFragmentTag() {
        return "AuthorityActivity";
    }




    public static class PermissionPreferenceFragment extends PreferenceFragment
            implements Preference.OnPreferenceClickListener {

        private TextPreference storagePreference;
        private TextPreference phoneStatePreference;
        /**
         * Built on the first phone-state click and reused for later clicks until onPause sets it
         * back to null.
         */
        private k phoneStateDialog;
        private boolean entranceShow = false;

        /**
         * Pulls every SpringBackLayout child of the given view up by 20 pixels.
         *
         * @param view
         */
        private void adjustSpringBackMargin(View view) {
            // Only the direct children of the fragment's root view are checked; deeper descendants
            // are not searched.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View item = ((ViewGroup) view).getChildAt(i);
                    if (item != null && item instanceof SpringBackLayout) {
                        ViewGroup.LayoutParams lp = item.getLayoutParams();
                        if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) lp).topMargin = -20;
                        }

                        // The params are set again so that the new margin takes effect; this also
                        // happens when they are not margin params.
                        item.setLayoutParams(lp);
                    }
                }
            }
        }

        public static PermissionPreferenceFragment newInstance() {
            return new PermissionPreferenceFragment();
        }

        private void updatePreferenceText() {
            storagePreference.setText(getResources().getString(R.string.permission_preference_text));
            phoneStatePreference.setText(getResources().getString(R.string.permission_preference_text));
        }

        public void setEntranceShow(boolean entranceShow) {
            this.entranceShow = entranceShow;
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String s) {
            setPreferencesFromResource(R.xml.setting_permission_preferences, s);

            storagePreference = (TextPreference) findPreference(getString(R.string.permission_key_setting_storage));
            storagePreference.setOnPreferenceClickListener(this);

            phoneStatePreference = (TextPreference) findPreference(getString(R.string.permission_key_setting_phone_state));
            // The phone-state row appears only when SDK_INT is P (28) or lower; on newer releases
            // it is hidden and gets no click listener.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                phoneStatePreference.setVisible(false);
            } else {
                phoneStatePreference.setVisible(true);
                phoneStatePreference.setOnPreferenceClickListener(this);
            }
            // Both rows show the same summary text.
            updatePreferenceText();
            Preference notificationPreference = findPreference(getString(R.string.setting_notification));
            if (notificationPreference != null) {
                notificationPreference.setOnPreferenceClickListener(this);
            }
            // Unless entranceShow is true, the notification row is taken out of its parent group;
            // the listener set just above then stays unused.
            if (!entranceShow && notificationPreference != null && notificationPreference.getParent() != null) {
                notificationPreference.getParent().removePreference(notificationPreference);
            }
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater,
                                 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            adjustSpringBackMargin(view);
            return view;
        }

        @Override
        public void onPause() {
            super.onPause();
            // Clearing the field makes the next phone-state click build a fresh dialog for the
            // fragment's current activity.
            if (phoneStateDialog != null) {
                phoneStateDialog.a();
                phoneStateDialog = null;
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Returns true for the storage and phone-state rows; the notification row and any
            // other key return false, even after the settings page opens.
            if (TextUtils.equals(preference.getKey(), getString(R.string.permission_key_setting_storage))) {
                PermissionUtil.startPermissionDetailActivity(getContext());
                return true;
            } else if (TextUtils.equals(preference.getKey(), getString(R.string.permission_key_setting_phone_state))) {
                if (phoneStateDialog == null) {
                    phoneStateDialog = DialogUtil.createCommonDialog(getActivity(),
                            R.string.permission_phone_state_close_warning,
                            getString(R.string.permission_phone_state_close_message),
                            R.string.setting_cache_dialog_confirm,
                            R.string.setting_cache_dialog_cancel,
                            new DialogUtil.IClickListener() {
                                @Override
                                public void onPositive() {
                                    // Confirming goes to the same permission detail page as the
                                    // storage row.
                                    PermissionUtil.startPermissionDetailActivity(getContext());
                                }

                                @Override
                                public void onNegative() {

                                }
                            });
                }
                phoneStateDialog.show();
                return true;
            } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_notification))) {
                // Does nothing when the fragment is no longer attached and has no context.
                if (getContext() != null) {
                    String packageName = getContext().getPackageName();
                    AppUtil.openSystemNotification(getContext(), AppUtil.getAppName(getContext(), packageName), packageName);
                }
            }

            return false;
        }

    }
}
