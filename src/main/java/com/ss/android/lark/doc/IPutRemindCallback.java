/*
 * Carries the result of a setRemind request back across a binder. Success brings the doc feed id
 * and failure an int code. asInterface returns the local Stub when it shares the process, and
 * otherwise a Proxy that parcels each call. The receiving Stub's onTransact checks the interface
 * token, unpacks the arguments in write order and dispatches to the matching method.
 */
package com.ss.android.lark.doc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (as aidl writes it): the answer to IReminder.setRemind.
 */
public interface IPutRemindCallback extends IInterface {

    void onSuccess(String docFeedId) throws RemoteException;

    void onFaile(int code) throws RemoteException;

    abstract class Stub extends Binder implements IPutRemindCallback {
        /**
         * Written by Proxy at the head of each call and checked by enforceInterface, which throws
         * a SecurityException when the tokens differ.
         */
        private static final String DESCRIPTOR = "com.ss.android.lark.doc.IPutRemindCallback";
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * The codes follow declaration order, so onSuccess is 1 and onFaile is 2, and both
         * processes must use the same numbering.
         */
        static final int TRANSACTION_onFaile = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPutRemindCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPutRemindCallback) {
                return (IPutRemindCallback) local;
            }
            // A remote binder is wrapped in a fresh Proxy on each call; a local one is returned as
            // the same object.
            return new Proxy(obj);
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
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // Only the feed id travels on success, with no state flag, unlike the fetch
                    // callback.
                    onSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFaile:
                    data.enforceInterface(DESCRIPTOR);
                    onFaile(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPutRemindCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(String docFeedId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(docFeedId);
                    remote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    // Turns an exception recorded in the reply back into one thrown here; the
                    // finally block recycles both parcels even when transact throws.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFaile(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    remote.transact(TRANSACTION_onFaile, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
