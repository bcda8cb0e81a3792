package com.ss.android.lark.openapi.jsapi.entity;

import java.util.List;

/**
 * The menu a page puts on the browser's title bar (biz.navigation.setMenu): its items, each with an id the page hears back when the item is tapped.
 */
public class NavigationMenu implements BaseJSModel {
    private List<MenuItem> items;

    public List<MenuItem> getItems() {
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }
}
