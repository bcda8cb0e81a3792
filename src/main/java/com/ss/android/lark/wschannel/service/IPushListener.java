/*
 * Declares the push callback and a Stub, a Binder that lets a local listener be passed to another
 * process. asInterface gives back the object itself when the binder lives in this process, and
 * otherwise a proxy built by BinderCalls. On the receiving side, onTransact answers the descriptor
 * query and passes other calls to BinderCalls, falling back to the Binder default only for calls
 * BinderCalls does not handle.
 */
package com.ss.android.lark.wschannel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.ee.bear.service.remote.BinderCalls;

/**
 * Binder form of a listener of the host's push channel: told of each push (service, payload type,
 * payload); answers whether it consumed the push.
 */
public interface IPushListener extends IInterface {

    boolean onPush(int service, int payloadType, String payload) throws RemoteException;

    abstract class Stub extends Binder implements IPushListener {
        static final String DESCRIPTOR = "com.ss.android.lark.wschannel.service.IPushListener";

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface return
            // this object for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPushListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPushListener) {
                return (IPushListener) iin;
            }
            return BinderCalls.proxy(binder, DESCRIPTOR, IPushListener.class);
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
            if (BinderCalls.onTransact(this, IPushListener.class, DESCRIPTOR, code, data, reply)) {
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
