/*
 * Holds the FEC settings: an approach string, empty by default, and a minimum video protection
 * factor that defaults to 63.
 */
package com.ss.video.rtc.engine.configure;

/**
 * 配置信息
 *
 * <pre>
 * <code>
 * "fec": {
 *  "approach": "1:4",
 *  "minVideoProtectionFactor": 63
 * }
 * </code>
 * </pre>
 */
public class Fec {

    /**
     * 模式 1:4
     */
    public String approach = "";

    /**
     * 视频最小保护因子
     */
    public int minVideoProtectionFactor = 63;

    @Override
    public String toString() {
        return "Fec{" +
                "approach='" + approach + '\'' +
                ", minVideoProtectionFactor=" + minVideoProtectionFactor +
                '}';
    }
}
