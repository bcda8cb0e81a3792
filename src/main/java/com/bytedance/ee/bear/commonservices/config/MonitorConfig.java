/*
 * Returns one of two constant codes chosen by a constructor flag, plus a fixed build type string.
 */
package com.bytedance.ee.bear.commonservices.config;

public class MonitorConfig {
    private static final Integer primaryCode = 1229;
    private static final Integer secondaryCode = 1161;

    private boolean useSecondary;

    // The flag selects which code getCode() returns.
    public MonitorConfig(boolean useSecondary) {
        this.useSecondary = useSecondary;
    }

    public Integer getCode() {
        // The flag alone decides the result: true gives 1161, false gives 1229.
        return useSecondary ? secondaryCode : primaryCode;
    }

    public String getBuildType() {
        return "release";
    }
}
