/*
 * Holds one emoji under three string names and an int icon, all given at construction, and every
 * field can be replaced later through its setter.
 */
package com.ss.android.lark.chat.entity.emoji;

import java.io.Serializable;

/**
 * An emoji: the reaction key it is stored under, the code typed into text and its picture.
 */
public class Emojicon implements Serializable {
    private String key;
    private String emojiKey;
    private String emoji;
    /**
     * Stored as a bare int; nothing here checks or converts it.
     */
    private int icon;

    /**
     * Stores each argument as given, with no null check.
     */
    public Emojicon(String key, String emojiKey, String emoji, int icon) {
        this.key = key;
        this.emojiKey = emojiKey;
        this.emoji = emoji;
        this.icon = icon;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getEmojiKey() {
        return emojiKey;
    }

    public void setEmojiKey(String emojiKey) {
        this.emojiKey = emojiKey;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
