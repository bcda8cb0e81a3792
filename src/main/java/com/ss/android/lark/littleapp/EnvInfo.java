/*
 * Parcelable value with an enabled flag and a version code, returned over the remote callback in
 * HostDependImpl.getEnvInfo. The Parcel constructor must read the fields in the order
 * writeToParcel writes them: the flag first, then the version code.
 */
package com.ss.android.lark.littleapp;

import android.os.Parcel;
import android.os.Parcelable;

public class EnvInfo implements Parcelable {

    private boolean enabled;
    private int versionCode;

    public EnvInfo(boolean enabled, int versionCode) {
        this.enabled = enabled;
        this.versionCode = versionCode;
    }

    protected EnvInfo(Parcel in) {
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        enabled = in.readByte() != 0;
        versionCode = in.readInt();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(versionCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EnvInfo> CREATOR = new Creator<EnvInfo>() {
        @Override
        public EnvInfo createFromParcel(Parcel in) {
            return new EnvInfo(in);
        }

        @Override
        public EnvInfo[] newArray(int size) {
            return new EnvInfo[size];
        }
    };
}
