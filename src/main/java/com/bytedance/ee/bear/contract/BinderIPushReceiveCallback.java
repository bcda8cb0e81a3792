/*
 * Gives FrontierService.IPushReceiveCallback a binder form, the type that
 * BinderFrontierServiceImp.addPushReceiveListener accepts. The Stub attaches itself under its
 * descriptor, so asInterface returns it directly within the process and wraps a remote binder in a
 * BinderCalls proxy. onTransact answers the interface query and sends every other code to
 * BinderCalls.onTransact.
 */
package com.bytedance.ee.bear.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.ee.bear.service.remote.BinderCalls;

/**
 * Binder form of FrontierService.IPushReceiveCallback: Stub receives the calls, and asInterface gives the local object in this
 * process or a proxy that sends the calls over the binder.
 */
public interface BinderIPushReceiveCallback extends FrontierService.IPushReceiveCallback, IInterface {

    abstract class Stub extends Binder implements BinderIPushReceiveCallback {
        static final String DESCRIPTOR = "com.bytedance.ee.bear.contract.BinderIPushReceiveCallback";

        public Stub() {
            // This is what lets the local lookup in asInterface find the stub.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static BinderIPushReceiveCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof BinderIPushReceiveCallback) {
                return (BinderIPushReceiveCallback) iin;
            }
            return BinderCalls.proxy(obj, DESCRIPTOR, BinderIPushReceiveCallback.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                // The interface query is answered with the descriptor string.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (BinderCalls.onTransact(this, BinderIPushReceiveCallback.class, DESCRIPTOR, code, data, reply)) {
                return true;
            }
            // Codes that BinderCalls declines fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
