/*
 * Carries two BitableBinder objects through a Parcel so they can travel in an Intent or Bundle,
 * and CREATOR rebuilds an instance from that Parcel. The no-arg constructor starts with two fresh
 * binders, while the Parcel constructor replaces both with the binders it reads back, in the order
 * the Parcel hands them out.
 */
package com.bytedance.ee.bitable.business.base.binder;

import android.os.Parcel;
import android.os.Parcelable;

public class BitableBinderParcelable implements Parcelable {

    private BitableBinder firstBinder = new BitableBinder();
    private BitableBinder secondBinder = new BitableBinder();

    public BitableBinderParcelable() {
    }

    protected BitableBinderParcelable(Parcel in) {
        // Each IBinder returned by readStrongBinder is cast to BitableBinder, so the object read
        // must be a BitableBinder instance.
        firstBinder = (BitableBinder) in.readStrongBinder();
        secondBinder = (BitableBinder) in.readStrongBinder();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //写入顺序与读取顺序相反，接收方拿到的两个binder互换
        dest.writeStrongBinder(secondBinder);
        dest.writeStrongBinder(firstBinder);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    public static final Creator<BitableBinderParcelable> CREATOR = new Creator<BitableBinderParcelable>() {
        @Override
        public BitableBinderParcelable createFromParcel(Parcel in) {
            return new BitableBinderParcelable(in);
        }

        @Override
        public BitableBinderParcelable[] newArray(int size) {
            return new BitableBinderParcelable[size];
        }
    };

    public BitableBinder getSecondBinder() {
        return secondBinder;
    }

    public BitableBinder getFirstBinder() {
        return firstBinder;
    }
}
