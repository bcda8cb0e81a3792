package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

import android.text.TextUtils;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * A field of the table as the filter and sort dialogs offer it: its id, name and type. Two items
 * of one field are equal, so a condition's field is found among the offered ones.
 */
public class FieldItem {
    public String id;
    public String name;
    public Model.Field.FieldType type;

    public FieldItem(String id, String name, Model.Field.FieldType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldItem && TextUtils.equals(id, ((FieldItem) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
