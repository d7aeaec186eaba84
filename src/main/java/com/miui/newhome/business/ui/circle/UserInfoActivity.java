/*
 * Shows the signed-in account's avatar, nickname and Mi ID as a preference screen, optionally
 * ending in a logout button. The activity creates the fragment and passes the intent's
 * entrance_show flag as a fragment argument; onCreateView reads it back to decide whether to
 * append the button. onCreatePreferences fills the rows either from the saved account or through
 * the presenter, and both paths end in setUserInfoView. Tapping the Mi ID row copies it to the
 * clipboard when that is permitted. When the intent carries key_model, the activity forwards
 * straight to EditUserInfoActivity and closes.
 */
package com.miui.newhome.business.ui.circle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.miui.newhome.base.Settings;
import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.presenter.circle.IUserInfoPresenter;
import com.miui.newhome.business.presenter.circle.IUserInfoView;
import com.miui.newhome.business.presenter.circle.UserInfoPresenter;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.PermissionUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.ImagePreference;
import com.miui.newhome.view.SpecialTextPreference;
import com.galterex.pro.settings.AccountLogoutHelper;
import com.qxr.feed.R;

import miuix.preference.TextPreference;
import miuix.preference.PreferenceFragment;

public class UserInfoActivity extends SettingBaseActivity {

    @Override
    public PreferenceFragment createFragmentInstance() {
        UserInfoPreferenceFragment fragment = UserInfoPreferenceFragment.getInstance();
        if (getIntent() != null) {
            Bundle bundle = new Bundle();
            // A missing extra reads as false, so the logout button appears only when the caller
            // asks for it.
            bundle.putBoolean("entrance_show", getIntent().getBooleanExtra("entrance_show", false));
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exposure is reported on every create, including the case below that forwards to the
        // editor and finishes at once.
        OneTrackEvents.reportMePageExpose("me_info");
        // The user page's edit entry hands its detail on to the editor, whose key_result goes back to the user page.
        if (getIntent().hasExtra("key_model")) {
            // putExtras copies every extra, key_model included, and finish keeps this screen off
            // the back stack behind the editor.
            startActivity(new Intent(this, EditUserInfoActivity.class).putExtras(getIntent()).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            finish();
        }
    }

    @Override
    protected boolean checkActivityOnTop() {
        return true;
    }

    @Override
    public String getFragmentTag() {
        return "UserInfoFragment";
    }

    /**
     * Acts both as the click listener for the Mi ID row and as the IUserInfoView that receives the
     * presenter's detail and save callbacks.
     */
    public static class UserInfoPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, IUserInfoView {

        private IUserInfoPresenter presenter;

        private ImagePreference avatarPref;
        private SpecialTextPreference nicknamePref;
        private TextPreference miIdPref;

        private ClipboardManager clipboardManager;
        private String avatarUrl;

        public static UserInfoPreferenceFragment getInstance() {
            return new UserInfoPreferenceFragment();
        }

        @Override
        public String getPath() {
            return null;
        }

        @Override
        public void setPresenter(IUserInfoPresenter p) {
            presenter = p;
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The preferences must be inflated before the findPreference calls below; each cast
            // assumes the XML declares that preference type under that key.
            setPreferencesFromResource(R.xml.user_info_preference, rootKey);
            // The presenter is created here, so it replaces any presenter handed in earlier
            // through setPresenter.
            presenter = new UserInfoPresenter(this);

            avatarPref = (ImagePreference) findPreference(getString(R.string.key_user_info_avatar));
            // The avatar and nickname rows are display only; the Mi ID row is the only one given a
            // click listener.
            avatarPref.setEnabled(false);

            nicknamePref = (SpecialTextPreference) findPreference(getString(R.string.key_user_info_nickname));
            nicknamePref.setEnabled(false);

            miIdPref = (TextPreference) findPreference(getString(R.string.key_user_info_mi_id));
            miIdPref.setOnPreferenceClickListener(this);

            // When not authorized, the rows keep their XML defaults and no request is made.
            if (AccountLoginManager.isAuthorized()) {
                User user = AccountLoginManager.getSavedAccount();

                // A saved account fills all three rows locally; without one, only avatar and
                // nickname can be filled later by the presenter, and the Mi ID row stays unset.
                if (user != null) {
                    miIdPref.setText(user.getXiaomiId());

                    UserDetailInfo userDetailInfo = new UserDetailInfo();
                    userDetailInfo.setAvatar(user.getUserAvatar());
                    userDetailInfo.setName(user.getUserName());
                    setUserInfoView(userDetailInfo);
                } else {
                    presenter.loadUserDetail(AccountUtil.getUserd());
                }

                Settings.setUserInfoAutoSync(true);
                if (Settings.isUserInfoAutoSync()) {
                    Request refreshAccount = Request.get();
                    // Both callbacks are empty, so the outcome of this request never changes what
                    // the screen shows.
                    NetApi.getApi().updateMiIdUserInfo(refreshAccount).enqueue(new HttpCallback<Boolean>() {
                        @Override
                        public void onFailure(String message) {

                        }

                        @Override
                        public void onSuccess(Boolean result) {

                        }
                    });
                }
            }
        }

        /**
         * A null detail is ignored, leaving the rows with whatever they showed before.
         */
        private void setUserInfoView(UserDetailInfo userDetailInfo) {
            if (userDetailInfo != null) {
                avatarPref.setRightImage(userDetailInfo.getAvatar(), true);
                nicknamePref.setRightText(userDetailInfo.getName());
            }
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            // getArguments is null when the fragment was created without arguments, which counts
            // as no entrance.
            boolean entrance = getArguments() != null && getArguments().getBoolean("entrance_show", false);
            // The button is appended only when the fragment's root view is a LinearLayout; any
            // other root gets no logout button.
            if (entrance && view instanceof LinearLayout) {
                // Inflated without a parent, so the view gets its layout params from addView
                // below.
                View itemView = inflater.inflate(R.layout.settings_logout_button, null);
                TextView logoutView = itemView.findViewById(R.id.button_logout);
                logoutView.setTextColor(getContext().getColor(R.color.dialog_delete_focus_text));
                logoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLogoutDialog();
                    }
                });
                ((LinearLayout) view).addView(itemView);
            }
            return view;
        }

