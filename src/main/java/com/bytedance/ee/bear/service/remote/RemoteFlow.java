/*
 * Makes a subscribable stream that can cross processes. The creating side wraps FlowOnCreate in an
 * IFlow stub, and the parcel carries only its binder, so a RemoteFlow read from a parcel forwards
 * subscribe to the creator. The consumer passed to subscribe is itself parcelled, so the creator
 * pushes values back through the consumer's binder.
 */
package com.bytedance.ee.bear.service.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * A stream handed over a binder: the side that makes it runs FlowOnCreate for each consumer that
 * subscribes, from this process or from another one.
 */
public class RemoteFlow implements Parcelable {
    static final String TAG = "RemoteFlow";

    public interface FlowOnCreate {
        void onCreate(RemoteConsumer consumer);
    }

    private final IFlow flow;

    public RemoteFlow(final FlowOnCreate onCreate) {
        this.flow = new IFlow.Stub(TAG) {
            @Override
            public void subscribe(RemoteConsumer consumer) {
                onCreate.onCreate(consumer);
            }
        };
    }

    protected RemoteFlow(Parcel in) {
        IBinder binder = in.readStrongBinder();
        this.flow = IFlow.Stub.asInterface(binder, TAG);
    }

    public void subscribe(RemoteConsumer consumer) {
        try {
            flow.subscribe(consumer);
        } catch (RemoteException e) {
            // A failed subscribe call is reported to the consumer as an error instead of being
            // thrown to the caller.
            consumer.onError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(flow.asBinder());
    }

    public static final Creator<RemoteFlow> CREATOR = new Creator<RemoteFlow>() {
        @Override
        public RemoteFlow createFromParcel(Parcel source) {
            return new RemoteFlow(source);
        }

        @Override
        public RemoteFlow[] newArray(int size) {
            return new RemoteFlow[size];
        }
    };
}
