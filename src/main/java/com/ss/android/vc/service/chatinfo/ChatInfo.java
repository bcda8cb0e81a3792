package com.ss.android.vc.service.chatinfo;

/**
 * Name and avatar of a chat, as the host answers for a chat id.
 */
public class ChatInfo {
    private String id;
    private String name;
    private String avatarKey;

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

    @Override
    public String toString() {
        return "{id = " + id + ", name = " + name + '}';
    }
}
