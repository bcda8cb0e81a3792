/*
 * Binder interface that lets the account-change callback's onChange cross process boundaries. Stub
 * receives transactions and hands them to its onChange, while Stub.Proxy writes the same call into
 * a Parcel and sends it through the remote IBinder; asInterface picks between them. Both sides
 * must agree on DESCRIPTOR and on the parcel layout: an int flag, then the account when the flag
 * is not zero.
 */
package com.bytedance.ee.bear.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BinderAccountChangeCallback extends AccountService.AccountChangeCallback, IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    static abstract class Stub extends Binder implements BinderAccountChangeCallback {
        /**
         * Transaction code for onChange; proxy and stub must use the same value.
         */
        static final int TRANSACTION_onChange_DECLARED = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final String DESCRIPTOR = "com.bytedance.ee.bear.contract.BinderAccountChangeCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object when caller
            // and stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.bytedance.ee.bear.contract.BinderAccountChangeCallback interface,
         * generating a proxy if needed.
         */
        public static BinderAccountChangeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A same-process binder returns the stub itself, so calls skip parceling; any other
            // binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof BinderAccountChangeCallback))) {
                return ((BinderAccountChangeCallback) iin);
            }
            return new BinderAccountChangeCallback.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onChange_DECLARED: {
                    // Rejects a parcel whose interface token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    AccountService.Account account;
                    // A zero flag means the caller sent a null account.
                    if ((0 != data.readInt())) {
                        account = AccountService.Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    this.onChange(account);
                    // Tells the proxy's readException that the call ended without error.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements BinderAccountChangeCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onChange(AccountService.Account account) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes a two-way call, so this blocks until the stub replies.
                    mRemote.transact(Stub.TRANSACTION_onChange_DECLARED, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }
}
