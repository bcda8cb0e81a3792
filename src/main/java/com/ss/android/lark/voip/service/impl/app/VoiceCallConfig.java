/*
 * Serializable holder for two heartbeat settings of a call, a check period and an expiry time.
 * Both are set through the constructor or the setters, and no unit or range is enforced.
 */
package com.ss.android.lark.voip.service.impl.app;

import java.io.Serializable;

/**
 * 语音通话配置类
 */
public class VoiceCallConfig implements Serializable {
    /**
     * 通话心跳检测周期
     */
    private int heartBeatCycle;
    /**
     * 通话心跳超时时间
     */
    private int heartBeatExpireTime;

    /**
     * Values are stored exactly as given.
     */
    public VoiceCallConfig(int heartBeatCycle, int heartBeatExpireTime) {
        this.heartBeatCycle = heartBeatCycle;
        this.heartBeatExpireTime = heartBeatExpireTime;
    }

    public int getHeartBeatCycle() {
        return heartBeatCycle;
    }

    public void setHeartBeatCycle(int heartBeatCycle) {
        this.heartBeatCycle = heartBeatCycle;
    }

    public int getHeartBeatExpireTime() {
        return heartBeatExpireTime;
    }

    public void setHeartBeatExpireTime(int heartBeatExpireTime) {
        this.heartBeatExpireTime = heartBeatExpireTime;
    }
}
