package com.ss.android.lark.voip.service.impl;

import android.app.Activity;
import android.content.Context;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.chatter.Chatter;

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

        /**
         * The call screen (route lark://inner/voip) gets the chatter to call; it holds the line
         * while the call is on.
         */
        @Override
        public void startCall(Activity activity, Chatter chatter) {
            if (!enabled || inCall || chatter == null) {
                VoIpLog.info("module", "voip", "startCall", "[VoIpCall] refused, enabled = " + enabled + ", inCall = " + inCall);
                return;
            }
            EasyRouter.build("lark://inner/voip").withParam("chatter", chatter).open(activity);
        }
    }
}
