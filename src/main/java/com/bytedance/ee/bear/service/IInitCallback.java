/*
 * Binder interface for an initialization callback with two calls: onInit, which returns nothing,
 * and hasInit, which returns a boolean. On the calling side, Proxy writes each call into a Parcel
 * and sends it through transact. On the receiving side, Stub.onTransact matches the transaction
 * code, checks the interface token and runs the local implementation. asInterface returns the
 * local object directly when caller and receiver share a process, skipping parceling.
 */
package com.bytedance.ee.bear.service;

public interface IInitCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements com.bytedance.ee.bear.service.IInitCallback {
        /**
         * Interface token that Proxy writes first and enforceInterface checks on arrival; both
         * sides must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.bytedance.ee.bear.service.IInitCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under the token lets queryLocalInterface find it when the
            // binder is local.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.bytedance.ee.bear.service.IInitCallback interface,
         * generating a proxy if needed.
         */
        public static com.bytedance.ee.bear.service.IInitCallback asInterface(android.os.IBinder obj) {
            // Null in gives null out; a local implementation is returned as is, and anything else
            // gets a new Proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.bytedance.ee.bear.service.IInitCallback))) {
                return ((com.bytedance.ee.bear.service.IInitCallback) iin);
            }
            return new com.bytedance.ee.bear.service.IInitCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Both sides must agree on these codes; onInit is FIRST_CALL_TRANSACTION and hasInit is
         * the one after it.
         */
        static final int TRANSACTION_onInit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_hasInit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with the interface token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onInit: {
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    this.onInit();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasInit: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.hasInit();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; Proxy.hasInit reads any non-zero
                    // value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static class Proxy implements com.bytedance.ee.bear.service.IInitCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onInit() throws android.os.RemoteException {
                // Parcels come from the pool and are recycled in finally, even when transact or
                // readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes a blocking two-way call that waits for the remote side to
                    // reply.
                    mRemote.transact(Stub.TRANSACTION_onInit, _data, _reply, 0);
                    // Rethrows on this side any exception the remote implementation wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasInit() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_hasInit, _data, _reply, 0);
                    _reply.readException();
                    // Reading the result stays inside try, so the parcels are recycled only after
                    // the int has been read.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    void onInit() throws android.os.RemoteException;

    boolean hasInit() throws android.os.RemoteException;
}
