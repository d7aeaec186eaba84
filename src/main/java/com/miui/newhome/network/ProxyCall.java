/*
 * A Retrofit Call that forwards to a delegate. It adds a gate before sending, dispatches results
 * through DispatchingCallback, and handles 401 responses. doEnqueue refuses to send until CTA is
 * agreed or basic mode is on. Results come back through DispatchingCallback, which calls
 * handleUnauthorized before each delivered response.
 */
package com.miui.newhome.network;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.model.account.AccountHelper;
import com.miui.newhome.network.exception.NHNetWorkUnAvailableException;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;

import java.io.IOException;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;

public class ProxyCall<T> implements retrofit2.Call<T> {

    /**
     * Also read by DispatchingCallback to check cancellation.
     */
    final Call<T> delegate;
    /**
     * Per-instance flag; once set, later 401 responses on the same call do not trigger another
     * logout.
     */
    private boolean unauthorizedHandled;

    ProxyCall(Call<T> call) {
        delegate = call;
    }

    public void doEnqueue(boolean runOnMainThread, final Callback<T> callback) {
        checkNotNull(callback, "callback == null");
        // The rejection is delivered synchronously on the calling thread, bypassing
        // DispatchingCallback.
        if (!Settings.isCTAAgreed() && !BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            callback.onFailure(this, new NHNetWorkUnAvailableException("cta not agreed"));
            return;
        }
        // Without an application object, the method returns and the callback is never invoked.
        if (ApplicationUtil.getApplication() == null) {
            return;
        }
        delegate.enqueue(new DispatchingCallback(this,runOnMainThread,callback));
    }


    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public void enqueue(Callback<T> callback) {
        // The plain Retrofit entry point posts results to the main thread.
        doEnqueue(false, callback);
    }

    @Override
    public retrofit2.Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public okhttp3.Request request() {
        return delegate.request();
    }

    @Override
    public Call<T> clone() {
        // The clone is a plain ProxyCall even when this instance is an EasyHttpCall.
        return new ProxyCall(delegate.clone());
    }

    @Override
    public Timeout timeout() {
        return null;
    }

    static <T> T checkNotNull(@Nullable T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public void handleUnauthorized(retrofit2.Response<T> response) {
        // Only status 401 triggers the flow: log out, refresh the session, then broadcast the
        // retry action locally.
        if (response.code() == 401) {
            LogUtil.d("HttpCall", "response code: 401");
            if (!unauthorizedHandled) { // 避免多次同时调用
                unauthorizedHandled = true;
                AccountHelper.logout(new AccountHelper.TokenCallback() {
                    @Override
                    public void onLogoutDone() {
                        NetApi.refreshSession(() -> LocalBroadcastManager.getInstance(ApplicationUtil.getApplication()).sendBroadcast(new Intent("com.qxr.feedaction_401_retry")));
                    }
                });
            }
        }
    }


}
