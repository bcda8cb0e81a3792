/*
 * Holds one pinned list entry as a serializable bean of plain fields with getters and setters.
 * Three helpers switch on the same numeric type codes (2, 3, 0 and 8) to build a URL path, a
 * fallback display name and a type label. Identity rests only on uuid: equals and hashCode both
 * read it, so hash-based collections treat beans with the same uuid as one entry.
 */
package com.bytedance.ee.bear.list.pingview.bean;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bear.list.R;

import java.io.Serializable;

public class PinBean implements Serializable {
    private String name;
    private boolean is_external;
    private String imgUrl;
    /**
     * The setter stores the caller's array and the getter returns that same array, so changes made
     * through either reference are seen by both.
     */
    private int[] imgTypes;
    private String url;
    private String uuid;
    private int type;
    private String pin_time;
    private boolean is_pined;
    private String edit_uid;
    private String edit_time;
    private String owner_id;
    private String space_id;
    private int share_root;
    private String token;
    private String obj_token;
    private boolean is_stared;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPin_time() {
        return pin_time;
    }

    public void setPin_time(String pin_time) {
        this.pin_time = pin_time;
    }

    public boolean isIs_pined() {
        return is_pined;
    }

    public void setIs_pined(boolean is_pined) {
        this.is_pined = is_pined;
    }

    public String getEdit_uid() {
        return edit_uid;
    }

    public void setEdit_uid(String edit_uid) {
        this.edit_uid = edit_uid;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getSpace_id() {
        return space_id;
    }

    public void setSpace_id(String space_id) {
        this.space_id = space_id;
    }

    public int getShare_root() {
        return share_root;
    }

    public void setShare_root(int share_root) {
        this.share_root = share_root;
    }

    public String getObj_token() {
        return obj_token;
    }

    public void setObj_token(String obj_token) {
        this.obj_token = obj_token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isIs_stared() {
        return is_stared;
    }

    public void setIs_stared(boolean is_stared) {
        this.is_stared = is_stared;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIs_external() {
        return is_external;
    }

    public void setIs_external(boolean is_external) {
        this.is_external = is_external;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int[] getImgTypes() {
        return imgTypes;
    }

    public void setImgTypes(int[] imgTypes) {
        this.imgTypes = imgTypes;
    }

    /**
     * Picks a path prefix by type, and falls back to "/" for any other code. Folders (type 0)
     * append token, and every other type appends obj_token. For example, type 3 with obj_token
     * "abc" gives "/sheet/abc", and type 5 with obj_token "abc" gives "/abc".
     */
    public String getDocUrlPath() {
        String path = "/";
        if (2 == getType()) {
            path = "/doc/";
        } else if (3 == getType()) {
            path = "/sheet/";
        } else if (getType() == 0) {
            path = "/folder/";
        } else if (8 == getType()) {
            path = "/bitable/";
        }
        // This test is separate from the prefix chain, so a new folder-like type needs handling in
        // both places.
        if (getType() == 0) {
            return path + getToken();
        } else {
            return path + getObj_token();
        }
    }

    /**
     * A missing or empty name is replaced by a localized "untitled" string only for types 2, 3 and
     * 8. Any other type returns name unchanged, which may be null or "".
     */
    public String getDisplayName(Context context) {
        if (TextUtils.isEmpty(name)) {
            if (type == 2) {
                return context.getResources().getString(R.string.Doc_Facade_UntitledDocument);
            } else if (type == 3) {
                return context.getResources().getString(R.string.Doc_Facade_UntitledSheet);
            } else if (type == 8) {
                return context.getResources().getString(R.string.Doc_Facade_UntitledBitable);
            }
            return name;
        }
        return name;
    }

    /**
     * Uses the same type codes as getDocUrlPath, so add any new type to all three helpers
     * together. A code outside the four gives "unknown".
     */
    public String getFileTypeString() {
        String typeStr;
        switch (type) {
            case 2:
                typeStr = "doc";
                break;
            case 3:
                typeStr = "sheet";
                break;
            case 0:
                typeStr = "folder";
                break;
            case 8:
                typeStr = "bitable";
                break;
            default:
                typeStr = "unknown";
                break;
        }
        return typeStr;
    }

    /**
     * Compares only uuid. TextUtils.equals returns true when both values are null, so two beans
     * without a uuid count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PinBean) {
            return TextUtils.equals(this.uuid, ((PinBean) obj).uuid);
        }
        return false;
    }

    /**
     * Returns 0 for a null uuid, which keeps it consistent with equals for that case.
     */
    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }
}
