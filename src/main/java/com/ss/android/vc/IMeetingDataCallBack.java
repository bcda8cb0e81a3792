/*
 * The reverse channel of IMeetingData: the service process calls updateStatusToClient on a Proxy
 * around the binder the client registered, and the client's Stub subclass receives it in
 * onTransact. It uses the same descriptor check and transaction numbering as IMeetingData, with a
 * single method.
 */
package com.ss.android.vc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (written as the AIDL compiler writes it) through which the meeting data service
 * tells a client process the meeting state.
 */
public interface IMeetingDataCallBack extends IInterface {

    void updateStatusToClient(int status) throws RemoteException;

    abstract class Stub extends Binder implements IMeetingDataCallBack {
        /**
         * Must equal the string the other process uses, since enforceInterface rejects a token
         * that differs.
         */
        private static final String DESCRIPTOR = "com.ss.android.vc.IMeetingDataCallBack";
        static final int TRANSACTION_updateStatusToClient = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local Stub when the binder lives in this process, else a Proxy; null stays
         * null, which IMeetingData's onTransact passes on for a null callback.
         */
        public static IMeetingDataCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMeetingDataCallBack) {
                return (IMeetingDataCallBack) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_updateStatusToClient:
                    data.enforceInterface(DESCRIPTOR);
                    // The status int is read in the order Proxy wrote it, after the interface
                    // token.
                    updateStatusToClient(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMeetingDataCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void updateStatusToClient(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    // Synchronous call (flags 0) that returns after the client's method ran;
                    // readException rethrows an exception it reported, and both parcels are
                    // recycled in finally on every path.
                    mRemote.transact(TRANSACTION_updateStatusToClient, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
