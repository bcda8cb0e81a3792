package com.ss.video.rtc.engine.net;

import bytesocketio.io.socket.engineio.client.protocolfactorys.CallImpl;

/** The signalling socket's HTTP calls over the shared Cronet client. */
public class CronetCallImpl {
    public static class CronetCallFactoryImpl extends CallImpl.CallFactoryImpl {
        @Override
        public String name() {
            return "cronet";
        }
    }
}
