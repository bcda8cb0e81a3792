/*
 * Holds the channel interface and its binder Stub: a host implements Stub and sends its binder
 * across, and the receiver turns that binder into an Iwschannel with asInterface. That happens
 * directly in the same process and through a BinderCalls proxy otherwise. Incoming transactions
 * other than the descriptor query go to BinderCalls.onTransact, and only those it does not handle
 * reach Binder's own onTransact.
 */
package com.ss.android.lark.wschannel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.ee.bear.service.remote.BinderCalls;

/**
 * Binder form of the host's push channel, which the host app hands to the docs through its content
 * provider: sends a request over the channel and adds listeners of its pushes.
 */
public interface Iwschannel extends IInterface {

    void sendFrontierRequest(int service, int method, String payload) throws RemoteException;

    void addPushListener(IPushListener listener) throws RemoteException;

    abstract class Stub extends Binder implements Iwschannel {
        static final String DESCRIPTOR = "com.ss.android.lark.wschannel.service.Iwschannel";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static Iwschannel asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof Iwschannel) {
                // A binder from this process that was attached under this descriptor comes back as
                // the object itself, so calls reach it without a transaction.
                return (Iwschannel) iin;
            }
            return BinderCalls.proxy(binder, DESCRIPTOR, Iwschannel.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (BinderCalls.onTransact(this, Iwschannel.class, DESCRIPTOR, code, data, reply)) {
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
