/*
 * Route payload for a profile that carries a name and an avatar url on top of the base fields. It
 * can be filled through setters or rebuilt from a parcel, where the base fields come first and
 * name comes before avatarUrl.
 */
package com.ss.android.lark.littleapp.entity;

import android.os.Parcel;

public class RouteProfileModel extends BaseRouteModel {
    public static final Creator<RouteProfileModel> CREATOR = new Creator<RouteProfileModel>() {
        @Override
        public RouteProfileModel createFromParcel(Parcel source) {
            return readModel(source);
        }

        @Override
        public RouteProfileModel[] newArray(int size) {
            return newModelArray(size);
        }

        public RouteProfileModel readModel(Parcel source) {
            return new RouteProfileModel(source);
        }

        public RouteProfileModel[] newModelArray(int size) {
            return new RouteProfileModel[size];
        }
    };
    private String name;
    private String avatarUrl;

    public RouteProfileModel() {
    }

    public RouteProfileModel(Parcel in) {
        // Reads the base url, flag and version before this class's two strings, which matches the
        // order writeToParcel uses.
        super(in);
        this.name = in.readString();
        this.avatarUrl = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first so that the parcel constructor finds them in the order
        // it reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.avatarUrl);
    }
}
