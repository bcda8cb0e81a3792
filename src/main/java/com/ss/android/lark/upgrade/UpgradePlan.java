package com.ss.android.lark.upgrade;

import java.io.Serializable;

/**
 * How the server wants a new version offered: the plans of the notice, the popup, snoozing and
 * skipping it.
 */
public class UpgradePlan implements Serializable {
    private String noticePlan;
    private String popupPlan;
    private String snoozePlan;
    private String skipPlan;

    public String getNoticePlan() {
        return noticePlan;
    }

    public void setNoticePlan(String noticePlan) {
        this.noticePlan = noticePlan;
    }

    public String getPopupPlan() {
        return popupPlan;
    }

    public void setPopupPlan(String popupPlan) {
        this.popupPlan = popupPlan;
    }

    public String getSnoozePlan() {
        return snoozePlan;
    }

    public void setSnoozePlan(String snoozePlan) {
        this.snoozePlan = snoozePlan;
    }

    public String getSkipPlan() {
        return skipPlan;
    }

    public void setSkipPlan(String skipPlan) {
        this.skipPlan = skipPlan;
    }
}
