package com.bytedance.ee.bitable.common.statemachine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the abnormal state dialog tells of a document: the kind of the abnormal state, the base,
 * and, when the server said why, its error type and code, the owner, a title and a text.
 */
public class AbnormalInfo implements Parcelable {
    public int type;
    public String baseToken;
    public String errorType;
    public String errorCode;
    public String owner;
    public String title;
    public String content;

    public AbnormalInfo(int type, String baseToken) {
        this.type = type;
        this.baseToken = baseToken;
    }

    protected AbnormalInfo(Parcel in) {
        type = in.readInt();
        baseToken = in.readString();
        errorType = in.readString();
        errorCode = in.readString();
        owner = in.readString();
        title = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(baseToken);
        dest.writeString(errorType);
        dest.writeString(errorCode);
        dest.writeString(owner);
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AbnormalInfo> CREATOR = new Creator<AbnormalInfo>() {
        @Override
        public AbnormalInfo createFromParcel(Parcel in) {
            return new AbnormalInfo(in);
        }

        @Override
        public AbnormalInfo[] newArray(int size) {
            return new AbnormalInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AbnormalInfo{type=" + type + ", baseToken='" + baseToken + "', errorType='" + errorType
                + "', errorCode='" + errorCode + "'}";
    }
}
