package com.ss.android.lark.voip.service;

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
}
