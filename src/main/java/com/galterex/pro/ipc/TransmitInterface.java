package com.galterex.pro.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;
import java.util.Map;

/**
 * Calls that the host makes into the feed process through the bound transmit service: feed
 * visibility, login, tracking events and url warm-up.
 */
public interface TransmitInterface extends IInterface {
    void notifyFeedShowState(boolean isMainFeed, boolean isShowing);

    void loginSuccess();

    void trackOneTrack(String eventName, Map map);

    void trackAdOneTrack(String eventName, Map map, List trackUrls);

    void trackEntertainFilters(int style);

    void trackNetAvaliable(String extra);

    void trackOneTrackFinally(String appId, Map params, int style);

    void trackPlainTextEvent(String eventName, String extra);

    void prerenderUrls(String[] urls);

    void prefetchUrls(String[] urls);

    void preloadUrls(String[] urls);

    void setDebugModeEnabled(boolean enabled);

    void trackSensorData(String type, String data);

    abstract class TransmitStub extends Binder implements TransmitInterface {
        private static final String DESCRIPTOR = "com.galterex.pro.ipc.TransmitInterface";

        public TransmitStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The stub behind a binder of this process; null for any other binder.
         */
        public static TransmitInterface asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof TransmitInterface ? (TransmitInterface) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
