package com.ss.android.lark.image.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One size of a picture: its key, pixels and the urls it can be fetched from.
 */
public class Image implements Serializable {
    public enum Type {
        UNKNOWN(0),
        NORMAL(1),
        ENCRYPTED(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives UNKNOWN.
         */
        public static Type forNumber(int value) {
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }

        public static Type valueOf(int value) {
            return forNumber(value);
        }

        public static Type fromValue(int value) {
            return forNumber(value);
        }
    }

    private String key;
    private int width;
    private int height;
    private List<String> urls = new ArrayList<>();
    private Type type = Type.UNKNOWN;
    private String token;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * The upload token of an image the user just sent; rich text refers to the image by it.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
