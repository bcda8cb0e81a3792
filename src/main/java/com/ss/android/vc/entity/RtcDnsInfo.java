/*
 * Serializable holder mapping host names to lists of IP addresses for RTC DNS resolution.
 */
package com.ss.android.vc.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RtcDnsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Map<String, List<String>> hostIps;

    public Map<String, List<String>> getHostIps() {
        return hostIps;
    }

    public void setHostIps(Map<String, List<String>> hostIps) {
        this.hostIps = hostIps;
    }
}
