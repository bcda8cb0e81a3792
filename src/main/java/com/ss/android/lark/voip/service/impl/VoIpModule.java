package com.ss.android.lark.voip.service.impl;

import android.content.Context;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.voip.service.IVoIpCall;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.lark.voip.service.IVoIpService;

/**
 * The voice call module: its service (started with the app, released at exit) and the voice call
 * state that video chats check before they start.
 */
@ImplementModule(module = IVoIpModule.class)
public class VoIpModule implements IVoIpModule {
    private final VoIpCall voIpCall = new VoIpCall();
    private final IVoIpService voIpService = new IVoIpService() {
        @Override
        public void init(Context context) {
            VoIpLog.info("module", "voip", "init", "[VoIpModule] init");
        }

        @Override
        public void release() {
            VoIpLog.info("module", "voip", "release", "[VoIpModule] release");
            voIpCall.clearExclusive();
        }
    };

    @Override
    public IVoIpService getVoIpService() {
        return voIpService;
    }

    @Override
    public IVoIpCall getVoIpCall() {
        return voIpCall;
    }

    /**
     * The SDK's schema here has no voice call push (calls come as video chat pushes), so only the
     * registration is logged.
     */
    @Override
    public void registerPush() {
        VoIpLog.info("module", "voip", "registerPush", "[VoIpModule] registerPush");
    }

    /**
     * Holds the line while a voice call is on; enabled while voice calls are offered.
     */
    static class VoIpCall implements IVoIpCall {
        private volatile boolean inCall;
        private volatile boolean enabled = true;

        void setInCall(boolean inCall) {
            this.inCall = inCall;
        }

        @Override
        public boolean isInCall() {
            return inCall;
        }

        @Override
        public boolean isCalling() {
            return inCall;
        }

        @Override
        public void clearExclusive() {
            inCall = false;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
