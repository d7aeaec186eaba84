/*
 * Sends privacy requests through NetApi and relays their lifecycle events to an optional
 * PrivacyCallback. Each request is built with Request.get() and enqueued with a
 * ForwardingCallback, which logs each event and forwards it. checkVersionUpdate hands its response
 * to PrivacyUpdateCallback. That callback reads syncOnly to choose between syncing the agreement
 * back through fetchPrivacyUpdate and showing an update dialog. fetchPrivacyUpdate also stores in
 * Settings whether the server confirmed the sync.
 */
package com.galterex.pro.privacy;

import android.content.Context;

import com.miui.newhome.base.Settings;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.SearchUtil;

public class PrivacyPresenter implements PrivacyRequester{
    /**
     * Null when built with the no-arg constructor; every forwarding method checks it before
     * calling.
     */
    private PrivacyCallback callback;
    /**
     * Package-visible so PrivacyUpdateCallback can read it when the response arrives, so set it
     * before calling checkVersionUpdate.
     */
    boolean syncOnly;

    public PrivacyPresenter() {
    }

    public PrivacyPresenter(PrivacyCallback callback) {
        this.callback = callback;
    }

    public void setSyncOnly(boolean syncOnly) {
        this.syncOnly = syncOnly;
    }

    @Override
    public void reportPrivacyAgreement(String privacyVersionCode, String privacyUrl) {
        Request request = Request.get();
        request.put("privacyVersionCode", privacyVersionCode);
        request.put("privacyUrl", privacyUrl);
        request.put("language", SearchUtil.getLanguage());
        request.put("region", SearchUtil.getRegion());
        // The reported agreement goes to the cancelPrivacy endpoint, and only the forwarding
        // callback handles the result.
        NetApi.getApi().cancelPrivacy(request).enqueue(new ForwardingCallback<>());
    }

    public void checkVersionUpdate(Context context, String currVersion) {
        Request request = Request.get();
        request.put("currVersion", currVersion);
        NetApi.getApi().updatePrivacy(request).enqueue(new PrivacyUpdateCallback(this, context));
    }

    @Override
    public void fetchPrivacyUpdate(String privacyVersionCode, String privacyUrl) {
        Request request = Request.get();
        request.put("privacyVersionCode", privacyVersionCode);
        request.put("privacyUrl", privacyUrl);
        request.put("language", SearchUtil.getLanguage());
        request.put("region", SearchUtil.getRegion());
        NetApi.getApi().agreePrivacy(request).enqueue(new ForwardingCallback<Boolean>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A failed request records the agreement as not synced.
                Settings.setPrivacyUpdateAgreeSynced(false);
            }

            @Override
            public void onSuccess(Boolean data) {
                super.onSuccess(data);
                // The declared type is already Boolean, so this only catches a null body, and then
                // nothing is stored.
                if (!(data instanceof Boolean)) {
                    LogUtil.w("PrivacyPresenter", "onSuccess: require Boolean, but is " + data);
                    return;
                }
                Settings.setPrivacyUpdateAgreeSynced(data);
            }
        });
    }

    class ForwardingCallback<T> extends HttpCallback<T> {
        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            LogUtil.d("PrivacyPresenter", "onFailure() called with: msg = ["+msg+"]");
            if (callback != null) {
                callback.onFailure(msg);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            LogUtil.d("PrivacyPresenter", "onFinish() called");
            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            LogUtil.d("PrivacyPresenter", "onStart() called");
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onSuccess(T data) {
            // Unlike the other overrides, this one does not call super.onSuccess.
            LogUtil.d("PrivacyPresenter", "onSuccess() called with: data = ["+data+"]");
            if (callback != null) {
                callback.onSuccess(data);
            }
        }
    }


}
