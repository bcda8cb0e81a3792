/*
 * Carries the monitoring options a load listener reads: the two constructor values are fixed,
 * while the secondary flag and the scene are set afterwards by chained setters that return this.
 */
package com.ss.android.lark.image.service;

/**
 * Whether an image load reports its timing, under which scene, and two flags sent with the report.
 */
public class ListenerParams {
    private final boolean perfMonitorEnabled;
    private final boolean primaryFlag;
    /**
     * Defaults to false; perfScene defaults to an empty string, so an unset scene reads as ""
     * rather than null.
     */
    private boolean secondaryFlag;
    private String perfScene = "";

    public ListenerParams(boolean perfMonitorEnabled, boolean primaryFlag) {
        this.perfMonitorEnabled = perfMonitorEnabled;
        this.primaryFlag = primaryFlag;
    }

    public boolean isPerfMonitorEnabled() {
        return perfMonitorEnabled;
    }

    public boolean getPrimaryFlag() {
        return primaryFlag;
    }

    public boolean getSecondaryFlag() {
        return secondaryFlag;
    }

    public ListenerParams setSecondaryFlag(boolean secondaryFlag) {
        this.secondaryFlag = secondaryFlag;
        return this;
    }

    public String getPerfScene() {
        return perfScene;
    }

    public ListenerParams setPerfScene(String perfScene) {
        this.perfScene = perfScene;
        return this;
    }
}
