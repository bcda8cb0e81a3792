package com.ss.android.appcenter.ui.bean;

/**
 * An entry of an app grid that is not an app of the tenant: the "create an app" or "more apps"
 * button, shown with a bundled label and icon.
 */
public class SpecialAppInfo extends AppInfo {

    public static final int APP_CREATE_APPS = 1;
    public static final int APP_MORE_APPS = 2;

    private final int type;

    public SpecialAppInfo(int type) {
        super(null, null, null, null, null, 0, null, AppType.UNKNOWN);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
