/*
 * Wraps an IBinder in a Parcelable so a binder object can travel inside parcels and bundles.
 * writeToParcel and the Parcel constructor use the matching strong-binder write and read, and
 * CREATOR rebuilds the wrapper on the receiving side.
 */
package com.ss.android.lark.littleapp;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcel implements Parcelable {
    private final IBinder binder;

    public BinderParcel(IBinder binder) {
        this.binder = binder;
    }

    public BinderParcel(Parcel in) {
        binder = in.readStrongBinder();
    }

    public IBinder getBinder() {
        return this.binder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<BinderParcel> CREATOR = new Creator<BinderParcel>() {
        @Override
        public BinderParcel createFromParcel(Parcel in) {
            return new BinderParcel(in);
        }

        @Override
        public BinderParcel[] newArray(int size) {
            return new BinderParcel[size];
        }
    };

}
