/*
 * Mutable value object for one department row. equals and hashCode both use all six fields, so two
 * items with the same id are unequal if their name, type, registration or even selection flag
 * differ.
 */
package com.ss.android.lark.groupchat.department;

public class DepartmentItem {
    private String id;
    private String avatarKey;
    private String name;
    private boolean selected;
    private int type;
    private boolean registered;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DepartmentItem item = (DepartmentItem) o;

        // The primitive fields are compared first, then the three strings, where two nulls count
        // as equal.
        if (selected != item.selected) return false;
        if (type != item.type) return false;
        if (registered != item.registered) return false;
        if (id != null ? !id.equals(item.id) : item.id != null) return false;
        if (name != null ? !name.equals(item.name) : item.name != null) return false;
        return avatarKey != null ? avatarKey.equals(item.avatarKey) : item.avatarKey == null;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash over the same six fields as equals, so equal items
        // hash alike. A null string adds 0, and each boolean adds 1 or 0. Every field can be
        // changed, so editing an item after putting it in a hash-based collection changes its
        // hash.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + type;
        result = 31 * result + (avatarKey != null ? avatarKey.hashCode() : 0);
        result = 31 * result + (registered ? 1 : 0);
        return result;
    }
}
