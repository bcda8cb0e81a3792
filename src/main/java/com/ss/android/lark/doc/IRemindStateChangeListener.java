/*
 * Lets a remote side hear of a doc feed's remind state changing, through one call, onChange. In
 * the same process asInterface returns the listener object itself; across processes it returns a
 * Proxy that writes the token, the feed id and the flag as 1 or 0, and transacts. The receiving
 * Stub checks the token and reads the values back in that order.
 */
package com.ss.android.lark.doc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (as aidl writes it): told when the remind state of a doc feed changes elsewhere.
 */
public interface IRemindStateChangeListener extends IInterface {

    void onChange(String docFeedId, boolean remindOn) throws RemoteException;

    abstract class Stub extends Binder implements IRemindStateChangeListener {
        private static final String DESCRIPTOR = "com.ss.android.lark.doc.IRemindStateChangeListener";
        /**
         * The only call code, FIRST_CALL_TRANSACTION (1), which both ends must share.
         */
        static final int TRANSACTION_onChange = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemindStateChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemindStateChangeListener) {
                return (IRemindStateChangeListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The two codes are distinct, so checking onChange before INTERFACE_TRANSACTION
            // changes no result; any other code goes to Binder's own handling.
            if (code == TRANSACTION_onChange) {
                data.enforceInterface(DESCRIPTOR);
                // String then int, matching the Proxy's write order; any nonzero int reads as
                // true.
                onChange(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemindStateChangeListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onChange(String docFeedId, boolean remindOn) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(docFeedId);
                    data.writeInt(remindOn ? 1 : 0);
                    remote.transact(TRANSACTION_onChange, data, reply, 0);
                    // Rethrows here an exception the receiver wrote; the finally block recycles
                    // both parcels even if transact throws.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
