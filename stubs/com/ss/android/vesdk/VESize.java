// Stands in for com.ss.android.vesdk.VESize of the maker's video SDK (not served): a width and height.
package com.ss.android.vesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class VESize implements Parcelable {
    public int width;
    public int height;

    public VESize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected VESize(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VESize> CREATOR = new Creator<VESize>() {
        @Override
        public VESize createFromParcel(Parcel in) {
            return new VESize(in);
        }

        @Override
        public VESize[] newArray(int size) {
            return new VESize[size];
        }
    };

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
