/*
 * Preference row that shows the signed-in account in a login view and refreshes it from the
 * server. Binding creates a presenter and draws the row. Drawing shows the locally saved account
 * first and then, when online, asks the presenter for the latest user, whose answer comes back
 * through onLoadUserInfoSuccess. That callback repaints only when the server user differs from the
 * saved one, saves it in the background, and reports an incomplete user to the logout callback.
 * Two flags decide whether a later bind draws again.
 */
package com.miui.entertain.feed.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.miui.entertain.feed.presenter.EntertainSettingContract;
import com.miui.entertain.feed.presenter.SettingPresenter;
import com.miui.entertain.feed.view.LoginView;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.qxr.feed.R;

public class UserInfoPreference extends Preference implements EntertainSettingContract.View {
    private static final String TAG = "UserInfoPreference";
    private LoginView mLoginView;
    private SettingPresenter mPresenter;
    /**
     * Set only after the sync request succeeds, so a failed sync is tried again on the next
     * updateView of this instance.
     */
    private boolean hasUpdateMiIdUserInfo;
    /**
     * initViewFlag marks that the first bind has drawn the row; updateViewFlag, set through
     * isUpdateView, lets later binds draw again.
     */
    private boolean initViewFlag = false;
    private boolean updateViewFlag = false;
    /**
     * Account shown from local storage; it is compared against the server result to skip repaints
     * that change nothing, and it is cleared on logout.
     */
    private User mStoreUser;
    private String mUserId;

    public interface LogOutCallBack {
        void callBack(boolean isLogOut);
    }

    private LogOutCallBack callBack;

    public UserInfoPreference(Context context) {
        this(context, null);
    }

    public UserInfoPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public UserInfoPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(PreferenceViewHolder holder) {
        // Looked up on every bind, even when drawing is skipped, so mLoginView refers to the view
        // held by the latest holder.
        mLoginView = ((LoginView) holder.findViewById(R.id.login));
        // The first bind always draws; repeat binds draw only after isUpdateView(true).
        if (initViewFlag && !updateViewFlag) return;
        updateView();
        if (!initViewFlag) {
            initViewFlag = true;
        }
    }

    private void showLogoutUI() {
        User user = new User();
        mLoginView.setUser(user);
        mStoreUser = null;
    }


    public void isUpdateView(boolean isUpdate) {
        updateViewFlag = isUpdate;
    }


    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // A fresh presenter is made on each bind, before initView, because updateView calls it.
        mPresenter = new SettingPresenter(this);
        initView(holder);
    }

    @Override
    public void onLoadUserInfoSuccess(User result) {
        // A null user, or one missing a name or id, is reported to the callback as logged out; a
        // non-null incomplete user still goes on to be compared and shown below.
        if (result == null || TextUtils.isEmpty(result.getUserName()) || TextUtils.isEmpty(result.getXiaomiId())) {
            if (callBack != null) {
                callBack.callBack(true);
            }
        }
        mUserId = result != null ? result.getUserId() : null;
        if (result == null) return;
        // With no saved account mStoreUser is null, so any non-null result is shown; saving the
        // account runs off the calling thread.
        if (!result.equals(mStoreUser)) {
            mLoginView.setUser(result);
            ThreadDispatcher.getInstance().runInBackground(() -> AccountLoginManager.saveAccount(result));
        }
    }

    public void setCallBack(LogOutCallBack callBack) {
        this.callBack = callBack;
    }

    public void updateView() {
        if (AccountLoginManager.isAuthorized()) {
            mStoreUser = AccountLoginManager.getSavedAccount();
            mLoginView.setUser(mStoreUser);
            // When offline, the saved account stays on screen and no request is made, including
            // the sync below.
            if (!NetworkUtil.isNetWorkConnected(getContext())) return;
            mPresenter.requestUserInfo();
            // The sync is sent only while the auto-sync setting is on, and only until one call has
            // succeeded for this instance.
            if (Settings.isUserInfoAutoSync() && !hasUpdateMiIdUserInfo) {
                Request request = Request.get();
                NetApi.getApi().updateMiIdUserInfo(request)
                        .enqueue(new HttpCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                hasUpdateMiIdUserInfo = true;
                            }

                            @Override
                            public void onFailure(String failMsg) {
                            }
                        });
            }
        } else {
            showLogoutUI();
        }
    }
}
