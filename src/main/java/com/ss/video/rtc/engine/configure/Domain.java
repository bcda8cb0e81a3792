/*
 * Holds the WebSocket connection settings: host, path and whether to connect securely. Its field
 * defaults are what the fallback configuration uses.
 */
package com.ss.video.rtc.engine.configure;

public class Domain {

    /**
     * Web Socket 域名
     */
    public String host = "rtcio.example";

    /**
     * 路径，默认固定为 /socket.io/
     */
    public String path = "/socket.io/";

    /**
     * 是否使用wss，默认true
     */
    public boolean secure = true;

    @Override
    public String toString() {
        return "Domain{" +
                "host='" + host + '\'' +
                ", path='" + path + '\'' +
                ", secure=" + secure +
                '}';
    }
}
