/*
 * Carries the host-wide calls a mini app makes to report monitoring data, hand a QR code path to
 * the host and open a chat, across a process boundary. Stub.asInterface returns the implementing
 * object itself within its own process, and a Proxy elsewhere. The Proxy writes each call's
 * arguments into a Parcel under a numbered code. On the receiving side, Stub.onTransact reads them
 * back in the same order, calls the real method and writes any result. Both sides have to share
 * the descriptor, the code numbering and the argument order for calls to arrive intact.
 */
package com.ss.android.lark.littleapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What a mini app asks of the host as a whole: monitoring, scanning, opening a chat.
 * Written as the aidl tool writes it: Stub is the local side, Proxy the remote one.
 */
public interface ILittleAppGlobalCallback extends IInterface {

    /**
     * The implementing side extends Stub with the five methods. Stub only decodes transactions and
     * dispatches them.
     */
    abstract class Stub extends Binder implements ILittleAppGlobalCallback {
        /**
         * This descriptor is separate from ILittleAppCallback's, so a binder for one interface is
         * rejected by the other's enforceInterface.
         */
        private static final String DESCRIPTOR = "com.ss.android.lark.littleapp.ILittleAppGlobalCallback";

        /**
         * The codes run from FIRST_CALL_TRANSACTION plus 0 to plus 4, in method order. Changing
         * that order on one side only makes calls land on the wrong method.
         */
        static final int TRANSACTION_monitorCommonLog = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_monitorStatusRate = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_monitorDuration = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_decodeQRCodeActivity = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_startChatWindowActivityByChatId = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * Registering under the descriptor lets asInterface hand back this object directly to
         * callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is this type is returned as it
         * is, and any other binder is wrapped in a Proxy.
         */
        public static ILittleAppGlobalCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILittleAppGlobalCallback) {
                return (ILittleAppGlobalCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case must mirror its Proxy method: the same codes, and the same argument types in
         * the same order.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The descriptor query has no interface token, so it is answered without
                // enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_monitorCommonLog: {
                    // enforceInterface throws when the first item in the parcel is not this
                    // interface's descriptor, so nothing else is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.monitorCommonLog(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_monitorStatusRate: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The status is read as an int between the two strings. This matches writeInt
                    // in Proxy monitorStatusRate; reading it as a string would misalign every
                    // later field.
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.monitorStatusRate(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_monitorDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.monitorDuration(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_decodeQRCodeActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.decodeQRCodeActivity(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startChatWindowActivityByChatId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _result = this.startChatWindowActivityByChatId(_arg0, _arg1);
                    reply.writeNoException();
                    // The result goes back as 1 for true and 0 for false, after the no-exception
                    // header.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                default:
                    // Unknown codes are left to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The calls are synchronous: each one blocks until the other side has run the method and
         * replied.
         */
        private static class Proxy implements ILittleAppGlobalCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void monitorCommonLog(String logId, String jsonString) throws RemoteException {
                // The parcels are pooled and returned in finally, whether or not the transaction
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The interface token is written first, before any argument, because
                    // enforceInterface on the other side reads it first.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(logId);
                    _data.writeString(jsonString);
                    mRemote.transact(Stub.TRANSACTION_monitorCommonLog, _data, _reply, 0);
                    // Even void calls read the reply, so an exception thrown on the other side
                    // surfaces here as a RemoteException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void monitorStatusRate(String logId, int status, String jsonString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(logId);
                    // The status goes as an int between two strings. This order is fixed by
                    // onTransact's reads.
                    _data.writeInt(status);
                    _data.writeString(jsonString);
                    mRemote.transact(Stub.TRANSACTION_monitorStatusRate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void monitorDuration(String metrics, String category, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(metrics);
                    _data.writeString(category);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_monitorDuration, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void decodeQRCodeActivity(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_decodeQRCodeActivity, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean startChatWindowActivityByChatId(String chatId, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(chatId);
                    _data.writeString(content);
                    mRemote.transact(Stub.TRANSACTION_startChatWindowActivityByChatId, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero reply counts as true, matching the 1 or 0 that onTransact
                    // writes.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }

    /**
     * Implemented on the receiving side. When called through a Proxy, each method may throw
     * RemoteException if the other process is gone.
     */
    void monitorCommonLog(String logId, String jsonString) throws RemoteException;

    void monitorStatusRate(String logId, int status, String jsonString) throws RemoteException;

    void monitorDuration(String metrics, String category, String value) throws RemoteException;

    void decodeQRCodeActivity(String path) throws RemoteException;

    /**
     * The only method here that returns a value, so its Proxy reads an int after the exception
     * header.
     */
    boolean startChatWindowActivityByChatId(String chatId, String content) throws RemoteException;

}
