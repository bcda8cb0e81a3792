/*
 * Describes one field type choice with an icon value, a display-name value and a protobuf field
 * type, whose enum number becomes the entity id.
 */
package com.bytedance.ee.bitable.common.widget.actionsheet.item.fieldtypeitem;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.BaseEntity;
import com.bytedance.ee.bitable.protobuf.Model;

public class FieldEntity extends BaseEntity {
    private int icon;
    private int displayName;
    private Model.Field.FieldType fieldType;

    public FieldEntity(int icon, int displayName, Model.Field.FieldType fieldType) {
        super();
        this.icon = icon;
        this.displayName = displayName;
        this.fieldType = fieldType;
        // fieldType must be non-null; the id is its protobuf enum number, so the id depends only
        // on the field type, not on icon or name.
        super.id = fieldType.getNumber();
    }

    /**
     * Leaves icon and displayName at 0 and fieldType null, and does not set the id here.
     */
    public FieldEntity() {
        super();
    }

    public int getIcon() {
        return icon;
    }

    public int getDisplayName() {
        return displayName;
    }

    public Model.Field.FieldType getFieldType() {
        return fieldType;
    }

    @Override
    public String toString() {
        return "FieldEntity{" +
                "icon=" + icon +
                ", displayName='" + displayName + '\'' +
                ", fieldType=" + fieldType +
                '}';
    }
}
