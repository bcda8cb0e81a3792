package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * An option of a single or multi select field, as the field setup edits it: a new option has no
 * id until the page gives it one, and gets the next free colour.
 */
public class SelectOptionWrapper {
    private String id = "";
    private String name = "";
    private int color;

    public SelectOptionWrapper() {
    }

    public SelectOptionWrapper(Model.SelectOption option) {
        this.id = option.getId();
        this.name = option.getName();
        this.color = option.getColor();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name != null ? name : "";
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "SelectOptionWrapper{id='" + id + "', name='" + name + "', color=" + color + '}';
    }
}
