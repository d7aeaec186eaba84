/*
 * Defines a Binder IPC contract with three calls: register a user-info callback, start a live
 * session, and read an integer status. Stub.asInterface turns an IBinder into either the
 * in-process implementation or a Proxy. The Proxy packs each call into a Parcel and transacts it.
 * On the receiving side, the Stub's onTransact decodes the call by transaction code and invokes
 * the concrete implementation. Both ends rely on the same DESCRIPTOR and transaction constants.
 */
package com.miui.newhome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITTLiveService extends IInterface {
    void registerCallback(ITTOpenUserInfoCallback callback);

    void startLive();

    int getStatus();

    abstract class Stub extends Binder implements ITTLiveService {

        private static class Proxy implements ITTLiveService {
            private IBinder remote;
            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Sends the callback's binder rather than the object, so the service can call back
             * across processes. A null callback goes out as a null binder, and Stub.asInterface on
             * the receiving side turns it back into null.
             */
            public void registerCallback(ITTOpenUserInfoCallback callback) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                        remote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                        // Rethrows here any exception the service wrote into the reply instead of
                        // a no-exception header.
                        _reply.readException();
                    } finally {
                        // Recycling in finally returns both parcels to the pool even when transact
                        // throws.
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrowUnchecked(e);
                }
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void startLive() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        remote.transact(TRANSACTION_startLive, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrowUnchecked(e);
                }
            }

            @Override
            public int getStatus() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        remote.transact(TRANSACTION_getStatus, _data, _reply, 0);
                        _reply.readException();
                        // The int is read after the exception header, matching the
                        // writeNoException then writeInt order in onTransact.
                        return _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrowUnchecked(e);
                }
            }

            // The interface methods declare no checked exceptions, so remote failures are rethrown unchecked.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // The unchecked cast lets the original RemoteException be thrown unwrapped. The
                // RuntimeException return type only lets callers write throw so the compiler sees
                // the branch end.
                throw (T) thrown;
            }
        }

        private static final String DESCRIPTOR = "com.miui.newhome.ITTLiveService";

        /**
         * Codes are numbered in a different order from the method declarations. Proxy and
         * onTransact agree only because both use these constants.
         */
        static final int TRANSACTION_startLive = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one is registered under
         * DESCRIPTOR, and otherwise a Proxy.
         */
        public static ITTLiveService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITTLiveService) {
                return (ITTLiveService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * For each known code, checks the interface token, reads arguments in the order the proxy
         * wrote them, calls the implementation, and writes a no-exception header before any
         * result. INTERFACE_TRANSACTION answers with the descriptor, and unknown codes fall
         * through to Binder.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ITTOpenUserInfoCallback _arg0;
                    _arg0 = ITTOpenUserInfoCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startLive: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startLive();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
