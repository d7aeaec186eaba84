/*
 * Forwards the app's network status events to a Glide connectivity listener. onStart subscribes
 * this object with NetworkUtil, while onStop and onDestroy unsubscribe it. Each status change
 * received in between is passed on as a connected flag to the listener given at construction.
 */
package com.miui.newhome.util.imageloader;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.miui.newhome.util.NetworkUtil;

public class NHConnectivityMonitor implements ConnectivityMonitor, NetworkUtil.NetworkStatusChangeListener {

  public ConnectivityMonitor.ConnectivityListener mConnectivityListener;


  public NHConnectivityMonitor(ConnectivityMonitor.ConnectivityListener listener) {
    this.mConnectivityListener = listener;
  }

  @Override
  public void onStart() {
    NetworkUtil.registerNetWorkStatusChangeListener(this);
  }

  @Override
  public void onStop() {
    NetworkUtil.unRegisterNetWorkStatusChangeListener(this);
  }

  @Override
  public void onDestroy() {
    NetworkUtil.unRegisterNetWorkStatusChangeListener(this);
  }

  @Override
  public void onNetWorkStatusChanged(NetworkUtil.NetWorkStatus netWorkStatus) {
   // A missing listener or a null status drops the event without notifying anyone.
   if(mConnectivityListener != null && netWorkStatus != null) {
     mConnectivityListener.onConnectivityChanged(netWorkStatus.mIsConnected);
   }
  }
}
