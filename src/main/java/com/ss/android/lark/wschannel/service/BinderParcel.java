/*
 * Wraps one IBinder as a Parcelable: writeToParcel writes it as a strong binder, and CREATOR
 * rebuilds the wrapper on the receiving side by reading it back through the Parcel constructor.
 */
package com.ss.android.lark.wschannel.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a binder through a Bundle (the host's content provider puts its push channel in the
 * cursor's extras this way).
 */
public class BinderParcel implements Parcelable {

    private final IBinder binder;

    public BinderParcel(IBinder binder) {
        this.binder = binder;
    }

    protected BinderParcel(Parcel in) {
        // This must read exactly what writeToParcel wrote, a single strong binder, or the rebuilt
        // object gets the wrong data.
        binder = in.readStrongBinder();
    }

    public IBinder getBinder() {
        return binder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
