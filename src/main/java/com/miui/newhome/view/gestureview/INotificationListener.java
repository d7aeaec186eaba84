package com.miui.newhome.view.gestureview;

import android.view.View;

/**
 * Notification hookup; registerListener binds to a NewHomeInnerView.
 */
public interface INotificationListener {
    public void initNotification(View view);

    public void registerListener(NewHomeInnerView innerView);
    public void unRegisterListener();

    public void setIcon(boolean enable);
    public void setVisible(boolean visible);
}
