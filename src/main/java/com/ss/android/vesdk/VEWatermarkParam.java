/*
 * Carries watermark options (an on/off flag, one string and an array of text lines, left and top
 * margins, font size, color and opacity) as public fields and parcels them. writeToParcel and the
 * CREATOR handle the fields in the same fixed order, which must stay in step for a parcel to
 * decode.
 */
package com.ss.android.vesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class VEWatermarkParam implements Parcelable {

    public static final Parcelable.Creator<VEWatermarkParam> CREATOR = new Parcelable.Creator<VEWatermarkParam>() {
        @Override
        public VEWatermarkParam createFromParcel(Parcel in) {
            VEWatermarkParam param = new VEWatermarkParam();
            // Only the exact value 1 reads as enabled, which matches the 1/0 encoding in
            // writeToParcel.
            param.enabled = in.readInt() == 1;
            param.text = in.readString();
            // createStringArray gives null when a null array was written.
            param.textLines = in.createStringArray();
            param.marginLeft = in.readInt();
            param.marginTop = in.readInt();
            param.fontSize = in.readInt();
            param.color = in.readInt();
            param.opacity = in.readInt();
            return param;
        }

        @Override
        public VEWatermarkParam[] newArray(int size) {
            return new VEWatermarkParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean enabled;

    public String text;
    public String[] textLines;

    public int marginLeft;
    public int marginTop;


    public int fontSize;
    public int color;
    public int opacity;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(enabled ? 1 : 0);
        parcel.writeString(text);
        parcel.writeStringArray(textLines);
        parcel.writeInt(marginLeft);
        parcel.writeInt(marginTop);
        parcel.writeInt(fontSize);
        parcel.writeInt(color);
        parcel.writeInt(opacity);
    }
}
