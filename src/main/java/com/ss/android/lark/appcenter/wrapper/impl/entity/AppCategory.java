/*
 * A mutable holder for one category's fields, filled through its setters. Object fields stay null
 * and weight stays 0 until they are set.
 */
package com.ss.android.lark.appcenter.wrapper.impl.entity;

/**
 * A category of the tenant's app list as the SDK gives it.
 */
public class AppCategory {
    private String id;
    private String name;
    private int weight;
    private String description;
    private String moreUrl;
    /**
     * ModuleType.fromValue maps a server number to a constant and turns any number it lacks into
     * UNKNOWN.
     */
    private ModuleType moduleType;
    /**
     * Kept as the raw string; nothing here reads or parses it.
     */
    private String extraField;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public ModuleType getModuleType() {
        return moduleType;
    }

    public void setModuleType(ModuleType moduleType) {
        this.moduleType = moduleType;
    }

    public String getExtraField() {
        return extraField;
    }

    public void setExtraField(String extraField) {
        this.extraField = extraField;
    }
}
