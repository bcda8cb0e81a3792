package com.bytedance.ee.bitable.common.widget.actionsheet.item.icontextitem;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.BaseEntity;

/**
 * An action sheet entry with an icon and a text; its type is what the caller branches on, and is
 * also its id.
 */
public class IconTextEntity extends BaseEntity {
    private int type;
    private int icon;
    private String text;

    public IconTextEntity(int type, int icon, String text) {
        this.type = type;
        this.icon = icon;
        this.text = text;
        super.id = type;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "IconTextEntity{type=" + type + ", text='" + text + "'}";
    }
}
