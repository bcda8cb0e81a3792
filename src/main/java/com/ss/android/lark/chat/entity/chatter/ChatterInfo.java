/*
 * Plain holder of a message sender's id, name, avatar key and chatter type, filled only through
 * setters; every field stays null until its setter runs.
 */
package com.ss.android.lark.chat.entity.chatter;

import java.io.Serializable;

/**
 * The sender of a message inside a merge-forward card.
 */
public class ChatterInfo implements Serializable {
    private String id;
    private String name;
    private String avatarKey;
    /**
     * Null until setType runs, so code that switches on it has to handle null.
     */
    private Chatter.ChatterType type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public Chatter.ChatterType getType() {
        return type;
    }

    public void setType(Chatter.ChatterType type) {
        this.type = type;
    }
}
