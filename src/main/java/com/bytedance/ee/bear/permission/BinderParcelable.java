/*
 * Wraps an IBinder so it can be passed in a Parcel: writeToParcel writes it as a strong binder,
 * and CREATOR rebuilds the wrapper by reading it back with readStrongBinder.
 */
package com.bytedance.ee.bear.permission;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcelable implements Parcelable {

    public static final Creator<BinderParcelable> CREATOR = new Creator<BinderParcelable>() {
        @Override
        public BinderParcelable createFromParcel(Parcel in) {
            return new BinderParcelable(in);
        }

        @Override
        public BinderParcelable[] newArray(int size) {
            return new BinderParcelable[size];
        }
    };

    private IBinder binder;

    public BinderParcelable(IBinder binder) {
        this.binder = binder;
    }

    protected BinderParcelable(Parcel in) {
        binder = in.readStrongBinder();
    }

    public IBinder getBinder() {
        return binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, and the Parcel constructor reads exactly this one value
        // back. Any field added here must be read there in the same order.
        dest.writeStrongBinder(binder);
    }
}
