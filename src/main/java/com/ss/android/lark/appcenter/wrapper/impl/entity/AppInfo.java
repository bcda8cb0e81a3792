/*
 * An immutable app entry: every field is set once in the constructor and only read afterwards. The
 * underscore getter names follow the field names.
 */
package com.ss.android.lark.appcenter.wrapper.impl.entity;

/**
 * An app of the tenant's app list as the SDK gives it.
 */
public class AppInfo {
    private final String id;
    private final String category_id;
    private final String icon_key;
    private final String name;
    private final String url;
    private final int weight;
    private final String description;
    /**
     * AppType has only UNKNOWN(0), so AppType.fromValue returns UNKNOWN for any number, 0 or
     * otherwise.
     */
    private final AppType appType;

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

    public String getId() {
        return id;
    }

    public String getCategory_id() {
        return category_id;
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
