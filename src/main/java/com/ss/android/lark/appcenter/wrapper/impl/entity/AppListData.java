package com.ss.android.lark.appcenter.wrapper.impl.entity;

import java.util.List;

/**
 * The tenant's apps by category, and the list's extra info (a JSON the app centre reads its global
 * info from).
 */
public class AppListData {
    private final List<AppCategoryUnit> categoryUnits;
    private final String extraInfo;

    public AppListData(List<AppCategoryUnit> categoryUnits, String extraInfo) {
        this.categoryUnits = categoryUnits;
        this.extraInfo = extraInfo;
    }

    public List<AppCategoryUnit> getCategoryUnits() {
        return categoryUnits;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
