/*
 * Binder contract for calls from the host into the feed process. Each interface method has its own
 * transaction code. TransmitStub is extended by the serving side and unpacks each incoming Parcel
 * in onTransact, then calls the matching abstract method. asInterface gives a caller either that
 * stub directly, when it lives in the same process, or a Proxy that packs the arguments and
 * transacts synchronously. Both sides must agree on DESCRIPTOR, on the codes and on the order in
 * which each method's arguments are written and read.
 */
package com.galterex.pro.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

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

        /**
         * Client side for a binder that belongs to another process. Every method writes the
         * interface token and then its arguments in a fixed order, and the matching onTransact
         * case reads them back in that same order, so reordering writes on one side alone
         * scrambles the arguments.
         */
        private static class Proxy implements TransmitInterface {
            private IBinder remote;
            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy itself, so handing it on passes
                // the real connection.
                return this.remote;
            }

            @Override
            public void notifyFeedShowState(boolean isMainFeed, boolean isShowing) {
                Parcel _data = Parcel.obtain();
                // The token goes first because every onTransact case calls enforceInterface before
                // reading anything else; a call without the right token is rejected there with a
                // SecurityException.
                _data.writeInterfaceToken(DESCRIPTOR);
                // Booleans travel as ints, 1 for true and 0 for false, and the stub treats any
                // non-zero value as true.
                _data.writeInt(isMainFeed ? 1 : 0);
                _data.writeInt(isShowing ? 1 : 0);
                call(TRANSACTION_notifyFeedShowState, _data);
            }

            @Override
            public void loginSuccess() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                call(TRANSACTION_loginSuccess, _data);
            }

            @Override
            public void trackOneTrack(String eventName, Map map) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(eventName);
                // writeMap stores each entry with its value's type; the stub reads it back with
                // readHashMap, so any Map implementation given here arrives as a HashMap.
                _data.writeMap(map);
                call(TRANSACTION_trackOneTrack, _data);
            }

            @Override
            public void trackAdOneTrack(String eventName, Map map, List trackUrls) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(eventName);
                _data.writeMap(map);
                // The list is written with writeList and arrives as an ArrayList through
                // readArrayList on the stub.
                _data.writeList(trackUrls);
                call(TRANSACTION_trackAdOneTrack, _data);
            }

            @Override
            public void trackEntertainFilters(int style) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(style);
                call(TRANSACTION_trackEntertainFilters, _data);
            }

            @Override
            public void trackNetAvaliable(String extra) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(extra);
                call(TRANSACTION_trackNetAvaliable, _data);
            }

            @Override
            public void trackOneTrackFinally(String appId, Map params, int style) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(appId);
                _data.writeMap(params);
                _data.writeInt(style);
                call(TRANSACTION_trackOneTrackFinally, _data);
            }

            @Override
            public void trackPlainTextEvent(String eventName, String extra) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(eventName);
                _data.writeString(extra);
                call(TRANSACTION_trackPlainTextEvent, _data);
            }

            @Override
            public void prerenderUrls(String[] urls) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                // A null array is written as a length of -1, and createStringArray on the stub
                // then hands null to the method.
                _data.writeStringArray(urls);
                call(TRANSACTION_prerenderUrls, _data);
            }

            @Override
            public void prefetchUrls(String[] urls) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeStringArray(urls);
                call(TRANSACTION_prefetchUrls, _data);
            }

            @Override
            public void preloadUrls(String[] urls) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeStringArray(urls);
                call(TRANSACTION_preloadUrls, _data);
            }

            @Override
            public void setDebugModeEnabled(boolean enabled) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(enabled ? 1 : 0);
                call(TRANSACTION_setDebugModeEnabled, _data);
            }

            @Override
            public void trackSensorData(String type, String data) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(type);
                _data.writeString(data);
                call(TRANSACTION_trackSensorData, _data);
            }

            // Sends the call and waits for its reply; a remote failure is rethrown.
            private void call(int code, Parcel _data) {
                Parcel _reply = Parcel.obtain();
                try {
                    // Flags of 0 make the call synchronous: the caller blocks until the stub's
                    // onTransact has run and filled the reply.
                    remote.transact(code, _data, _reply, 0);
                    // When the stub wrote writeNoException, this reads that marker and returns
                    // quietly; if an exception was written into the reply instead, it is rethrown
                    // here in the caller's process.
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrowUnchecked(e);
                } finally {
                    // Both parcels are recycled whatever the outcome, so a Proxy method must not
                    // touch _data after passing it to call.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // The interface methods declare no checked exceptions, so remote failures are rethrown unchecked.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // The declared RuntimeException return type lets callers write "throw
                // rethrowUnchecked(e)", so the compiler sees the branch end; the method itself
                // never returns.
                throw (T) thrown;
            }
        }

        /**
         * The same string is written as the token by the Proxy, checked by enforceInterface, and
         * registered by attachInterface, so it must be identical in both processes.
         */
        private static final String DESCRIPTOR = "com.galterex.pro.ipc.TransmitInterface";

        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow the method order, from
         * notifyFeedShowState at +0 to trackSensorData at +12. Proxy and stub switch on the same
         * constants, so changing one value breaks calls between processes that don't share it.
         */
        static final int TRANSACTION_notifyFeedShowState = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_loginSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_trackOneTrack = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_trackAdOneTrack = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_trackEntertainFilters = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_trackNetAvaliable = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_trackOneTrackFinally = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_trackPlainTextEvent = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_prerenderUrls = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_prefetchUrls = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_preloadUrls = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setDebugModeEnabled = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_trackSensorData = (IBinder.FIRST_CALL_TRANSACTION + 12);

        public TransmitStub() {
            // Registering the stub under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it, so callers in the same process skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The stub behind a binder of this process; a proxy that transacts with any other binder.
         */
        public static TransmitInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the stub is returned as it is: calls are plain Java calls and
            // the maps, lists and arrays reach the implementation without going through a Parcel.
            if (iin instanceof TransmitInterface) {
                return (TransmitInterface) iin;
            }
            // Any other binder, including one of this interface that lives in another process,
            // gets a fresh Proxy; queryLocalInterface finds nothing for it.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This class loader resolves the value types inside the maps and lists read below;
            // types it cannot load fail while the parcel is read.
            ClassLoader cl = this.getClass().getClassLoader();
            switch (code) {
                // Answers the descriptor query that Binder sends with INTERFACE_TRANSACTION,
                // without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_notifyFeedShowState: {
                    // The token must be read and checked before any argument, because the Proxy
                    // wrote it first; a mismatch throws before the method runs.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    boolean _arg1 = 0 != data.readInt();
                    this.notifyFeedShowState(_arg0, _arg1);
                    // This marker is what lets readException in Proxy.call return without
                    // throwing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loginSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.loginSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_trackOneTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The map comes back as a HashMap whatever type the caller passed.
                    Map _arg1 = data.readHashMap(cl);
                    this.trackOneTrack(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_trackAdOneTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    Map _arg1 = data.readHashMap(cl);
                    // The list comes back as an ArrayList, read with the same class loader as the
                    // map before it.
                    List _arg2 = data.readArrayList(cl);
                    this.trackAdOneTrack(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_trackEntertainFilters: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.trackEntertainFilters(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_trackNetAvaliable: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.trackNetAvaliable(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_trackOneTrackFinally: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    Map _arg1 = data.readHashMap(cl);
                    int _arg2 = data.readInt();
                    this.trackOneTrackFinally(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_trackPlainTextEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.trackPlainTextEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_prerenderUrls: {
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArray returns null when the Proxy wrote a null array, so the
                    // implementation must accept a null argument.
                    String[] _arg0 = data.createStringArray();
                    this.prerenderUrls(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_prefetchUrls: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0 = data.createStringArray();
                    this.prefetchUrls(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_preloadUrls: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0 = data.createStringArray();
                    this.preloadUrls(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDebugModeEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    this.setDebugModeEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_trackSensorData: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.trackSensorData(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above fall through to Binder's own handling, which deals with the
            // system transactions and otherwise returns false.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
