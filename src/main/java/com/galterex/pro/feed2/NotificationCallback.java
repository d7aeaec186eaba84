package com.galterex.pro.feed2;

/**
 * Marker interface with no methods; NotificationPresenter implements it.
 */
public interface NotificationCallback {
}
