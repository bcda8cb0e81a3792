package com.ss.android.lark.groupchat.bean;

/**
 * A member picked for a mini app: the id and name handed back to it as JSON.
 */
public class LittleAppSelectBean {
    private String id;
    private String name;

    public LittleAppSelectBean(String id, String name) {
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
