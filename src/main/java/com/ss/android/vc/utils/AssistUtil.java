package com.ss.android.vc.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.vc.view.AssistView;
import com.ss.android.vc.utils.sp.GlobalSP;

/**
 * The state machine helper, a debug panel (AssistView) over the call screen that shows the state
 * machine's current state and latest event. It is on while the debug switch is set in the
 * preferences; the state machine reports every state and event here.
 */
public class AssistUtil {
    private static final String KEY_SWITCH = "vc.sp.key.switch.statemachine.helper";

    private static final class Holder {
        private static final AssistUtil INSTANCE = new AssistUtil();
    }

    public static AssistUtil getInstance() {
        return Holder.INSTANCE;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String lastState;
    private volatile int lastEvent = -1;

    private AssistUtil() {
    }

    public boolean checkStateMachineHelper() {
        return GlobalSP.getInstance().getBoolean(KEY_SWITCH);
    }

    /**
     * Shows the panel over the activity's window, with the last state and event.
     */
    public void openStateMachineHelper(Activity activity) {
        if (activity == null || !checkStateMachineHelper()) {
            return;
        }
        AssistView assistView = AssistView.getAssistView(activity.getApplicationContext());
        if (assistView.getParent() != null) {
            ((ViewGroup) assistView.getParent()).removeView(assistView);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(assistView);
        if (lastState != null) {
            assistView.syncState(lastState);
        }
        if (lastEvent >= 0) {
            assistView.syncEvent(lastEvent);
        }
    }

    public void syncState(final String state) {
        lastState = state;
        if (!checkStateMachineHelper() || CommonUtils.getAppContext() == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AssistView.getAssistView(CommonUtils.getAppContext()).syncState(state);
            }
        });
    }

    public void syncEvent(final int event) {
        lastEvent = event;
        if (!checkStateMachineHelper() || CommonUtils.getAppContext() == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AssistView.getAssistView(CommonUtils.getAppContext()).syncEvent(event);
            }
        });
    }

    /**
     * Takes the panel off the screen it is shown on.
     */
    public void shutdown() {
        if (CommonUtils.getAppContext() == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                View assistView = AssistView.getAssistView(CommonUtils.getAppContext());
                if (assistView.getParent() != null) {
                    ((ViewGroup) assistView.getParent()).removeView(assistView);
                }
            }
        });
    }
}
