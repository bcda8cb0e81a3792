/*
 * Runs three separate countdowns (calling, ringing and launch), each on its own java.util.Timer
 * that ticks once a second and calls the shared ICallback after 70, 70 or 30 ticks. Starting a
 * countdown cancels that kind's current Timer and creates a new one, since a cancelled Timer
 * cannot be scheduled again. Stopping a countdown cancels its Timer and clears the field. The
 * counters are volatile fields reset on every start, and the callback decides what an expiry
 * means.
 */
package com.ss.android.vc.service.statemachine;

import java.util.Timer;
import java.util.TimerTask;

public class VideoChatTimeoutMechanism {
    private Timer mCallingTimer = new Timer();
    private Timer mRingingTimer = new Timer();
    private Timer mZoomLaunchTimer = new Timer();

    /**
     * Durations count one-second ticks, not milliseconds.
     */
    private static final int LAUNCHZOOM_TIMEOUT_DURATION = 30;
    private static final int CALLING_TIMEOUT_DURATION = 70;
    private static final int RINGING_TIMEOUT_DURATION = 70;

    private volatile long mCallingCountTime = 0;
    private volatile long mRingingCountTime = 0;
    private volatile long mZoomLaunchCountTime = 0;


    private ICallback mCallback;

    public interface ICallback {
        void onTimeout();
    }

    public void startCallingTimer() {
        mCallingCountTime = 0;
        if (null != mCallingTimer) {
            mCallingTimer.cancel();
        }
        // The task keeps this local timer so it can cancel its own Timer even after a later start
        // has moved the field to a newer one.
        final Timer timer = new Timer();
        mCallingTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mCallingCountTime += 1;
                if (mCallingCountTime >= CALLING_TIMEOUT_DURATION) {
                    mCallingCountTime = 0;
                    timer.cancel();
                    if (mCallback != null) {
                        mCallback.onTimeout();
                        // Clears the field only if no newer start replaced this timer during
                        // onTimeout, so a restart made from within the callback is not stopped.
                        if (mCallingTimer == timer) {
                            stopCallingTimer();
                        }
                    }
                }
            }
        };
        // There is no initial delay, so the first tick sets the count to 1. The 70th tick, at
        // about 69 seconds, fires the callback.
        timer.schedule(task, 0, 1000);
    }

    public void startRingingTimer() {
        mRingingCountTime = 0;
        if (null != mRingingTimer) {
            mRingingTimer.cancel();
        }
        final Timer timer = new Timer();
        mRingingTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mRingingCountTime += 1;
                if (mRingingCountTime >= RINGING_TIMEOUT_DURATION) {
                    mRingingCountTime = 0;
                    timer.cancel();
                    if (mCallback != null) {
                        mCallback.onTimeout();
                        if (mRingingTimer == timer) {
                            stopRingingTimer();
                        }
                    }
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Follows the same scheme as the calling timer with its own fields. With 30 ticks, the
     * callback fires at about 29 seconds.
     */
    public void startZoomLaunchTimer() {
        mZoomLaunchCountTime = 0;
        if (null != mZoomLaunchTimer) {
            mZoomLaunchTimer.cancel();
        }
        final Timer timer = new Timer();
        mZoomLaunchTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mZoomLaunchCountTime += 1;
                if (mZoomLaunchCountTime >= LAUNCHZOOM_TIMEOUT_DURATION) {
                    mZoomLaunchCountTime = 0;
                    timer.cancel();
                    if (mCallback != null) {
                        mCallback.onTimeout();
                        if (mZoomLaunchTimer == timer) {
                            stopZoomLaunchTimer();
                        }
                    }
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * A second stop does nothing, because the field is already null.
     */
    public void stopCallingTimer() {
        if (null != mCallingTimer) {
            mCallingTimer.cancel();
            mCallingTimer = null;
        }
    }

    public void stopRingingTimer() {
        if (null != mRingingTimer) {
            mRingingTimer.cancel();
            mRingingTimer = null;
        }
    }

    public void stopZoomLaunchTimer() {
        if (null != mZoomLaunchTimer) {
            mZoomLaunchTimer.cancel();
            mZoomLaunchTimer = null;
        }
    }

    /**
     * With no callback set, an expired timer only cancels itself and leaves its field set.
     */
    public void setCallback(ICallback callback) {
        this.mCallback = callback;
    }
}
