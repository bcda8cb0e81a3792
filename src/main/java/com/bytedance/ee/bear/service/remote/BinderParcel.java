/*
 * Wraps an IBinder so it can travel inside a Parcel or a parcelable container. writeToParcel
 * writes it as a strong binder and the Parcel constructor reads it back the same way, so the
 * receiver gets a binder it can use to call into the sender's object.
 */
package com.bytedance.ee.bear.service.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcel implements Parcelable {
    public BinderParcel(Parcel in) {
        this.binder = in.readStrongBinder();
    }

    public BinderParcel(IBinder binder) {
        this.binder = binder;
    }

    public IBinder getBinder() {
        return this.binder;
    }

    private final IBinder binder;

    public static final Creator<BinderParcel> CREATOR = new Creator<BinderParcel>() {
        public BinderParcel createFromParcel(Parcel source) {
            return new BinderParcel(source);
        }

        public BinderParcel[] newArray(int size) {
            return new BinderParcel[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(this.binder);
    }
}
