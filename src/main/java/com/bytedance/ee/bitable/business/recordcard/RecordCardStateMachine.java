package com.bytedance.ee.bitable.business.recordcard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A hierarchical state machine on a looper, in the manner of the platform's: states hang in a tree
 * (addState with a parent), the machine starts in the initial state (entering its ancestors first),
 * and each message goes to the current state, then to its parents until one handles it. A state
 * may ask for a transition (done after the message: the states up to the common ancestor are left,
 * those down to the target entered) and defer a message, which is handled again after the next
 * transition, ahead of the messages waiting.
 */
public class RecordCardStateMachine {
    private static final int SM_INIT = -1;

    private final String name;
    private final Handler handler;
    private final Map<RecordCardBaseState, RecordCardBaseState> parents = new HashMap<>();
    private final List<Message> deferred = new ArrayList<>();
    private RecordCardBaseState initialState;
    private RecordCardBaseState currentState;
    private RecordCardBaseState destState;
    private boolean started;

    public RecordCardStateMachine(String name, Looper looper) {
        this.name = name;
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
    }

    public String getName() {
        return name;
    }

    public final void addState(RecordCardBaseState state) {
        addState(state, null);
    }

    public final void addState(RecordCardBaseState state, RecordCardBaseState parent) {
        if (parent != null && !parents.containsKey(parent)) {
            addState(parent, null);
        }
        parents.put(state, parent);
    }

    public final void setInitialState(RecordCardBaseState state) {
        initialState = state;
    }

    /**
     * Enters the initial state (and its ancestors, outermost first) on the looper.
     */
    public void start() {
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(SM_INIT));
    }

    public final RecordCardBaseState getCurrentState() {
        return currentState;
    }

    public final void sendMessage(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    public final void sendMessage(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /**
     * Asks to move to the state once the message in hand is handled.
     */
    public final void transitionTo(RecordCardBaseState state) {
        destState = state;
    }

    /**
     * Keeps a copy of the message to handle again after the next transition.
     */
    public final void deferMessage(Message msg) {
        Message copy = handler.obtainMessage();
        copy.copyFrom(msg);
        deferred.add(copy);
    }

    private void dispatch(Message msg) {
        if (msg.what == SM_INIT) {
            if (!started && initialState != null) {
                started = true;
                enterDownTo(null, initialState);
                currentState = initialState;
                // Messages that came before the start go before those waiting, in the order they came.
                for (int i = deferred.size() - 1; i >= 0; i--) {
                    handler.sendMessageAtFrontOfQueue(deferred.get(i));
                }
                deferred.clear();
            }
            return;
        }
        if (!started) {
            // Not started yet: the message waits until the machine is.
            deferMessage(msg);
            return;
        }
        RecordCardBaseState state = currentState;
        while (state != null && !state.processMessage(msg)) {
            state = parents.get(state);
        }
        if (state == null) {
            Log.logWarn(name, "unhandled message " + msg.what + " in " + (currentState != null ? currentState.getName() : null));
        }
        performTransitions();
    }

    private void performTransitions() {
        while (destState != null) {
            RecordCardBaseState target = destState;
            destState = null;
            RecordCardBaseState common = commonAncestor(currentState, target);
            // Leave the current states up to (not including) the common ancestor.
            for (RecordCardBaseState s = currentState; s != null && s != common; s = parents.get(s)) {
                s.exit();
            }
            enterDownTo(common, target);
            currentState = target;
            // Deferred messages go before those waiting, in the order they came.
            for (int i = deferred.size() - 1; i >= 0; i--) {
                handler.sendMessageAtFrontOfQueue(deferred.get(i));
            }
            deferred.clear();
        }
    }

    private void enterDownTo(RecordCardBaseState ancestor, RecordCardBaseState target) {
        List<RecordCardBaseState> path = new ArrayList<>();
        for (RecordCardBaseState s = target; s != null && s != ancestor; s = parents.get(s)) {
            path.add(0, s);
        }
        for (RecordCardBaseState s : path) {
            s.enter();
        }
    }

    private RecordCardBaseState commonAncestor(RecordCardBaseState a, RecordCardBaseState b) {
        List<RecordCardBaseState> chain = new ArrayList<>();
        for (RecordCardBaseState s = a; s != null; s = parents.get(s)) {
            chain.add(s);
        }
        // A transition to the current state itself leaves and enters it again.
        for (RecordCardBaseState s = b; s != null; s = parents.get(s)) {
            if (chain.contains(s) && s != b) {
                return s;
            }
            if (chain.contains(s) && s == b && a != b) {
                return s;
            }
        }
        return null;
    }
}
