/*
 * Wraps one string so it can pass across the IPC boundary as an AIDL parcelable argument;
 * writeToParcel and the Parcel constructor write and read that single field in the same order, and
 * CREATOR is the static factory Android uses to rebuild instances on the receiving side.
 */
package com.ss.android.vc.service.ipc;

import android.os.Parcel;
import android.os.Parcelable;

public class MeetingDataParcelable implements Parcelable {

    public String data;

    public MeetingDataParcelable(String data) {
        this.data = data;
    }

    protected MeetingDataParcelable(Parcel in) {
        data = in.readString();
    }

    public static final Creator<MeetingDataParcelable> CREATOR = new Creator<MeetingDataParcelable>() {
        @Override
        public MeetingDataParcelable createFromParcel(Parcel in) {
            return new MeetingDataParcelable(in);
        }

        @Override
        public MeetingDataParcelable[] newArray(int size) {
            return new MeetingDataParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(data);
    }

}
