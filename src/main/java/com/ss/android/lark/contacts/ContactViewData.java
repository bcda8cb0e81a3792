package com.ss.android.lark.contacts;

public class ContactViewData {
    public String avatarKey;
    public String displayName;
    public String subtitle;
    public String contactKey;
    public char indexLetter;
    public String pinyinName;
    public String department;
    public String email;
    public boolean official;
    public boolean selected=false;
    public boolean enabled=true;

    /**
     * Only contactKey, selected and enabled count. Rows with the same key and state are equal even
     * if their names or other text differ. Keep hashCode() on the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactViewData)) return false;

        ContactViewData that = (ContactViewData) o;

        if (selected != that.selected) return false;
        if (enabled != that.enabled) return false;
        return contactKey != null ? contactKey.equals(that.contactKey) : that.contactKey == null;

    }

    @Override
    public int hashCode() {
        int result = contactKey != null ? contactKey.hashCode() : 0;
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }
}
