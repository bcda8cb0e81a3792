/*
 * Maps the tenant app list in two steps. parseAppList copies the protobuf response into the
 * wrapper's entity types, and convertToUiAppList copies those entities into the app center UI
 * beans. Both walk the category units in order, copy the category fields one by one, and build one
 * app info per app. Nothing is filtered or sorted, so counts and order are kept. Module type and
 * app type cross between the enum types by numeric value, and the extra info is passed along
 * unchanged.
 */
package com.ss.android.lark.appcenter.wrapper.impl.entity;

import com.bytedance.lark.pb.App;
import com.bytedance.lark.pb.GetAllTenantAppsResponse;

import java.util.ArrayList;
import java.util.List;

public class ModelParserAppCenter {
    /**
     * No nulls are checked: category_units, each unit's app_category and apps, and every
     * module_type and app_type must be present, or a NullPointerException is thrown.
     */
    public static AppListData parseAppList(GetAllTenantAppsResponse respose) {
        List<com.bytedance.lark.pb.AppCategoryUnit> app_category_units = respose.category_units;
        List<AppCategoryUnit> appCategoryUnits = new ArrayList<>();
        // For example, a response with two units holding three apps and zero apps yields two
        // units, the second with an empty list.
        for (com.bytedance.lark.pb.AppCategoryUnit app_category_unit : app_category_units) {
            AppCategoryUnit appCategoryUnit = new AppCategoryUnit();
            AppCategory appCategory = new AppCategory();
            appCategory.setDescription(app_category_unit.app_category.description);
            appCategory.setId(app_category_unit.app_category.id);
            appCategory.setName(app_category_unit.app_category.name);
            appCategory.setWeight(app_category_unit.app_category.weight);
            appCategory.setMoreUrl(app_category_unit.app_category.more_url);
            // The protobuf module type is carried over by its numeric value through getValue and
            // fromValue.
            appCategory.setModuleType(ModuleType.fromValue(app_category_unit.app_category.module_type.getValue()));
            appCategory.setExtraField(app_category_unit.app_category.extra_field);

            appCategoryUnit.setCategory(appCategory);
            List<App> apps = app_category_unit.apps;
            List<AppInfo> appInfos = new ArrayList<>();
            for (App app : apps) {
                // Arguments are positional in the order id, category id, icon key, name, url,
                // weight, description, type; this order has to match the AppInfo constructor.
                AppInfo appInfo = new AppInfo(app.id,
                        app.category_id,
                        app.icon_key,
                        app.name,
                        app.url,
                        app.weight,
                        app.description,
                        AppType.fromValue(app.app_type.getValue()));
                appInfos.add(appInfo);
            }

            appCategoryUnit.setAppInfos(appInfos);

            appCategoryUnits.add(appCategoryUnit);
        }

        // extra_info is passed through as is, not parsed.
        AppListData appListData = new AppListData(appCategoryUnits, respose.extra_info);
        return appListData;
    }

    /**
     * Mirrors parseAppList field for field; a field copied in one step has to be copied in the
     * other, or it is lost before the UI.
     */
    public static com.ss.android.appcenter.ui.bean.AppListData convertToUiAppList(AppListData appListData) {
        List<AppCategoryUnit> appCategoryUnits = appListData.getCategoryUnits();
        List<com.ss.android.appcenter.ui.bean.AppCategoryUnit> uiAppCategoryUnits = new ArrayList<>();
        for (AppCategoryUnit appCategoryUnit : appCategoryUnits) {
            com.ss.android.appcenter.ui.bean.AppCategoryUnit app_category_unit = new com.ss.android.appcenter.ui.bean.AppCategoryUnit();
            com.ss.android.appcenter.ui.bean.AppCategory app_category = new com.ss.android.appcenter.ui.bean.AppCategory();

            app_category.setDescription(appCategoryUnit.getCategory().getDescription());
            app_category.setId(appCategoryUnit.getCategory().getId());
            app_category.setName(appCategoryUnit.getCategory().getName());
            app_category.setWeight(appCategoryUnit.getCategory().getWeight());
            app_category.setMoreUrl(appCategoryUnit.getCategory().getMoreUrl());
            // Module type again crosses by numeric value, now into the UI enum.
            app_category.setModuleType(com.ss.android.appcenter.ui.bean.ModuleType.fromValue(appCategoryUnit.getCategory().getModuleType().getValue()));
            app_category.setExtra_field(appCategoryUnit.getCategory().getExtraField());

            app_category_unit.setCategory(app_category);

            List<AppInfo> appInfos = appCategoryUnit.getAppInfos();
            List<com.ss.android.appcenter.ui.bean.AppInfo> uiAppInfos = new ArrayList<>();
            for (AppInfo appInfo : appInfos) {
                // Same positional order as in parseAppList, here for the UI AppInfo constructor.
                com.ss.android.appcenter.ui.bean.AppInfo app = new com.ss.android.appcenter.ui.bean.AppInfo(appInfo.getId(),
                        appInfo.getCategory_id(),
                        appInfo.getIcon_key(),
                        appInfo.getName(),
                        appInfo.getUrl(),
                        appInfo.getWeight(),
                        appInfo.getDescription(),
                        com.ss.android.appcenter.ui.bean.AppType.fromValue(appInfo.getAppType().getValue()));
                uiAppInfos.add(app);
            }

            app_category_unit.setAppInfos(uiAppInfos);

            uiAppCategoryUnits.add(app_category_unit);
        }
        // Extra info reaches the UI unchanged from the response.
        com.ss.android.appcenter.ui.bean.AppListData uiAppListData = new com.ss.android.appcenter.ui.bean.AppListData(uiAppCategoryUnits, appListData.getExtraInfo());
        return uiAppListData;
    }
}
