/*
 * Gives AnalyticService a binder form. The Stub attaches itself under its descriptor, so
 * asInterface returns the object directly when the binder is local and builds a BinderCalls proxy
 * when it is not. onTransact answers the interface query itself and passes every other code to
 * BinderCalls.onTransact along with this stub, the interface and the descriptor.
 */
package com.bytedance.ee.bear.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.ee.bear.service.remote.BinderCalls;

/**
 * Binder form of AnalyticService: Stub receives the calls, and asInterface gives the local object in this
 * process or a proxy that sends the calls over the binder.
 */
public interface BinderAnalyticService extends AnalyticService, IInterface {

    abstract class Stub extends Binder implements BinderAnalyticService {
        static final String DESCRIPTOR = "com.bytedance.ee.bear.contract.BinderAnalyticService";

        public Stub() {
            // Without this attachment, queryLocalInterface would find nothing even in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static BinderAnalyticService asInterface(IBinder obj) {
            // A null binder gives a null service rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof BinderAnalyticService) {
                return (BinderAnalyticService) iin;
            }
            return BinderCalls.proxy(obj, DESCRIPTOR, BinderAnalyticService.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                // The interface query is answered with the descriptor string alone.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (BinderCalls.onTransact(this, BinderAnalyticService.class, DESCRIPTOR, code, data, reply)) {
                return true;
            }
            // A false result from BinderCalls sends the code on to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
