/*
 * Holds one app entry and lets it be written to a Parcel, read back through the Parcel
 * constructor, or passed by Java serialization. writeToParcel and the Parcel constructor move the
 * eight fields in one fixed order. The app type travels as its number, so a null type, or a number
 * the enum does not know, comes back as UNKNOWN.
 */
package com.ss.android.appcenter.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.appcenter.ui.adapter.MultiItemEntity;

import java.io.Serializable;

/**
 * One app of the app centre: what the list shows (name, icon) and where tapping it goes (url).
 */
public class AppInfo implements Parcelable, Serializable, MultiItemEntity {
    private String id;
    private String category_id;
    private String icon_key;
    private String name;
    private String url;
    private int weight;
    private String description;
    private AppType appType;

    public AppInfo(String id, String category_id, String icon_key, String name, String url, int weight,
                   String description, AppType appType) {
        this.id = id;
        this.category_id = category_id;
        this.icon_key = icon_key;
        this.name = name;
        this.url = url;
        this.weight = weight;
        this.description = description;
        this.appType = appType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field in only one of the two shifts every later read.
     */
    protected AppInfo(Parcel in) {
        id = in.readString();
        category_id = in.readString();
        icon_key = in.readString();
        name = in.readString();
        url = in.readString();
        weight = in.readInt();
        description = in.readString();
        // fromValue falls back to UNKNOWN for any number without a match, so a null type written
        // as 0 is read back as UNKNOWN rather than null.
        appType = AppType.fromValue(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(category_id);
        dest.writeString(icon_key);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(weight);
        dest.writeString(description);
        dest.writeInt(appType == null ? 0 : appType.getValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild AppInfo objects and arrays from
     * a Parcel, so it must keep this name and stay public.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    /** Every app is shown the same way. */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getIcon_key() {
        return icon_key;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getWeight() {
        return weight;
    }

    public String getDescription() {
        return description;
    }

    public AppType getAppType() {
        return appType;
    }
}
