package com.ss.android.lark.voip.service.impl.app;

import com.ss.android.lark.voip.service.impl.service.VoiceCallFeedback;

/**
 * The voice call screen's contract: what its views ask of the screen.
 */
public interface IVoipContract {
    interface IView {
        interface Delegate {
            void submitFeedback(VoiceCallFeedback feedback);
        }
    }
}
