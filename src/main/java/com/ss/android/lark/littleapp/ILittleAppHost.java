/*
 * Binder interface through which another process fetches the host's two callback objects. Stub
 * answers the calls in the process that owns the callbacks, and Proxy packs each call into parcels
 * for the other side. asInterface chooses between the two, so a caller in the same process skips
 * parceling. Each callback crosses as a binder and is wrapped again on arrival by its own
 * Stub.asInterface.
 */
package com.ss.android.lark.littleapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The host as a mini app process reaches it: hands out the host's two callbacks.
 * Written as the aidl tool writes it: Stub is the local side, Proxy the remote one.
 */
public interface ILittleAppHost extends IInterface {

    abstract class Stub extends Binder implements ILittleAppHost {
        /**
         * Interface token. Proxy writes it first into every call and enforceInterface checks it on
         * arrival, so both processes must carry the same string or the call is rejected with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.ss.android.lark.littleapp.ILittleAppHost";

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION. Reordering them changes the
         * codes, so both processes must be built with the same order.
         */
        static final int TRANSACTION_getILittleAppCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getILittleAppGlobalCallback = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local Stub is returned as it is, and any other binder is
         * wrapped in a new Proxy.
         */
        public static ILittleAppHost asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILittleAppHost) {
                return (ILittleAppHost) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Dispatches on the code. INTERFACE_TRANSACTION answers with the descriptor, and
            // unknown codes fall through to Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getILittleAppCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ILittleAppCallback _result = this.getILittleAppCallback();
                    reply.writeNoException();
                    // A null callback is sent as a null binder, and the caller's asInterface turns
                    // it back into null.
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getILittleAppGlobalCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ILittleAppGlobalCallback _result = this.getILittleAppGlobalCallback();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILittleAppHost {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public ILittleAppCallback getILittleAppCallback() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ILittleAppCallback _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call, so the caller blocks until the host
                    // replies. readException then rethrows any exception the host wrote into the
                    // reply.
                    mRemote.transact(Stub.TRANSACTION_getILittleAppCallback, _data, _reply, 0);
                    _reply.readException();
                    _result = ILittleAppCallback.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ILittleAppGlobalCallback getILittleAppGlobalCallback() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ILittleAppGlobalCallback _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getILittleAppGlobalCallback, _data, _reply, 0);
                    _reply.readException();
                    _result = ILittleAppGlobalCallback.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }

    /**
     * Over a Proxy, a null result on the host side arrives here as null.
     */
    ILittleAppCallback getILittleAppCallback() throws RemoteException;

    ILittleAppGlobalCallback getILittleAppGlobalCallback() throws RemoteException;

}
