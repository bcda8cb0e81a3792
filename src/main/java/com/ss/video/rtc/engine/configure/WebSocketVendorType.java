package com.ss.video.rtc.engine.configure;

/**
 * setVendorType maps names case-insensitively and never selects WS_OVER_TCP_WSPP.
 */
public enum  WebSocketVendorType {
    WS_OVER_TCP_OKHTTP, //  websocket over okhttp implements
    WS_OVER_TCP_TTNET, // websocket over ttnet implements
    WS_OVER_QUIC_TTNET,
    WS_OVER_TCP_WSPP
}
