/*
 * Builds the "about" settings page from a preference XML. The activity creates the fragment and
 * passes the entrance_show extra as showExtraItems, which decides which items are removed. For
 * recommendations, ads and permission (CTA) consent, the fragment shows the current on/off state
 * read from Settings. Tapping one of them opens a two-choice dialog; the choice is written back to
 * Settings and the text is refreshed. Giving or withdrawing consent broadcasts the new state.
 * Withdrawing also goes through a confirmation that signs the user out, unregisters push and
 * finishes the other activities.
 */
package com.miui.newhome.business.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.preference.Preference;

import com.miui.newhome.NHApplication;
import com.miui.newhome.base.Settings;
import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.PushManager;
import com.miui.newhome.business.ui.dialog.PrivacyRevertDialog;
import com.miui.newhome.config.Constants;
import com.miui.newhome.statistics.TrackingSession;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.AboutPreference;
import com.qxr.feed.R;

import miuix.appcompat.app.k;
import miuix.preference.TextPreference;
import miuix.preference.PreferenceFragment;

public class AboutActivity extends SettingBaseActivity {

    @Override
    public PreferenceFragment createFragmentInstance() {
        AboutSettingsFragment fragment = AboutSettingsFragment.newInstance();
        if (getIntent() != null) {
            fragment.setShowExtraItems(getIntent().getBooleanExtra("entrance_show", false));
        }
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.setting_about));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getFragmentTag() {
        return "AboutActivity";
    }

    public static class AboutSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
        private TextPreference recommendPreference;
        private TextPreference adPreference;
        private TextPreference permissionPreference;

        /**
         * Must be set before onCreatePreferences runs, because it is read only there.
         */
        private boolean showExtraItems = false;

        /**
         * true means recommendations are closed, so the "turn off" text is shown.
         */
        private void updateRecommendText(boolean closeRecommend) {
            if (recommendPreference != null) {
                recommendPreference.setText(closeRecommend ? getResources().getString(R.string.setting_turn_off) :
                        getResources().getString(R.string.setting_turn_on));
            }
        }

        private void updateAdText(boolean closeAd) {
            if (adPreference != null) {
                adPreference.setText(closeAd ? getResources().getString(R.string.setting_turn_off) :
                        getResources().getString(R.string.setting_turn_on));
            }
        }

        /**
         * The mapping is the reverse of the two methods above: this flag means consent is given,
         * so true shows "turn on".
         */
        private void updatePermissionText(boolean isCtaAgreed) {
            if (permissionPreference != null) {
                permissionPreference.setText(isCtaAgreed ? getResources().getString(R.string.setting_turn_on) :
                        getResources().getString(R.string.setting_turn_off));
            }
        }

        public static AboutSettingsFragment newInstance() {
            return new AboutSettingsFragment();
        }

        /**
         * Confirmation for withdrawing consent. Only the confirm listener has any effect; the
         * cancel entry passes null.
         */
        private void showRevertPrivacyDialog() {
            k.b builder = new k.b(getActivity());
            builder.d(R.string.setting_cta_dialog_title);
            builder.a(Html.fromHtml(getString(R.string.setting_cta_dialog_message)));
            builder.d(R.string.setting_cache_dialog_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // In order on confirm: stop tracking, clear consent and force it closed,
                    // broadcast the change through setCtaAgreed, clear the signed-in user,
                    // unregister push, then close every activity except the main one.
                    TrackingSession.stopTracking(false);
                    Settings.setCTAAgreedOnly(false);
                    Settings.setForceCloseCTA();
                    setCtaAgreed(false);
                    AccountLoginManager.onAccountChanged((User) null);
                    PushManager.unregisterPush();
                    if (NHApplication.getInstance() != null)
                        NHApplication.getInstance().finishActivitiesExceptMain();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            builder.b(R.string.setting_dialog_cancel, null);
            // Any exception from this call is caught and ignored, so the screen stays as it was.
            try {
                builder.b();
            } catch (Exception ignore) {
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.setting_about_preferences, rootKey);
            recommendPreference = (TextPreference) findPreference(getString(R.string.setting_key_close_recommand));
            if (recommendPreference != null) {
                recommendPreference.setOnPreferenceClickListener(this);
            }
            // The text is set from the stored flag each time the preferences are created.
            updateRecommendText(Settings.isCloseRecommand());

            adPreference = (TextPreference) findPreference(getString(R.string.setting_key_close_recommend_ad));
            if (adPreference != null) {
                adPreference.setOnPreferenceClickListener(this);
            }
            updateAdText(Settings.isCloseRecommendAd());

            permissionPreference = (TextPreference) findPreference(getString(R.string.setting_about_use_permission));
            if (permissionPreference != null) {
                permissionPreference.setOnPreferenceClickListener(this);
            }
            updatePermissionText(Settings.isCTAAgreed());

            Preference unregisterAccountPreference = findPreference(getString(R.string.setting_key_about_unregister_account));
            if (unregisterAccountPreference != null) {
                unregisterAccountPreference.setOnPreferenceClickListener(this);
                unregisterAccountPreference.setTitle(getString(R.string.setting_about_unregister_account));
            }
            // The unregister-account item is hidden when no account is authorized.
            if (getActivity() != null && !AccountLoginManager.isAuthorized() && unregisterAccountPreference != null) {
                unregisterAccountPreference.setVisible(false);
            }
            Preference serviceAgreementPreference = findPreference(getString(R.string.setting_about_agreement));
            if (showExtraItems && serviceAgreementPreference != null && serviceAgreementPreference.getParent() != null) {
                serviceAgreementPreference.getParent().removePreference(serviceAgreementPreference);
            }
            Preference copyrightPreference = findPreference(getString(R.string.setting_about_copyright));
            if (showExtraItems && copyrightPreference != null && copyrightPreference.getParent() != null) {
                copyrightPreference.getParent().removePreference(copyrightPreference);
            }
            Preference feedbackPreference = findPreference(getString(R.string.setting_feedback));
            if (feedbackPreference != null) {
                feedbackPreference.setOnPreferenceClickListener(this);
            }
            if (!showExtraItems && feedbackPreference != null && feedbackPreference.getParent() != null) {
                feedbackPreference.getParent().removePreference(feedbackPreference);
            }

            Preference revertPrivacyPreference = findPreference(getString(R.string.setting_about_revert_privacy));
            if (revertPrivacyPreference != null) {
                revertPrivacyPreference.setOnPreferenceClickListener(this);
            }
            if (!showExtraItems && revertPrivacyPreference != null && revertPrivacyPreference.getParent() != null) {
                revertPrivacyPreference.getParent().removePreference(revertPrivacyPreference);
            }

            // The cast checks that the slogan item is an AboutPreference. The listener only routes
            // clicks to onPreferenceClick, which ignores this key.
            Preference slogenPreference = (AboutPreference) findPreference(getString(R.string.setting_key_about_slogan));
            if (slogenPreference != null) {
                (slogenPreference).setOnPreferenceClickListener(this);
            }
            // Looks up this app's own package info. A failure is logged, and the version text then
            // stays as the XML sets it.
            try {
                PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                TextPreference versionPreference = (TextPreference) findPreference(getString(R.string.setting_key_about_version));
                if (versionPreference != null) {
                    if (null != info) {
                        versionPreference.setText(info.versionName);
                        // The version item gets a click listener only when Constants.IS_XINRE is
                        // false.
                        if (!Constants.IS_XINRE) {
                            versionPreference.setOnPreferenceClickListener(this);
                        }
                    } else {
                        versionPreference.setText("unknown");
                    }
                }
            } catch (Exception e) {
                LogUtil.e("AboutActivity", "Exception", e);
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Dispatches on the preference key. It returns true for permission, recommendation, ad
            // and unregister. Every other key returns false, including feedback and revert
            // privacy, which still take their action.
            final String key = preference.getKey();
            if (TextUtils.equals(key, getString(R.string.setting_about_use_permission))) {
                // agreed is 1 when consent is given. Row agreed^1 is preselected: row 0 when
                // consent is on and row 1 when it is off.
                final int agreed = Settings.isCTAAgreed() ? 1 : 0;
                showChoiceDialog(R.array.setting_open_cta, agreed ^ 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Acts only when the chosen row differs from the preselected one. With
                        // consent given, agreed=1 and row 0 is preselected. Picking row 1 gives
                        // 1^1=0 and opens the revert dialog; picking row 0 gives 1 and does
                        // nothing. Without consent, picking row 0 gives 0^0=0 and grants consent.
                        if ((agreed ^ which) == 0) {
                            if (which == 0) {
                                setCtaAgreed(true);
                            } else {
                                showRevertPrivacyDialog();
                            }
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                return true;
            } else if (TextUtils.equals(key, getString(R.string.setting_key_close_recommand))) {
                // Uses the same choice array as the permission item, but here row 1 means closed,
                // so row 1 is preselected when recommendations are closed.
                showChoiceDialog(R.array.setting_open_cta, Settings.isCloseRecommand() ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Settings.setCloseRecommand(which == 1);
                        updateRecommendText(which == 1);  //1 -> close
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                return true;
            } else if (TextUtils.equals(key, getString(R.string.setting_key_close_recommend_ad))) {
                showChoiceDialog(R.array.setting_open_cta, Settings.isCloseRecommendAd() ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Settings.setCloseRecommendAd(which == 1);
                        updateAdText(which == 1);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                return true;
            } else if (TextUtils.equals(key, getString(R.string.setting_key_about_version))
                    || TextUtils.equals(key, getString(R.string.setting_key_about_slogan))) {
                // 版本号和标语点击不做处理
            } else if (TextUtils.equals(key, getString(R.string.setting_key_about_unregister_account))) {
                // 注销账号请求
                Intent intent = new Intent("com.qxr.feed.about_unregister_account");
                AppUtil.startActivity(getContext(), intent);
                return true;
            } else if (TextUtils.equals(key, getString(R.string.setting_feedback))) {
                // Opens the system bug report screen, passing this package name, the app title and
                // category 1 as extras.
                Intent intent = new Intent("miui.intent.action.BUGREPORT");
                intent.putExtra("packageName", "com.qxr.feed");
                intent.putExtra("appTitle", getString(com.kwad.sdk.R.string.app_name));
                intent.putExtra("extra_category", 1);
                startActivity(intent);
            } else if (TextUtils.equals(key, getString(R.string.setting_about_revert_privacy))) {
                // This item is separate from the permission dialog and shows PrivacyRevertDialog
                // instead.
                DialogUtil.showDialog(getContext(), PrivacyRevertDialog.class);
            }
            return false;
        }

        /**
         * Stores only the consent flag, then sends a status-changed broadcast carrying isCtaAgree,
         * then a SHOW_CTA broadcast, and finally refreshes the permission text. Both granting
         * consent and confirming its withdrawal go through here.
         */
        private void setCtaAgreed(boolean isAgreed) {
            Settings.setCTAAgreedOnly(isAgreed);

            Intent intent = new Intent("com.qxr.feed_action_cta_status_changed");
            intent.putExtra("isCtaAgree", isAgreed);
            getActivity().sendBroadcast(intent);
            getActivity().sendBroadcast(new Intent("com.qxr.feed.action.SHOW_CTA"));
            updatePermissionText(isAgreed);
        }

        public void setShowExtraItems(boolean showExtraItems) {
            this.showExtraItems = showExtraItems;
        }

        /**
         * Passes the choice array, the preselected row and the listener to the builder. Every
         * listener in this class dismisses the dialog itself after acting.
         */
        private void showChoiceDialog(int id, int selectedIndex, DialogInterface.OnClickListener onClickListener) {
            k.b builder = new k.b(getActivity());
            builder.a(id, selectedIndex, onClickListener);
            builder.b(R.string.setting_dialog_cancel, null);
            try {
                builder.b();
            } catch (Exception ignore) {
            }
        }
    }
}
