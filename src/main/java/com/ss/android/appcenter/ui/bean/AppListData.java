package com.ss.android.appcenter.ui.bean;

import java.util.List;

/**
 * The tenant's apps by category, with the list's global info (a JSON: its time stamp and the
 * address where apps are created).
 */
public class AppListData {
    private List<AppCategoryUnit> appCategoryUnits;
    private String globalInfoJson;

    public AppListData(List<AppCategoryUnit> appCategoryUnits, String globalInfoJson) {
        this.appCategoryUnits = appCategoryUnits;
        this.globalInfoJson = globalInfoJson;
    }

    public List<AppCategoryUnit> getAppCategoryUnits() {
        return appCategoryUnits;
    }

    public void setAppCategoryUnits(List<AppCategoryUnit> appCategoryUnits) {
        this.appCategoryUnits = appCategoryUnits;
    }

    public String getGlobalInfoJson() {
        return globalInfoJson;
    }
}
