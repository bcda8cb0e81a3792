/*
 * Serializable holder for a version-check result: whether a newer version exists, its version
 * data, its upgrade plan and a reason string.
 */
package com.ss.android.lark.upgrade.service;

import com.ss.android.lark.upgrade.UpgradePlan;

import java.io.Serializable;

public class NewVersionResponse implements Serializable {
    private boolean hasNew;
    private VersionData versionData;
    private UpgradePlan upgradePlan;
    private String reason;

    /**
     * Values are stored as given, without null checks, and there are no setters, so they cannot
     * change after construction.
     */
    public NewVersionResponse(boolean hasNew, VersionData versionData, UpgradePlan upgradePlan, String reason) {
        this.hasNew = hasNew;
        this.versionData = versionData;
        this.upgradePlan = upgradePlan;
        this.reason = reason;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public VersionData getVersionData() {
        return versionData;
    }

    public UpgradePlan getUpgradePlan() {
        return upgradePlan;
    }

    public String getReason() {
        return reason;
    }
}
