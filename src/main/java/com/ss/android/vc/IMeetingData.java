/*
 * Defines the cross-process calls between a client and the meeting data service over Binder. Stub
 * is extended on the service side and turns each incoming Parcel into a call of one of the four
 * methods. Proxy implements the same methods in the client by writing the arguments into a Parcel
 * and sending it. The two sides match only when the transaction codes and the order in which
 * arguments are written and read agree. asInterface picks between the local object and a Proxy,
 * and callbacks travel as binders that the receiving side wraps with
 * IMeetingDataCallBack.Stub.asInterface.
 */
package com.ss.android.vc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.vc.service.ipc.MeetingDataParcelable;

/**
 * Binder interface (written as the AIDL compiler writes it) of the meeting data service: a client
 * process sends the meeting state and user actions, and registers for the state the service sends
 * back.
 */
public interface IMeetingData extends IInterface {

    void updateStatusToServer(int meetingStateInVc) throws RemoteException;

    void updateActionToServer(int action, MeetingDataParcelable meetingDataParcelable) throws RemoteException;

    void registerCallBack(IMeetingDataCallBack cb) throws RemoteException;

    void unregisterCallBack(IMeetingDataCallBack cb) throws RemoteException;

    abstract class Stub extends Binder implements IMeetingData {
        /**
         * The descriptor is written as an interface token by Proxy and checked by enforceInterface
         * in onTransact, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.ss.android.vc.IMeetingData";
        /**
         * Codes follow the method order from FIRST_CALL_TRANSACTION; renumbering breaks a peer
         * built with the old numbers.
         */
        static final int TRANSACTION_updateStatusToServer = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_updateActionToServer = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCallBack = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterCallBack = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // attachInterface lets queryLocalInterface find this object, so callers in the same
            // process get it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMeetingData asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the Stub itself is returned and calls are plain method calls;
            // otherwise a Proxy sends each call through the binder.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMeetingData) {
                return (IMeetingData) iin;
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
                    // Answers the framework's descriptor query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_updateStatusToServer:
                    data.enforceInterface(DESCRIPTOR);
                    updateStatusToServer(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateActionToServer: {
                    data.enforceInterface(DESCRIPTOR);
                    int action = data.readInt();
                    // The leading int is the null marker Proxy writes: 1 means a
                    // MeetingDataParcelable follows, 0 means null.
                    MeetingDataParcelable parcelable = data.readInt() != 0
                            ? MeetingDataParcelable.CREATOR.createFromParcel(data) : null;
                    updateActionToServer(action, parcelable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is wrapped again so the service gets an IMeetingDataCallBack it
                    // can call; a null binder gives null.
                    registerCallBack(IMeetingDataCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallBack(IMeetingDataCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMeetingData {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends a prepared request synchronously (flags 0) and rethrows an exception the
             * service reported through reply.readException. Both parcels are recycled whatever
             * happens, so callers must not use data afterwards.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateStatusToServer(int meetingStateInVc) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(meetingStateInVc);
                call(TRANSACTION_updateStatusToServer, data);
            }

            @Override
            public void updateActionToServer(int action, MeetingDataParcelable meetingDataParcelable) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(action);
                // Writes the same marker that onTransact reads before deciding whether to unparcel
                // the object.
                if (meetingDataParcelable != null) {
                    data.writeInt(1);
                    meetingDataParcelable.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_updateActionToServer, data);
            }

            @Override
            public void registerCallBack(IMeetingDataCallBack cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                call(TRANSACTION_registerCallBack, data);
            }

            @Override
            public void unregisterCallBack(IMeetingDataCallBack cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                call(TRANSACTION_unregisterCallBack, data);
            }
        }
    }
}
