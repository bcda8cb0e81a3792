/*
 * Serializable value object for one on-call entry, with setters that return the same instance so
 * calls can chain. Ordering sorts by pinyin name, falls back to the display name when the pinyin
 * is empty or "#", and breaks ties by id. Equality and hash code look only at the id.
 */
package com.ss.android.lark.oncall.impl.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class OnCall implements Serializable, Comparable {

    private String id;

    private String name;

    private String namePinyin;

    private String chatId;

    private String description;

    private String avatarKey;

    private String botId;

    public String getId() {
        return id;
    }

    public OnCall setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public OnCall setName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public OnCall setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public OnCall setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
        return this;
    }

    public String getChatId() {
        return chatId;
    }

    public OnCall setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public OnCall setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
        return this;
    }

    public String getBotId() {
        return botId;
    }

    public OnCall setBotId(String botId) {
        this.botId = botId;
        return this;
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not an OnCall compares as equal (returns 0).
        if (!(o instanceof OnCall)) {
            return 0;
        }

        String o1Str = name;
        // Example: with namePinyin "#" and name "Ops", the sort key is "Ops"; with namePinyin
        // "yunwei", the key is "yunwei".
        if (!TextUtils.isEmpty(namePinyin) && !namePinyin.equals("#")) {
            o1Str = namePinyin;
        }
        String o2Str = ((OnCall) o).getNamePinyin();
        if (TextUtils.isEmpty(o2Str) || o2Str.equals("#")) {
            o2Str = ((OnCall) o).getName();
        }
        // If either key is null or empty, the two entries rank equal and the id tiebreak is never
        // reached.
        if (TextUtils.isEmpty(o1Str) || TextUtils.isEmpty(o2Str)) {
            return 0;
        }
        // The comparison ignores case, so "ops" and "OPS" fall through to id order; this
        // instance's id must be non-null here or compareTo throws.
        if (o1Str.compareToIgnoreCase(o2Str) == 0) {
            return id.compareTo(((OnCall) o).getId());
        }
        return o1Str.compareToIgnoreCase(o2Str);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof OnCall) {
            // This instance must have a non-null id; two entries with the same id are equal even
            // if every other field differs.
            return this.getId().equals(((OnCall) other).getId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with equals because equals also uses only
        // the id.
        return id == null ? 0 : id.hashCode();
    }
}
