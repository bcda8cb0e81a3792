package com.ss.android.appcenter.ui.bean;

/**
 * The author of a moments post; a name others share is shown with the department.
 */
public class User {
    private String name;
    private String department;
    private String avatarUrl;
    private boolean nameDuplicated;

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isNameDuplicated() {
        return nameDuplicated;
    }
}
