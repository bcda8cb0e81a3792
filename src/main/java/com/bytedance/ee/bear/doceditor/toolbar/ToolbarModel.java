/*
 * Holds the toolbar definition the web editor sends over the bridge, filled by fastjson through
 * its getters and setters. It carries colors for the bar and a list of ToolbarItem. Each item has
 * an id that is sent back when tapped, display text, an icon id and a base64 image. toString
 * renders the whole model for logging.
 */
package com.bytedance.ee.bear.doceditor.toolbar;

import java.io.Serializable;
import java.util.List;

public class ToolbarModel implements Serializable {

    private String backgroundColor;
    private String textColor;
    private List<ToolbarItem> items;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public List<ToolbarItem> getItems() {
        return items;
    }

    public void setItems(List<ToolbarItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("backgroundColor:").append(backgroundColor).append("\n");
        sb.append("textColor:").append(textColor).append("\n");
        sb.append("menu items:").append("\n");
        // A model parsed without an items field has null items, so the loop is guarded.
        if (items != null) {
            for (ToolbarItem bean : items) {
                sb.append(bean.toString());
            }
        }
        return sb.toString();
    }

    /**
     * ToolbarHolder skips any item whose imageBase64 is null or fails to decode, and its id is the
     * value ToolbarCallback echoes back on a tap.
     */
    public static class ToolbarItem implements Serializable {
        private String id;
        private String iconId;
        private String text;
        /**
         * Holds base64 PNG data, optionally prefixed with data:image/png;base64, which
         * ToolbarHolder strips before decoding.
         */
        private String imageBase64;

        public String getId() {
            return id;
        }

        public String getIconId() {
            return iconId;
        }

        public String getText() {
            return text;
        }

        public String getImageBase64() {
            return imageBase64;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIconId(String iconId) {
            this.iconId = iconId;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageBase64(String imageBase64) {
            this.imageBase64 = imageBase64;
        }

        @Override
        public String toString() {
            // The full image payload is included, so a logged item grows with the size of its
            // icon.
            return "id:" + id + ",iconId:" + iconId + ",text:" + text + ";imageBase64:[" + imageBase64 + "];";
        }

    }

}
