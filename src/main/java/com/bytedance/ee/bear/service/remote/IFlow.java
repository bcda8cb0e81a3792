/*
 * Defines a binder interface with one call, subscribe, that hands a RemoteConsumer to the other
 * side. A Stub receives the call and a Proxy sends it. The descriptor carries a caller-chosen tag,
 * so both ends must use the same tag. The consumer travels as a Parcelable and is rebuilt through
 * RemoteConsumer's CREATOR.
 */
package com.bytedance.ee.bear.service.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFlow extends IInterface {
    void subscribe(RemoteConsumer consumer) throws RemoteException;

    abstract class Stub extends Binder implements IFlow {
        private static final String DESCRIPTOR = "com.bytedance.ee.bear.service.remote.IFlow";

        static final int TRANSACTION_subscribe = IBinder.FIRST_CALL_TRANSACTION + 0;

        private final String mTag;

        static String getDescriptor(String tag) {
            // The char separator gives the same text as the "." string used for IConsumer; for
            // example, a tag of "feed" yields the IFlow descriptor followed by ".feed".
            return DESCRIPTOR + '.' + tag;
        }

        public Stub(String tag) {
            mTag = tag;
            attachInterface(this, getDescriptor(tag));
        }

        /**
         * Returns the Stub itself when the binder lives in this process under the same tag, and
         * otherwise a Proxy that turns subscribe into a transaction.
         */
        public static IFlow asInterface(IBinder binder, String tag) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface(getDescriptor(tag));
            if (iInterface != null && iInterface instanceof IFlow) {
                return (IFlow) iInterface;
            }
            return new Proxy(binder, tag);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(getDescriptor(mTag));
                    return true;
                case TRANSACTION_subscribe:
                    // Rejects calls whose interface token carries another tag.
                    data.enforceInterface(getDescriptor(mTag));
                    RemoteConsumer consumer = null;
                    // A non-zero int means a RemoteConsumer was written after it, and the consumer
                    // is rebuilt with its CREATOR.
                    if (data.readInt() != 0) {
                        consumer = RemoteConsumer.CREATOR.createFromParcel(data);
                    }
                    this.subscribe(consumer);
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

        static class Proxy implements IFlow {
            private IBinder mRemote;
            private String mTag;

            Proxy(IBinder remote, String tag) {
                mRemote = remote;
                mTag = tag;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.getDescriptor(mTag);
            }

            @Override
            public void subscribe(RemoteConsumer consumer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.getDescriptor(mTag));
                    if (consumer != null) {
                        _data.writeInt(1);
                        // Written right after the flag so that onTransact reads the flag and the
                        // consumer in the same order.
                        consumer.writeToParcel(_data, 0);
                    }
                    mRemote.transact(Stub.TRANSACTION_subscribe, _data, _reply, 0);
                    // Rethrows on the calling side any exception the receiver reported in the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
