package com.ss.android.lark.image.resource;

/**
 * How a resource image is cut to the asked size.
 */
public enum CutType {
    DEFAULT(0),
    CENTER(1),
    TOP(2);

    private final int number;

    CutType(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
