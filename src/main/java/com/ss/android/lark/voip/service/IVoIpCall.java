package com.ss.android.lark.voip.service;

import android.app.Activity;

import com.ss.android.lark.chat.entity.chatter.Chatter;

/**
 * The voice call in progress, as the other call kinds see it: a video chat may not start while a
 * voice call holds the line, and clears the hold when it ends.
 */
public interface IVoIpCall {
    /**
     * A voice call is ringing, calling or on.
     */
    boolean isInCall();

    /**
     * The same as isInCall, as the meeting pages ask it.
     */
    boolean isCalling();

    /**
     * Releases the line a voice call holds.
     */
    void clearExclusive();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    /**
     * Starts a voice call with the chatter: the call screen opens with them, unless voice calls are
     * off or a call already holds the line.
     */
    void startCall(Activity activity, Chatter chatter);
}
