/*
 * Holds where one occurrence's chip sits in a day: its size, x and y offsets and z-index, keyed by
 * the occurrence id. Nothing here checks or relates the values; callers set and read them as plain
 * numbers.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * Where an occurrence's chip is drawn in a day.
 */
public class InstanceLayout implements Serializable {

    private float width;

    private float height;

    private String id;

    private float xOffset;

    private float yOffset;

    private int zIndex;

    public float getWidth() {
        return width;
    }

    /**
     * Each setter returns this, so a layout can be built in one chain, e.g. new
     * InstanceLayout().setId(id).setWidth(w).setHeight(h).
     */
    public InstanceLayout setWidth(float width) {
        this.width = width;
        return this;
    }

    public float getHeight() {
        return height;
    }

    public InstanceLayout setHeight(float height) {
        this.height = height;
        return this;
    }

    public String getId() {
        return id;
    }

    public InstanceLayout setId(String id) {
        this.id = id;
        return this;
    }

    public float getXOffset() {
        return xOffset;
    }

    public InstanceLayout setXOffset(float xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public float getYOffset() {
        return yOffset;
    }

    public InstanceLayout setYOffset(float yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }

    public InstanceLayout setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
