/*
 * Binder interface that carries the outcome of one location request between processes: either an
 * error message or latitude, longitude and accuracy. Stub unpacks each call and runs it on the
 * receiving side, while Proxy writes the arguments in the same order and waits for the reply. Both
 * calls are two-way, so the sender stays blocked until the receiver's method returns or throws.
 */
package com.ss.android.lark.littleapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The answer to a location request of a mini app, sent back from the host.
 * Written as the aidl tool writes it: Stub is the local side, Proxy the remote one.
 */
public interface ILocationInfoCallback extends IInterface {

    abstract class Stub extends Binder implements ILocationInfoCallback {
        private static final String DESCRIPTOR = "com.ss.android.lark.littleapp.ILocationInfoCallback";

        /**
         * Order fixes the codes, error at FIRST_CALL_TRANSACTION and success one above it. Both
         * sides must agree on them.
         */
        static final int TRANSACTION_onLocationError = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onLocationSuccess = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ILocationInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILocationInfoCallback) {
                return (ILocationInfoCallback) iin;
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
                case TRANSACTION_onLocationError: {
                    data.enforceInterface(DESCRIPTOR);
                    // The message arrives as Proxy wrote it, null included.
                    String _arg0 = data.readString();
                    this.onLocationError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLocationSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the write order in Proxy: latitude, longitude, accuracy.
                    // All three are doubles, so a swap would go unnoticed and give wrong values.
                    double _arg0 = data.readDouble();
                    double _arg1 = data.readDouble();
                    double _arg2 = data.readDouble();
                    this.onLocationSuccess(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Used when the callback lives in another process. Each method blocks on a transaction to
         * mRemote.
         */
        private static class Proxy implements ILocationInfoCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onLocationError(String errorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(errorMsg);
                    // Blocks until the receiver's onLocationError returns. An exception it reports
                    // is rethrown by readException below.
                    mRemote.transact(Stub.TRANSACTION_onLocationError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLocationSuccess(double latitude, double longitude, double accuracy) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write order here must match the read order in onTransact.
                    _data.writeDouble(latitude);
                    _data.writeDouble(longitude);
                    _data.writeDouble(accuracy);
                    mRemote.transact(Stub.TRANSACTION_onLocationSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    // Parcels are recycled in finally, so a failed transaction does not leak them.
                    _data.recycle();
                }
            }

        }
    }

    void onLocationError(String errorMsg) throws RemoteException;

    void onLocationSuccess(double latitude, double longitude, double accuracy) throws RemoteException;

}
