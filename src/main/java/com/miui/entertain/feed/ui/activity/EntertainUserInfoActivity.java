/*
 * Read-only profile screen showing the account's id, nickname and avatar, with the id copyable to
 * the clipboard. When the user is authorized, the fragment fills the rows from the locally saved
 * account. If none is saved, it asks a UserInfoPresenter to load details, which arrive through
 * onLoadDetailSuccess. It also fires a server request to update account info, whose result is not
 * used. The nickname and avatar rows are disabled, so only the id row acts on a click.
 */
package com.miui.entertain.feed.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;

import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;
import com.miui.newhome.business.presenter.circle.IUserInfoPresenter;
import com.miui.newhome.business.presenter.circle.IUserInfoView;
import com.miui.newhome.business.presenter.circle.UserInfoPresenter;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.PermissionUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.ImagePreference;
import com.qxr.feed.R;

import miuix.preference.TextPreference;
import miuix.preference.PreferenceFragment;

public class EntertainUserInfoActivity extends SettingBaseActivity {
    public static final String ACTION = "com.qxr.feed.entertain.action.USER_INFO";

    @Override
    public String getFragmentTag() {
        return "EntertainUserInfoFragment";
    }

    @Override
    public PreferenceFragment createFragmentInstance() {
        return EntertainUserInfoFragment.getInstance();
    }

    public static class EntertainUserInfoFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, IUserInfoView, Preference.OnPreferenceChangeListener {
        public static final String TAG = "EntertainUserInfoFragment";
        private TextPreference mPreMiId;
        private TextPreference mPreNickname;
        private ImagePreference mPreAvatar;
        private ClipboardManager mClipboardManager;
        private IUserInfoPresenter mPresenter;

        public static EntertainUserInfoFragment getInstance() {
            return new EntertainUserInfoFragment();
        }

        @Override
        public void setPresenter(IUserInfoPresenter presenter) {
            this.mPresenter = presenter;
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            this.setPreferencesFromResource(R.xml.entertain_user_info_preferences, rootKey);
            // Created before any load so that loadUserDetail below has a target; setPresenter can
            // replace it later.
            this.mPresenter = new UserInfoPresenter(this);
            this.mPreNickname = (TextPreference) this.findPreference(this.getString(R.string.key_user_info_nickname));
            this.mPreMiId = (TextPreference) this.findPreference(this.getString(R.string.key_user_info_mi_id));
            this.mPreAvatar = (ImagePreference) this.findPreference(this.getString(R.string.key_user_info_avatar));
            this.mPreMiId.setOnPreferenceClickListener(this);
            this.mPreNickname.setOnPreferenceClickListener(this);
            // Disabled rows still show their text but ignore taps, which leaves the id row as the
            // only active one.
            this.mPreNickname.setEnabled(false);
            this.mPreAvatar.setEnabled(false);
            // When not authorized, nothing is filled and no request is made, so the rows keep
            // their defaults from the XML.
            if (AccountLoginManager.isAuthorized()) {
                User user = AccountLoginManager.getSavedAccount();
                // The saved account is reshaped into a UserDetailInfo so that both paths share
                // setUserInfoView.
                if (user != null) {
                    this.mPreMiId.setText(user.getXiaomiId());
                    UserDetailInfo userInfo = new UserDetailInfo();
                    userInfo.setAvatar(user.getUserAvatar());
                    userInfo.setName(user.getUserName());
                    this.setUserInfoView(userInfo);
                } else {
                    // This load is asynchronous: the nickname and avatar stay empty until
                    // onLoadDetailSuccess delivers the details.
                    this.mPresenter.loadUserDetail(AccountUtil.getUserd());
                }

                Request request = Request.get();
                NetApi.getApi().updateMiIdUserInfo(request).enqueue(new HttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        aBoolean.booleanValue();
                    }

                    @Override
                    public void onFailure(String s) {
                    }
                });
            }

        }

        private void setUserInfoView(UserDetailInfo userDetailInfo) {
            // Null details leave the rows untouched.
            if (userDetailInfo != null) {
                this.mPreAvatar.setRightImage(userDetailInfo.getAvatar(), true);
                this.mPreNickname.setText(userDetailInfo.getName());
            }
        }

        @Override
        public void saveInfoSuccess(String type, String info) {

        }

        @Override
        public void saveInfoFailed(String failMsg) {

        }

        @Override
        public void onLoadDetailSuccess(UserDetailInfo userDetailInfo) {
            this.setUserInfoView(userDetailInfo);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Only the id row is handled; a click on any other row does nothing here.
            if (TextUtils.equals(preference.getKey(), this.getString(R.string.key_user_info_mi_id))) {
                if (TextUtils.isEmpty(this.mPreMiId.getText())) {
                    return false;
                }

                // Without clipboard permission, a dialog is shown and nothing is copied.
                if (!PermissionUtil.isWriteClipboardAllowed(this.getActivity())) {
                    PermissionUtil.showWriteClipboardPermDialog(this.getActivity());
                    return false;
                }

                // Created lazily on the first copy and reused afterwards.
                if (this.mClipboardManager == null) {
                    this.mClipboardManager = (ClipboardManager) this.getActivity().getSystemService("clipboard");
                }

                // Example: an id row showing 12345 puts a plain-text clip labelled miId with text
                // 12345 on the clipboard, then shows a success toast if the permission still
                // holds.
                String miid = this.mPreMiId.getText().toString();
                if (!TextUtils.isEmpty(miid)) {
                    ClipData miId = ClipData.newPlainText("miId", miid);
                    this.mClipboardManager.setPrimaryClip(miId);
                    if (PermissionUtil.isWriteClipboardAllowed(this.getActivity())) {
                        ToastUtil.show(this.getActivity(), this.getString(R.string.user_info_copy_success));
                    }
                }
            }

            // Returning false leaves the click unconsumed, so the framework's default handling for
            // the row still runs.
            return false;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning false rejects any new value, so the preference does not store it.
            return false;
        }

        @Override
        public String getPath() {
            return null;
        }

    }
}
