/*
 * Defines a binder callback that delivers either a result of any type or an error message. A Stub
 * receives the calls and a Proxy sends them. The interface descriptor has a caller-chosen tag
 * appended, so the stub and proxy must be built with the same tag for the token check to pass and
 * for asInterface to find the local object.
 */
package com.bytedance.ee.bear.service.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * hand-written aidl interface with a generic result type.
 */
public interface IConsumer<T> extends IInterface {

    void onResult(T result) throws RemoteException;

    void onError(String msg) throws RemoteException;

    abstract class Stub<T> extends Binder implements IConsumer<T> {
        private static final String DESCRIPTOR = "com.bytedance.ee.bear.service.remote.IConsumer";

        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        private String mTag;

        static String getDescriptor(String tag) {
            // For example, a tag of "search" gives the descriptor
            // "com.bytedance.ee.bear.service.remote.IConsumer.search".
            return DESCRIPTOR + "." + tag;
        }

        public Stub(String tag) {
            mTag = tag;
            // Registering under the tagged descriptor lets queryLocalInterface return this object
            // directly when the binder is used in its own process.
            attachInterface(this, getDescriptor(mTag));
        }

        public static <T> IConsumer<T> asInterface(IBinder binder, String tag) {
            if (binder == null) {
                return null;
            }

            // Inside the owning process the lookup returns the Stub itself and calls stay direct;
            // across processes it returns null, and a Proxy is built that sends each call as a
            // transaction.
            IInterface iInterface = binder.queryLocalInterface(getDescriptor(tag));
            if (iInterface != null && iInterface instanceof IConsumer) {
                return (IConsumer) iInterface;
            }
            return new Proxy<>(binder, tag);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's interface query with the tagged descriptor.
                    reply.writeString(getDescriptor(mTag));
                    return true;
                case TRANSACTION_onResult:
                    // Rejects a call whose token was written with a different descriptor,
                    // including one from a Proxy built with a different tag.
                    data.enforceInterface(getDescriptor(mTag));
                    T result = null;
                    // The leading int marks whether a value follows; 0 means the sender passed
                    // null, and onResult then receives null.
                    if (data.readInt() != 0) {
                        result = (T) new TypeParcel(data).read();
                    }
                    this.onResult(result);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(getDescriptor(mTag));
                    String msg = data.readString();
                    this.onError(msg);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy<T> implements IConsumer<T> {

            private IBinder mRemote;

            private String mTag;

            Proxy(IBinder remote, String tag) {
                mTag = tag;
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.getDescriptor(mTag);
            }

            @Override
            public void onResult(T result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.getDescriptor(mTag));
                    // Must mirror the read order in onTransact: interface token, then the presence
                    // flag, then the value only when the flag is 1.
                    if (result != null) {
                        _data.writeInt(1);
                        new TypeParcel(_data).write(result);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make this a two-way call, so the caller blocks until the
                    // receiving side has run onResult, and readException rethrows any exception it
                    // reported.
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels came from the pool through obtain and are returned in finally,
                    // even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.getDescriptor(mTag));
                    _data.writeString(msg);
                    mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
