package com.ss.android.lark.calendar.service;

import java.io.Serializable;

/**
 * A place in the calendar's UI that shows a red dot until the user has seen it.
 */
public class RedDotUiItem implements Serializable {

    /**
     * The UI items that carry a red dot; the value is the name the SDK uses for it.
     */
    public enum ItemName {
        UI_ITEM_SETTING("UI_ITEM_SETTING"),
        UI_ITEM_CAL_VIEW("UI_ITEM_CAL_VIEW"),
        UI_ITEM_MONTH_VIEW("UI_ITEM_MONTH_VIEW");

        private final String value;

        ItemName(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * The item of the given name, or null for a name no item has.
         */
        public static ItemName forValue(String value) {
            for (ItemName item : values()) {
                if (item.value.equals(value)) {
                    return item;
                }
            }
            return null;
        }
    }

    private String id;

    private ItemName itemName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ItemName getItemName() {
        return itemName;
    }

    public void setItemName(ItemName itemName) {
        this.itemName = itemName;
    }
}
