/*
 * Holds one user's names, permission bits, user type, owner and external flags, tenant and avatar,
 * and carries them between components as a Parcelable. User types 0 and 1 count as internal. For
 * internal users the localized name is chosen between the Chinese and English names by the
 * locale's language tag; other types use the default name. The nested PermissionHelper reads the
 * view, comment, edit, share, export and print bits from a permission int.
 */
package com.bytedance.ee.bear.contract.docpermission.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.LocaleService;

import java.util.Locale;

public class UserInfo implements Parcelable {

    private String displayName;
    private String defaultName;
    private String chineseName;
    private String englishName;
    private String fallbackName;
    private String secondaryName;
    /**
     * Bit mask of rights, read through PermissionHelper.
     */
    private int permission;
    // 0 and 1 are the internal user types
    private int userType;
    private boolean owner;
    //是否是外部人员
    private boolean external;
    private String tenantId;
    private String avatarUrl;

    public UserInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with userType before permission
     * and owner last. Changing one order without the other would mix up the values.
     */
    protected UserInfo(Parcel in) {
        displayName = in.readString();
        defaultName = in.readString();
        chineseName = in.readString();
        englishName = in.readString();
        fallbackName = in.readString();
        secondaryName = in.readString();
        userType = in.readInt();
        permission = in.readInt();
        // Booleans travel as one byte, and any non-zero byte reads as true.
        external = in.readByte() != 0;
        tenantId = in.readString();
        avatarUrl = in.readString();
        owner = in.readByte() != 0;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getFallbackName() {
        return fallbackName;
    }

    public void setFallbackName(String fallbackName) {
        this.fallbackName = fallbackName;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public void setSecondaryName(String secondaryName) {
        this.secondaryName = secondaryName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getPermission() {
        return permission;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    /**
     * For internal users, returns the English name only when it is non-empty and the language tag
     * equals en. A missing locale service or tag, or any other tag, gives the Chinese name. A full
     * tag such as en-US does not equal en, so it also gives the Chinese name, as does tag en with
     * an empty English name. Non-internal users get defaultName.
     */
    public String getLocalizedName(LocaleService localeService) {
        if (userType == 0 || userType == 1) {

            if (TextUtils.isEmpty(getEnglishName())) {
                return getChineseName();
            }
            if (localeService == null || localeService.getLanguageTag() == null) {
                return getChineseName();
            }

            if (Locale.CHINESE.getLanguage().equals(localeService.getLanguageTag())) {
                return getChineseName();
            } else if (Locale.ENGLISH.getLanguage().equals(localeService.getLanguageTag())) {
                return getEnglishName();
            } else {
                return getChineseName();
            }

        }  else {
            return getDefaultName();
        }
    }

    /**
     * Mirrors getLocalizedName: for internal users the name is stored as English only when the tag
     * equals en, and as Chinese otherwise. For other types it becomes defaultName. There is no
     * empty-English check here, because this method writes rather than reads.
     */
    public void setLocalizedName(LocaleService localeService, String name) {
        if (userType == 0 || userType == 1) {
            if (localeService == null || localeService.getLanguageTag() == null) {
                setChineseName(name);
                return;
            }

            if (Locale.CHINESE.getLanguage().equals(localeService.getLanguageTag())) {
                setChineseName(name);
            } else if (Locale.ENGLISH.getLanguage().equals(localeService.getLanguageTag())) {
                setEnglishName(name);
            } else {
                setChineseName(name);
            }
        } else {
            setDefaultName(name);
        }
    }

    /**
     * Uses the same type test as the two localized-name methods.
     */
    public boolean isInternalUser() {
        return userType == 0 || userType == 1;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String toString() {
        // Includes only permission, external and owner; names, tenant and avatar are left out.
        return "UserInfo{" +
                ", permission=" + permission +
                ", isExternal=" + external +
                ", isOwner=" + owner +
                '}';
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }



    /**
     * The write order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(defaultName);
        dest.writeString(chineseName);
        dest.writeString(englishName);
        dest.writeString(fallbackName);
        dest.writeString(secondaryName);
        dest.writeInt(userType);
        dest.writeInt(permission);
        // Booleans are written as a 1 or 0 byte.
        dest.writeByte((byte) (external ? 1 : 0));
        dest.writeString(tenantId);
        dest.writeString(avatarUrl);
        dest.writeByte((byte) (owner ? 1 : 0));
    }


    /**
     * Creator that Android uses to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable
            .Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Tests single bits of a permission int: 1 view, 2 comment, 4 edit, 8 share, 16 export and 32
     * print. The bits are independent, so 6 allows comment and edit but not view.
     */
    public static class PermissionHelper {

        public static boolean canView(int permission) {
            return (permission & 1) != 0;
        }

        public static boolean canComment(int permission) {
            return (permission & 2) != 0;
        }

        public static boolean canEdit(int permission) {
            return (permission & 4) != 0;
        }

        public static boolean canShare(int permission) {
            return (permission & 8) != 0;
        }

        /**
         * Checks the bits rather than the number. View, comment, edit and share must all be set,
         * so 16, which has only the export bit set, returns false.
         */
        public static boolean isFullPermission(int permission) {
            return (permission & 15) == 15;
        }

        public static boolean canExport(int permission){
            return (permission & 0x10) != 0;
        }

        public static boolean canPrint(int permission){
            return (permission & 0x20) != 0;
        }

        /**
         * Reads the edit bit of the user's permission.
         */
        public static boolean canEditUserInfo(UserInfo userInfo) {
            return canEdit(userInfo.getPermission());
        }
    }
}
