package com.ss.android.vc.service.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A state machine that handles its messages one at a time on its own thread. The current state
 * gets each message; a transition asked for while a message is handled takes place after it:
 * the current state exits and the destination enters, also when they are the same state. Once
 * the machine is started, the initial state enters ahead of the first message.
 */
public class StateMachine {
    private final String mName;
    private final HandlerThread mThread;
    private final Handler mHandler;
    private final List<State> mStates = new ArrayList<>();
    private State mInitialState;
    private volatile State mCurrentState;
    private State mDestState;
    private volatile boolean mStarted;

    protected StateMachine(String name) {
        mName = name;
        mThread = new HandlerThread(name);
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                StateMachine.this.handleMessage(msg);
            }
        };
    }

    public final String getName() {
        return mName;
    }

    public Looper getLooper() {
        return mThread.getLooper();
    }

    protected final void addState(State state) {
        if (!mStates.contains(state)) {
            mStates.add(state);
        }
    }

    protected final void setInitialState(State initialState) {
        mInitialState = initialState;
    }

    /**
     * Starts the machine: the initial state enters on the machine's thread, ahead of the first
     * message, so a subclass may still finish setting itself up after calling start().
     */
    public void start() {
        mStarted = true;
    }

    private void enterInitialState() {
        if (mCurrentState == null && mStarted) {
            mCurrentState = mInitialState;
            if (mCurrentState != null) {
                mCurrentState.enter();
            }
            performTransitions();
        }
    }

    /**
     * The current state; before the first message it is the initial state, not yet entered.
     */
    public final IState getCurrentState() {
        State state = mCurrentState;
        return state != null ? state : (mStarted ? mInitialState : null);
    }

    protected final void transitionTo(IState destState) {
        mDestState = (State) destState;
    }

    public void sendMessage(int what, Object obj) {
        mHandler.sendMessage(Message.obtain(mHandler, what, obj));
    }

    public void sendMessage(int what) {
        mHandler.sendMessage(Message.obtain(mHandler, what));
    }

    public void sendMessageDelayed(int what, Object obj, long delayMillis) {
        mHandler.sendMessageDelayed(Message.obtain(mHandler, what, obj), delayMillis);
    }

    public final void removeMessages(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * Stops the machine's thread once the messages already queued are handled.
     */
    public void quit() {
        mThread.quitSafely();
    }

    private void handleMessage(Message msg) {
        enterInitialState();
        State state = mCurrentState;
        if (state != null && !state.processMessage(msg)) {
            unhandledMessage(msg);
        }
        performTransitions();
    }

    protected void unhandledMessage(Message msg) {
    }

    private void performTransitions() {
        while (mDestState != null) {
            State dest = mDestState;
            mDestState = null;
            if (mCurrentState != null) {
                mCurrentState.exit();
            }
            mCurrentState = dest;
            dest.enter();
        }
    }
}
