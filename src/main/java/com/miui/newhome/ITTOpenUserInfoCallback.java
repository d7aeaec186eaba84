/*
 * Defines a Binder callback that delivers a user id and an open id as two strings, built in the
 * same Stub and Proxy shape as ITTLiveService. The Proxy writes both strings and transacts. The
 * Stub's onTransact reads them back in the same order and calls onUserInfo on the implementation.
 * ITTLiveService.registerCallback is the call that passes such a callback's binder to the service.
 */
package com.miui.newhome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITTOpenUserInfoCallback extends IInterface {
    void onUserInfo(String user_id, String open_id);

    abstract class Stub extends Binder implements ITTOpenUserInfoCallback {

        private static class Proxy implements ITTOpenUserInfoCallback {
            private IBinder remote;
            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * With flags 0 the call waits for the receiver's onTransact to return. user_id must be
             * written before open_id because the stub reads the strings by position.
             */
            public void onUserInfo(String user_id, String open_id) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(user_id);
                        _data.writeString(open_id);
                        remote.transact(TRANSACTION_onUserInfo, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw rethrowUnchecked(e);
                }
            }

            // The interface method declares no checked exceptions, so remote failures are rethrown unchecked.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // Throws the caught RemoteException itself, unwrapped, while the declared return
                // type keeps the caller's throw statement valid.
                throw (T) thrown;
            }
        }

        private static final String DESCRIPTOR = "com.miui.newhome.ITTOpenUserInfoCallback";

        /**
         * The only method code; INTERFACE_TRANSACTION is handled separately in onTransact.
         */
        static final int TRANSACTION_onUserInfo = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. A local object registered under DESCRIPTOR is returned directly;
         * anything else gets a Proxy.
         */
        public static ITTOpenUserInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITTOpenUserInfoCallback) {
                return (ITTOpenUserInfoCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // The token is checked before any string is read, and null strings written by the
                // proxy come back as null.
                case TRANSACTION_onUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.onUserInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
