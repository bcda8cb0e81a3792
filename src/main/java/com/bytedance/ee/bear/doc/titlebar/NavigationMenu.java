/*
 * Holds the menu the bridge builds from the page's setMenu call: a list of items, each with an id,
 * a text and an optional base64 icon.
 */
package com.bytedance.ee.bear.doc.titlebar;

import com.bytedance.ee.bear.jsbridge.jsapi.entity.BaseJSModel;

import java.util.List;

/**
 * The menu the page sets on the title bar (JS call "biz.navigation.setMenu").
 */
public class NavigationMenu implements BaseJSModel {

    /**
     * Stays null until the setter runs, so a reader must handle a missing list as well as an empty
     * one.
     */
    private List<MenuItem> items;

    public List<MenuItem> getItems() {
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }

    public static class MenuItem implements BaseJSModel {
        /**
         * Names the item to the page; MenuCallback.onMenuClick sends an id string back through the
         * stored callback when a menu item is tapped.
         */
        private String id;
        private String text;
        private String imageBase64;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageBase64() {
            return imageBase64;
        }

        public void setImageBase64(String imageBase64) {
            this.imageBase64 = imageBase64;
        }
    }
}
