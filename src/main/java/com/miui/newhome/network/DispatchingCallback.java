/*
 * Wraps a Retrofit callback so results reach the caller with the ProxyCall, not the raw delegate,
 * as the call argument. Each result is delivered either on the thread the delegate reports on or
 * posted to the main thread through ThreadDispatcher. Before a response is handed over, the
 * delegate's cancel state is checked and ProxyCall gets to react to a 401.
 */
package com.miui.newhome.network;

import com.miui.newhome.util.ThreadDispatcher;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;

class DispatchingCallback implements Callback {
    final ProxyCall proxyCall;
    /**
     * When true, results are delivered on the delegate's callback thread; when false, each is
     * posted to the main thread first.
     */
    final boolean direct;
    final Callback callback;

    DispatchingCallback(ProxyCall proxyCall, boolean direct, Callback callback) {
        this.proxyCall = proxyCall;
        this.direct = direct;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (direct) {
            callback.onFailure(proxyCall,t);
        } else {
            ThreadDispatcher.getInstance().postToMainThread(new FailureRunnable(this,t));
        }
    }

    @Override
    public void onResponse(Call call, retrofit2.Response response) {
        if (direct) {
            dispatchResponse(response);
        } else {
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                dispatchResponse(response);
            });
        }
    }

    private void dispatchResponse(retrofit2.Response response) {
        // This check runs when the response is delivered. A call canceled after the response
        // arrived, but before the posted runnable ran, still ends in onFailure rather than
        // onResponse.
        if (proxyCall.delegate.isCanceled()) {
            // Emulate OkHttp's behavior of throwing/delivering an IOException on cancellation.
            callback.onFailure(proxyCall, new IOException("Canceled"));
        } else {
            // Runs before the caller's onResponse, so a 401 starts logout handling even if the
            // caller ignores the status.
            proxyCall.handleUnauthorized(response);
            callback.onResponse(proxyCall, response);
        }
    }
}
