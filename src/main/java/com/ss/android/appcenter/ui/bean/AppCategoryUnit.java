/*
 * Pairs an AppCategory with its list of AppInfo and serves as a multi-type list entry whose view
 * type is the category's module type value. It travels through a Parcel as the category followed
 * by a typed list of apps.
 */
package com.ss.android.appcenter.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.appcenter.ui.adapter.MultiItemEntity;

import java.util.List;

public class AppCategoryUnit implements Parcelable, MultiItemEntity {

    private AppCategory category;
    private List<AppInfo> appInfos;

    protected AppCategoryUnit(Parcel in) {
        category = in.readParcelable(AppCategory.class.getClassLoader());
        // The read order matches writeToParcel: the category first, then the apps through
        // AppInfo.CREATOR.
        appInfos = in.createTypedArrayList(AppInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(category, flags);
        dest.writeTypedList(appInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppCategoryUnit> CREATOR = new Creator<AppCategoryUnit>() {
        @Override
        public AppCategoryUnit createFromParcel(Parcel in) {
            return new AppCategoryUnit(in);
        }

        @Override
        public AppCategoryUnit[] newArray(int size) {
            return new AppCategoryUnit[size];
        }
    };

    public AppCategoryUnit() {
    }

    public void setCategory(AppCategory category) {
        this.category = category;
    }

    public AppCategory getCategory() {
        return category;
    }

    public void setAppInfos(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }

    public List<AppInfo> getAppInfos() {
        return appInfos;
    }

    @Override
    public int getItemType() {
        // Both category and its module type must be set before an adapter asks for the type, or
        // this call throws a NullPointerException.
        return category.getModuleType().getValue();
    }
}
