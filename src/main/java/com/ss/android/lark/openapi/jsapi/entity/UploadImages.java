package com.ss.android.lark.openapi.jsapi.entity;

/**
 * A page asks the user for images to upload: how many at most, and whether several.
 */
public class UploadImages implements BaseJSModel {
    private int max;
    private boolean multiple;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }
}
