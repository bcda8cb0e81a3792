package com.ss.android.appcenter.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a block of the app centre is: a category of apps, the moments feed, the banner, the duty
 * card, the recent apps or a plain app list; the numbers are those
 * of the server's module types.
 */
public enum ModuleType implements Parcelable {
    UNKNOWN(0),
    CATEGORY(1),
    MOMENT(2),
    BANNER(3),
    DUTY(4),
    RECENT(5),
    APPLIST(6);

    private final int value;

    ModuleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** A number the app centre does not know is UNKNOWN. */
    public static ModuleType fromValue(int value) {
        for (ModuleType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }

    public static final Creator<ModuleType> CREATOR = new Creator<ModuleType>() {
        @Override
        public ModuleType createFromParcel(Parcel in) {
            return fromValue(in.readInt());
        }

        @Override
        public ModuleType[] newArray(int size) {
            return new ModuleType[size];
        }
    };
}
