/*
 * Holds the device configuration from the server: WebSocket domain settings, FEC parameters, and
 * the time it was stored. Its field names are the keys ConfigureManager asks the server for.
 */
package com.ss.video.rtc.engine.configure;

/**
 * device configure
 * <pre>
 *      "configure": {
 *          "domain": {
 *            "secure": true,
 *            "path": "/socket.io/"
 *          },
 *          "fec": {
 *            "approach": "1:4",
 *            "minVideoProtectionFactor": 63
 *          }
 *      }
 * </pre>
 */
public class Configure {

    /**
     * ConfigureManager stamps this with System.currentTimeMillis on a successful fetch and
     * compares it against its one-hour refresh interval.
     */
    public long updateTime;

    public Domain domain = new Domain();

    /**
     * fec configure
     */
    public Fec fec = new Fec();

    public boolean hasDomain() {
        return domain != null;
    }

    static String[] getFieldNames() {
        return fieldNames;
    }

    private static final String[] fieldNames = new String[]{"domain", "fec"};

    @Override
    public String toString() {
        return "Configure{" +
                "domain=" + domain +
                ", fec=" + fec +
                ", mTime=" + updateTime +
                '}';
    }
}