        @Override
        public void onLoadDetailSuccess(UserDetailInfo detailInfo) {
            // Routes the presenter's loaded detail through the same path as the saved-account
            // case.
            setUserInfoView(detailInfo);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Only the Mi ID row is handled, and false is returned in every case so default
            // preference handling still runs.
            if (TextUtils.equals(preference.getKey(), getString(R.string.key_user_info_mi_id))) {
                // An empty Mi ID copies nothing and asks for no permission.
                if (TextUtils.isEmpty(miIdPref.getText())) {
                    return false;
                }
                // Without clipboard permission nothing is copied; the permission dialog is shown
                // instead.
                if (PermissionUtil.isWriteClipboardAllowed(getActivity())) {
                    // The clipboard service is looked up once and kept for later taps.
                    if (clipboardManager == null) {
                        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    }
                    String copyStr = miIdPref.getText().toString();
                    if (!TextUtils.isEmpty(copyStr)) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("miId", copyStr));
                        if (PermissionUtil.isWriteClipboardAllowed(getActivity())) {
                            ToastUtil.show(getActivity(), getString(R.string.user_info_copy_success));
                        }
                    }
                } else {
                    PermissionUtil.showWriteClipboardPermDialog(getActivity());
                }
            }
            return false;
        }

        @Override
        public void saveInfoFailed(String info) {
            ToastUtil.show(getActivity(), info);
        }

        @Override
        public void saveInfoSuccess(String key, String content) {
            // Only the avatar and userName keys update a row; any other key is ignored.
            switch (key) {
                case "avatar":
                    avatarPref.setRightImage(avatarUrl, true);
                    break;
                case "userName":
                    nicknamePref.setRightText(content);
                    break;
            }
        }

        /**
         * The lambda given with setting_logout logs the account out through AccountLogoutHelper
         * and then finishes the host activity if the fragment is still attached; the one given
         * with setting_dialog_cancel does nothing.
         */
        public void showLogoutDialog() {
            final miuix.appcompat.app.k.b builder = new miuix.appcompat.app.k.b(getContext());
            builder.b(getContext().getResources().getString(R.string.setting_logout_title));
            builder.a(getContext().getResources().getString(R.string.setting_logout_message));
            builder.d(R.string.setting_logout, (dialog, which) -> {
                (new AccountLogoutHelper()).logout(getContext(), true, false);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
            builder.b(R.string.setting_dialog_cancel, (dialog, which) -> {
            });
            builder.a(true);
            // Any exception while showing is swallowed, so the dialog simply does not appear.
            try {
                builder.a().show();
            } catch (Exception e) {
            }
        }

        @Override
        public String getOneTrackPath() {
            return "user_detail";
        }
    }
}
