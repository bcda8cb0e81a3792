package com.ss.android.lark.groupchat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the member and group pickers: a chatter or a chat, with its name and description
 * (and the search terms hit in each), whether it is picked, may be picked, and belongs to another
 * tenant. getType says which it is (1 chat, 2 chatter).
 */
public abstract class BaseSelectBean implements Serializable {
    private String id;
    private String avatarKey;
    private String name;
    private String description;
    private List<String> nameHighLights;
    private List<String> descHighLights;
    private boolean selected;
    private boolean selectable = true;
    private boolean crossTenant;

    public abstract int getType();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getNameHighLights() {
        return nameHighLights;
    }

    public void setNameHighLights(List<String> nameHighLights) {
        this.nameHighLights = nameHighLights;
    }

    public List<String> getDescHighLights() {
        return descHighLights;
    }

    public void setDescHighLights(List<String> descHighLights) {
        this.descHighLights = descHighLights;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isCrossTenant() {
        return crossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        this.crossTenant = crossTenant;
    }
}
