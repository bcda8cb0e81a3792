package com.ss.android.lark.upgrade;

/**
 * Hears of the upgrade module's checks and of its "new version" tip.
 */
public interface UpgradeListener {

    void onUpgradeChecked(boolean hasUpdate);

    void onUpgradeTipChanged(boolean showable);
}
