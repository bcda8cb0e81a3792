package com.ss.android.lark.image.resource;

/**
 * The encoding a resource image is asked for in.
 */
public enum ImageFormat {
    DEFAULT(0),
    JPEG(1),
    PNG(2),
    WEBP(3);

    private final int number;

    ImageFormat(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
