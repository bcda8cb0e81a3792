/*
 * Lets the docs screens ask the messenger, across a binder, whether a doc feed's reminders are on,
 * turn them on or off, and subscribe to changes. Answers come back through the
 * IFetchRemindCallback and IPutRemindCallback binders passed with each request. Changes reach the
 * registered IRemindStateChangeListener. Each Proxy method writes the token and its arguments,
 * then hands off to call(). The receiving Stub reads the same fields in the same order, turns each
 * passed binder back into its interface with that interface's asInterface, and invokes the
 * implementation.
 */
package com.ss.android.lark.doc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (as aidl writes it) that the messenger hands to the docs screens: read and set
 * whether the user is reminded of a doc feed's messages, and listen to changes of that state.
 */
public interface IReminder extends IInterface {

    void getRemindState(String docFeedId, IFetchRemindCallback callback) throws RemoteException;

    void setRemind(String docFeedId, boolean remindOn, IPutRemindCallback callback) throws RemoteException;

    void registerRemindListener(IRemindStateChangeListener listener) throws RemoteException;

    void unRegisterRemindListener(IRemindStateChangeListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IReminder {
        private static final String DESCRIPTOR = "com.ss.android.lark.doc.IReminder";
        /**
         * The four codes run 1 to 4 in declaration order, and caller and receiver must number them
         * alike.
         */
        static final int TRANSACTION_getRemindState = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setRemind = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerRemindListener = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unRegisterRemindListener = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IReminder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IReminder) {
                return (IReminder) local;
            }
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
                case TRANSACTION_getRemindState: {
                    data.enforceInterface(DESCRIPTOR);
                    String docFeedId = data.readString();
                    // A null binder comes back as a null callback, because asInterface returns
                    // null for it, so the implementation can receive null here.
                    getRemindState(docFeedId, IFetchRemindCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRemind: {
                    data.enforceInterface(DESCRIPTOR);
                    String docFeedId = data.readString();
                    // The boolean is read before the callback binder, matching the Proxy's order
                    // of string, int, binder; swapping the reads would misread the parcel.
                    boolean remindOn = data.readInt() != 0;
                    setRemind(docFeedId, remindOn, IPutRemindCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRemindListener:
                    data.enforceInterface(DESCRIPTOR);
                    // Across processes asInterface builds a new Proxy on each call, so the
                    // register and unregister calls never pass the identical listener object, only
                    // the same underlying binder.
                    registerRemindListener(IRemindStateChangeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegisterRemindListener:
                    data.enforceInterface(DESCRIPTOR);
                    unRegisterRemindListener(IRemindStateChangeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IReminder {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Takes ownership of data: it recycles both parcels even when transact throws, so
             * callers must not touch data after calling it. An exception the receiver wrote into
             * the reply is rethrown here.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getRemindState(String docFeedId, IFetchRemindCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(docFeedId);
                // A null callback is written as a null binder, which the receiving Stub turns back
                // into a null callback.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_getRemindState, data);
            }

            @Override
            public void setRemind(String docFeedId, boolean remindOn, IPutRemindCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(docFeedId);
                // The flag is sent as 1 or 0 and read back on the other side as nonzero-is-true.
                data.writeInt(remindOn ? 1 : 0);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_setRemind, data);
            }

            @Override
            public void registerRemindListener(IRemindStateChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_registerRemindListener, data);
            }

            @Override
            public void unRegisterRemindListener(IRemindStateChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                // The listener travels as its binder only; the receiving side rebuilds its
                // interface from that binder with asInterface.
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_unRegisterRemindListener, data);
            }
        }
    }
}
