/*
 * Route payload for a file that adds a name and a path to the base fields. Writing puts the base
 * fields first, then fileName, then filePath, and the parcel constructor reads them back in that
 * order, so the two must change together.
 */
package com.ss.android.lark.littleapp.entity;

import android.os.Parcel;

public class RouteFileDetailModel extends BaseRouteModel {

    public static final Creator<RouteFileDetailModel> CREATOR = new Creator<RouteFileDetailModel>() {
        @Override
        public RouteFileDetailModel createFromParcel(Parcel source) {
            return readModel(source);
        }

        @Override
        public RouteFileDetailModel[] newArray(int size) {
            return newModelArray(size);
        }

        public RouteFileDetailModel readModel(Parcel source) {
            return new RouteFileDetailModel(source);
        }

        public RouteFileDetailModel[] newModelArray(int size) {
            return new RouteFileDetailModel[size];
        }
    };
    private String fileName;
    private String filePath;

    /**
     * The base fields keep their defaults here: a null url, false and 0.
     */
    public RouteFileDetailModel(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public RouteFileDetailModel(Parcel in) {
        // Must come first because the base fields sit at the front of the parcel, so reading them
        // here leaves the read position at fileName.
        super(in);
        this.fileName = in.readString();
        this.filePath = in.readString();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
    }

}
