package com.ss.android.lark.voip.service.impl;

/**
 * The custom encryption of a voice call's media: switched on for an engine (by its native handle)
 * and keyed for each call, for the ByteRTC engine and the Agora engine apart. The media itself
 * passes through the engines, so only the engine and the call's key are kept here.
 */
public class RtcEngineEncryption {
    private static long engineHandle;
    private static long agoraEngineHandle;
    private static byte[] encryptKey;
    private static byte[] iv;
    private static byte[] agoraEncryptKey;
    private static byte[] agoraIv;

    public static synchronized void enableEncryption(long nativeHandle) {
        engineHandle = nativeHandle;
    }

    public static synchronized void setEncryptKey(byte[] key, byte[] keyIv) {
        encryptKey = key;
        iv = keyIv;
    }

    public static synchronized void enableAgoraEncryption(long nativeHandle) {
        agoraEngineHandle = nativeHandle;
    }

    public static synchronized void setAgoraEncryptKey(byte[] key, byte[] keyIv) {
        agoraEncryptKey = key;
        agoraIv = keyIv;
    }
}
