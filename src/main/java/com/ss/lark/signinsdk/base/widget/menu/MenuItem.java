/*
 * An immutable description of one menu entry, built through its Builder. The builder holds the
 * text, colour, size in sp, background resource and a separated flag, and build copies them into a
 * MenuItem that has only getters.
 */
package com.ss.lark.signinsdk.base.widget.menu;

/**
 * The look of a menu entry. -1 leaves colour, size or background to MenuAdapter's defaults.
 */
public class MenuItem {
    private String text;
    private int textColor;
    private int textSize;
    private int backgroundRes;
    private boolean separated;

    /**
     * Private, so build is the only way to get an instance.
     */
    private MenuItem(Builder builder) {
        text = builder.text;
        textColor = builder.textColor;
        textSize = builder.textSize;
        backgroundRes = builder.backgroundRes;
        separated = builder.separated;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public boolean isSeparated() {
        return separated;
    }

    public static class Builder {
        private String text;
        /**
         * -1 marks a value as not set; a builder that never calls these setters keeps colour, size
         * and background at -1.
         */
        private int textColor = -1;
        private int textSize = -1;
        private int backgroundRes = -1;
        private boolean separated;

        /**
         * The text is stored as given, null included.
         */
        public Builder(String text) {
            this.text = text;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder textSize(int sizeInSp) {
            textSize = sizeInSp;
            return this;
        }

        public Builder backgroundRes(int resId) {
            backgroundRes = resId;
            return this;
        }

        public Builder isSeparated(boolean separated) {
            this.separated = separated;
            return this;
        }

        public MenuItem build() {
            return new MenuItem(this);
        }
    }
}
