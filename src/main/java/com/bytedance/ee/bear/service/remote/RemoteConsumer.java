/*
 * Carries a pair of onNext/onError callbacks across processes. The creating side wraps its
 * ConsumerOnCreate in an IConsumer stub, and writeToParcel sends only that stub's binder. The
 * receiving side rebuilds a RemoteConsumer whose consumer calls back through that binder, so calls
 * made on either side end in the creating side's ConsumerOnCreate. Errors cross as message strings
 * and come back wrapped in a plain Exception.
 */
package com.bytedance.ee.bear.service.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The receiving end of a RemoteFlow: values and errors sent to it, in this process or from another
 * one through its binder, reach the ConsumerOnCreate it was made with.
 */
public class RemoteConsumer<T> implements Parcelable {
    static final String TAG = "RemoteConsumer";

    public interface ConsumerOnCreate<T> {
        void onNext(T t);

        void onError(Throwable throwable);
    }

    private final IConsumer<T> consumer;

    public RemoteConsumer(final ConsumerOnCreate<T> onCreate) {
        this.consumer = new IConsumer.Stub<T>(TAG) {
            @Override
            public void onResult(T result) {
                onCreate.onNext(result);
            }

            @Override
            public void onError(String msg) {
                // Only the message crosses, so the original exception type and stack trace do not
                // reach onCreate.
                onCreate.onError(new Exception(msg));
            }
        };
    }

    protected RemoteConsumer(Parcel in) {
        IBinder binder = in.readStrongBinder();
        this.consumer = IConsumer.Stub.asInterface(binder, TAG);
    }

    public void onNext(T value) {
        try {
            consumer.onResult(value);
        } catch (RemoteException e) {
            // A failed remote call is only printed: the value is dropped and the caller is not
            // told.
            e.printStackTrace();
        }
    }

    public void onError(Throwable throwable) {
        try {
            // A null throwable sends a null message; a throwable whose message is null sends the
            // string "null", because String.valueOf turns a null reference into that.
            consumer.onError(throwable == null ? null : String.valueOf(throwable.getMessage()));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(consumer.asBinder());
    }

    public static final Creator<RemoteConsumer> CREATOR = new Creator<RemoteConsumer>() {
        @Override
        public RemoteConsumer createFromParcel(Parcel source) {
            return new RemoteConsumer(source);
        }

        @Override
        public RemoteConsumer[] newArray(int size) {
            return new RemoteConsumer[size];
        }
    };
}
