/*
 * Holds the editor's layout and text style values, which fastjson serialises under the names given
 * in the JSONField annotations. Instances come only from Builder. Builder starts every field at a
 * default and has setters for the document body padding, the inner height and the colour; every
 * other field keeps its default.
 */
package com.bytedance.ee.bear.doceditor.editor;

import com.alibaba.fastjson.annotation.JSONField;

public class WebEditorStyle {

    @JSONField(name = "heading")
    public int[] heading;
    @JSONField(name = "padding")
    public int[] padding;
    @JSONField(name = "docBodyPadding")
    public int[] docBodyPadding;
    @JSONField(name = "textFontSize")
    public int textFontSize;
    @JSONField(name = "innerHeight")
    public int innerHeight;
    @JSONField(name = "listMarginText")
    public int listMarginText;
    @JSONField(name = "horizontalLRSpace")
    public int horizontalLRSpace;
    @JSONField(name = "color")
    public String color;

    private WebEditorStyle(int[] heading, int[] padding, int[] docBodyPadding, int textFontSize, int innerHeight, int listMarginText, int horizontalLRSpace, String color) {
        this.heading = heading;
        this.padding = padding;
        this.docBodyPadding = docBodyPadding;
        this.textFontSize = textFontSize;
        this.innerHeight = innerHeight;
        this.listMarginText = listMarginText;
        this.horizontalLRSpace = horizontalLRSpace;
        this.color = color;
    }

    public static class Builder {
        /**
         * Stays null unless changed, so the built style carries no heading sizes.
         */
        private int[] heading = null;
        @SuppressWarnings("FieldCanBeLocal")
        private int[] padding = new int[]{0, 0, 0, 0};
        private int[] docBodyPadding = new int[]{0, 0, 0, 0};
        private int innerHeight;
        private int textFontSize = 16;
        private int horizontalLRSpace;
        private int listMarginText = 8;
        private String color = "#123";

        /**
         * The order is top, right, bottom, left. Each call replaces the array instead of writing
         * into the old one, so styles built earlier keep their values.
         */
        public Builder setDocBodyPadding(int top, int right, int bottom, int left) {
            this.docBodyPadding = new int[]{top, right, bottom, left};
            return this;
        }

        public Builder setInnerHeight(int innerHeight) {
            this.innerHeight = innerHeight;
            return this;
        }

        /**
         * Turns an ARGB int into a six-digit #rrggbb string. A hex string longer than six digits
         * keeps its last six, which drops alpha; a shorter one is left-padded with zeros. For
         * 0xFF336699 the hex is ff336699, giving #336699. For 0xABC the padded string 000000abc is
         * cut at index 3, giving #000abc.
         */
        public Builder setColor(int color) {
            String hexString = Integer.toHexString(color);
            int length = hexString.length();
            this.color = String.format("#%s", length > 6 ? hexString.substring(length - 6) : ("000000" + hexString).substring(length));
            return this;
        }

        public WebEditorStyle build() {
            return new WebEditorStyle(heading, padding, docBodyPadding, textFontSize, innerHeight, listMarginText, horizontalLRSpace, color);
        }

    }
}
