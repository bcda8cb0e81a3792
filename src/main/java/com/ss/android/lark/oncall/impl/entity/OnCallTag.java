/*
 * An immutable pair of id and name that supports Java serialization.
 */
package com.ss.android.lark.oncall.impl.entity;

import java.io.Serializable;

/**
 * A label that groups help desks.
 */
public class OnCallTag implements Serializable {
    private final String id;
    private final String name;

    public OnCallTag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
