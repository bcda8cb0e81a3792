package com.ss.android.lark.voip.service.impl;

import android.app.Activity;
import android.content.Context;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.voip.service.IVoIpCall;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.lark.voip.service.IVoIpService;
import com.ss.android.lark.voip.service.impl.app.VoIpEngineController;
import com.ss.android.lark.voip.service.impl.app.VoiceCallUtils;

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
            VoIpEngineController.getInstance().hangUp();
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
     * A voice call holds the line while the engine controller's call is active; enabled while voice
     * calls are offered.
     */
    static class VoIpCall implements IVoIpCall {
        private volatile boolean enabled = true;

        @Override
        public boolean isInCall() {
            return VoiceCallUtils.isCallActive(VoIpEngineController.getInstance().getCallManager().getCurrentCall());
        }

        @Override
        public boolean isCalling() {
            return isInCall();
        }

        /**
         * A video chat's end releases the line for voice calls; a voice call holds it only while it is
         * active, so there is nothing more to release.
         */
        @Override
        public void clearExclusive() {
            VoIpLog.info("module", "voip", "clearExclusive", "[VoIpCall] clearExclusive, inCall = " + isInCall());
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
         * The call screen (route lark://inner/voip) gets the chatter to call and starts the call.
         */
        @Override
        public void startCall(Activity activity, Chatter chatter) {
            if (!enabled || isInCall() || chatter == null) {
                VoIpLog.info("module", "voip", "startCall", "[VoIpCall] refused, enabled = " + enabled + ", inCall = " + isInCall());
                return;
            }
            EasyRouter.build("lark://inner/voip").withParam("chatter", chatter).open(activity);
        }
    }
}
