/*
 * Posted to the main thread by DispatchingCallback to deliver a failure to the wrapped callback,
 * passing the ProxyCall as the call argument.
 */
package com.miui.newhome.network;

class FailureRunnable implements Runnable {
    final Throwable throwable;
    final DispatchingCallback dispatchingCallback;

    FailureRunnable( DispatchingCallback dispatchingCallback,Throwable throwable) {
        this.dispatchingCallback =dispatchingCallback;
        this.throwable = throwable;
    }

    @Override
    public void run() {
                dispatchingCallback.callback.onFailure(dispatchingCallback.proxyCall,throwable);
    }
}
