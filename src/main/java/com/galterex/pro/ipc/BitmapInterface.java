package com.galterex.pro.ipc;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Hands a bitmap across a binder put into an Intent's extras: the receiver asks for it when it
 * needs it.
 */
public interface BitmapInterface extends IInterface {
    Bitmap getBitmap();

    abstract class BitmapStub extends Binder implements BitmapInterface {
        private static final String DESCRIPTOR = "com.galterex.pro.ipc.BitmapInterface";

        public BitmapStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The stub behind a binder of this process; null for any other binder.
         */
        public static BitmapInterface asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof BitmapInterface ? (BitmapInterface) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
