/*
 * Parcelable base for route payloads: a url, an enabled flag and a version are written to a parcel
 * in that order and read back by the protected constructor in the same order. Subclasses add their
 * own fields after these.
 */
package com.ss.android.lark.littleapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseRouteModel implements Parcelable {

    public static final Creator<BaseRouteModel> CREATOR = new Creator<BaseRouteModel>() {
        @Override
        public BaseRouteModel createFromParcel(Parcel source) {
            return readModel(source);
        }

        @Override
        public BaseRouteModel[] newArray(int size) {
            return newModelArray(size);
        }

        public BaseRouteModel readModel(Parcel source) {
            return new BaseRouteModel(source);
        }

        public BaseRouteModel[] newModelArray(int size) {
            return new BaseRouteModel[size];
        }
    };
    private String url;
    private boolean enabled;
    private int version;

    protected BaseRouteModel(Parcel in) {
        this.url = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.enabled = in.readByte() != 0;
        this.version = in.readInt();
    }

    public BaseRouteModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.version);
    }
}
