/*
 * Carries the host calls a mini app makes (session, user id, language, environment info, url
 * checks, location and logging) across a process boundary. A caller gets an ILittleAppCallback
 * from Stub.asInterface. Within the implementing process that is the implementing object itself.
 * Otherwise it is a Proxy that writes the arguments into a Parcel, sends it under a numbered
 * transaction code and reads the reply. Stub.onTransact, on the receiving side, reads the same
 * values in the same order, calls the real method and writes the result back. Both sides depend on
 * sharing the descriptor string, the transaction numbering and the field order in each parcel.
 */
package com.ss.android.lark.littleapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What a mini app asks of the host about the signed-in user, its language, location and logs.
 * Written as the aidl tool writes it: Stub is the local side, Proxy the remote one.
 */
public interface ILittleAppCallback extends IInterface {

    /**
     * The implementing side subclasses Stub and supplies the interface methods. Stub itself only
     * routes incoming transactions to them.
     */
    abstract class Stub extends Binder implements ILittleAppCallback {
        /**
         * The descriptor is written as the first item of every call and checked on arrival, so it
         * must be identical in both processes.
         */
        private static final String DESCRIPTOR = "com.ss.android.lark.littleapp.ILittleAppCallback";

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, 0 to 9. Proxy and Stub
         * must agree on these numbers, so inserting a method in the middle shifts every later code
         * and sends calls from a peer using the other numbering to the wrong method.
         */
        static final int TRANSACTION_getSession = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getUserId = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendEvent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getLocationInfo = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_logD = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_logI = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_logE = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getLanguage = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_canOpenUrl = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getEnvInfo = IBinder.FIRST_CALL_TRANSACTION + 9;

        /**
         * attachInterface registers this object under the descriptor. That is what lets
         * queryLocalInterface in asInterface return it directly, with no Proxy and no parcels, for
         * a caller in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, so callers such as HostDependPlugin must check the result
         * before use.
         */
        public static ILittleAppCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process has no local interface, so this returns null for it.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILittleAppCallback) {
                return (ILittleAppCallback) iin;
            }
            // Every call on a remote binder then goes through a new Proxy that marshals it.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs only for calls that arrive through the binder. Each case must read its arguments in
         * exactly the order the matching Proxy method wrote them, or the values come out shifted.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's query for the descriptor. It carries no
                // interface token, so it is answered before any enforceInterface check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getSession: {
                    // enforceInterface checks the token the Proxy wrote first and throws on a
                    // mismatch, so arguments meant for another interface are never read as these.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getSession();
                    // The no-exception header must come before the result, because the Proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUserId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getUserId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_sendEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.sendEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLocationInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // The location callback arrives as a binder and is turned back into an
                    // interface, so the host can answer later through it. The reply to this call
                    // carries only the no-exception header.
                    ILocationInfoCallback _arg0 = ILocationInfoCallback.Stub.asInterface(data.readStrongBinder());
                    this.getLocationInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logD: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.logD(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logI: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.logI(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logE: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.logE(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLanguage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getLanguage();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_canOpenUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.canOpenUrl(_arg0);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false. Proxy canOpenUrl
                    // treats any non-zero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getEnvInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    EnvInfo _result = this.getEnvInfo();
                    reply.writeNoException();
                    // A leading int marks presence: 1 followed by the EnvInfo fields, or 0 alone
                    // for null. Proxy getEnvInfo reads this marker before deciding whether to
                    // parse an EnvInfo.
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                    return true;
                }
                default:
                    // Codes outside this interface go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Every Proxy call is synchronous. transact with flag 0 blocks the calling thread until
         * the other side's onTransact has returned, so a call made on the main thread waits on the
         * host.
         */
        private static class Proxy implements ILittleAppCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getSession() throws RemoteException {
                // Both parcels come from the Parcel pool and are handed back in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    // The interface token is written first so the receiving Stub's
                    // enforceInterface can check it.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSession, _data, _reply, 0);
                    // readException rethrows an exception the other side wrote into the reply.
                    // Otherwise it moves past the header to the result.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getUserId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUserId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The method returns nothing, yet it still waits for the reply and checks it for an
             * exception, because the call is not sent one-way.
             */
            @Override
            public void sendEvent(String name, String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(json);
                    mRemote.transact(Stub.TRANSACTION_sendEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getLocationInfo(ILocationInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder travels, and a null callback is sent as a null
                    // binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_getLocationInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logD(String tag, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_logD, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logI(String tag, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_logI, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logE(String tag, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_logE, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getLanguage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLanguage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean canOpenUrl(String urlSchema) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(urlSchema);
                    mRemote.transact(Stub.TRANSACTION_canOpenUrl, _data, _reply, 0);
                    _reply.readException();
                    // This reads the 0 or 1 that onTransact wrote for the boolean.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public EnvInfo getEnvInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                EnvInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEnvInfo, _data, _reply, 0);
                    _reply.readException();
                    // The same presence marker as in onTransact: 0 yields null without calling
                    // EnvInfo.CREATOR.
                    _result = (0 != _reply.readInt()) ? EnvInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }

    /**
     * These are what the implementing side provides. Through a Proxy, each may throw
     * RemoteException, for example a DeadObjectException once the other process is gone.
     */
    String getSession() throws RemoteException;

    String getUserId() throws RemoteException;

    void sendEvent(String name, String json) throws RemoteException;

    /**
     * The call returns no location. Any answer can only reach the caller through the callback
     * passed in.
     */
    void getLocationInfo(ILocationInfoCallback callback) throws RemoteException;

    void logD(String tag, String msg) throws RemoteException;

    void logI(String tag, String msg) throws RemoteException;

    void logE(String tag, String msg) throws RemoteException;

    String getLanguage() throws RemoteException;

    boolean canOpenUrl(String urlSchema) throws RemoteException;

    EnvInfo getEnvInfo() throws RemoteException;

}
