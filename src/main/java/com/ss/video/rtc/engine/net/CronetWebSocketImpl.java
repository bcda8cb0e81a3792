package com.ss.video.rtc.engine.net;

import bytesocketio.io.socket.engineio.client.protocolfactorys.WebSocketImpl;

/** The signalling socket's web socket over the shared Cronet client. */
public class CronetWebSocketImpl {
    public static class WebSocketFactoryImpl extends WebSocketImpl.WebSocketFactoryImpl {
        @Override
        public String name() {
            return "cronet";
        }
    }
}
