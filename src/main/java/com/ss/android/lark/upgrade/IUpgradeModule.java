package com.ss.android.lark.upgrade;

import android.content.Context;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.module.api.IModule;

/**
 * The app's upgrade: checks for a new version, and keeps whether the "new version" tip is to be
 * shown; listeners hear of both.
 */
public interface IUpgradeModule extends IModule {

    /** Checks for a new version and offers it when there is one. */
    void startUpgrade();

    /** Whether the "new version" tip is to be shown. */
    boolean shouldShowUpgradeTip();

    void addUpgradeListener(UpgradeListener listener);

    void removeUpgradeListener(UpgradeListener listener);

    /** The version of the running app. */
    String getVersionName();

    /** Whether the last check found a newer version. */
    boolean hasNewVersion();

    /** The notes of the running version. */
    void fetchVersionNote(Context context, IGetDataCallback<String> callback);
}
