/*
 * Pairs one category with its list of apps. Both are null until set, and the list is stored as
 * given, not copied.
 */
package com.ss.android.lark.appcenter.wrapper.impl.entity;

import java.util.List;

/**
 * A category with its apps.
 */
public class AppCategoryUnit {
    private AppCategory category;
    private List<AppInfo> appInfos;

    public AppCategory getCategory() {
        return category;
    }

    public void setCategory(AppCategory category) {
        this.category = category;
    }

    public List<AppInfo> getAppInfos() {
        return appInfos;
    }

    public void setAppInfos(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }
}
