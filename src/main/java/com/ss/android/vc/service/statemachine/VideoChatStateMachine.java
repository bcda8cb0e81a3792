/*
 * Drives one video chat through four states (idle, ringing, calling out and in a call) by handing
 * integer message codes to the current state's processMessage. Codes a state does not handle fall
 * through to BaseState, which handles a shared set of jumps and reports any other code to
 * StateMachineExceptionMonitor. Each transition runs the old state's exit and the new state's
 * enter, which pass numbered action codes and the current VideoChat to the ActionListener. Apart
 * from InitState, each state also starts its timer in VideoChatTimeoutMechanism on enter and stops
 * it on exit. When a timer expires, onTimeout checks the current state and posts a follow-up code
 * through sendMessage. Most handlers first store the chat carried in MessageArgs in a volatile
 * field that all states read.
 */
package com.ss.android.vc.service.statemachine;

import android.os.Message;

import com.ss.android.vc.entity.ParticipantSettings;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.zoom.ZoomService;
import com.ss.android.vc.statistics.monitor.StateMachineExceptionMonitor;
import com.ss.android.vc.statistics.monitor.TimeoutExceptionMonitor;
import com.ss.android.vc.utils.AssistUtil;

/**
 * 视频会议状态机
 */

public class VideoChatStateMachine extends StateMachine implements VideoChatTimeoutMechanism.ICallback {
    private static final String TAG = "VideoChatStateMachine";

    /**
     * StateMachine 的各个 State
     */
    private final BaseState mInitState = new InitState();
    /**
     * Each state is one instance reused on every transition. onTimeout compares states by getName,
     * and each state returns its own class name.
     */
    private final BaseState mRingingState = new RingingState();
    private final BaseState mCallingState = new CallingState();
    private final BaseState mOnTheCallState = new OnTheCallState();

    /**
     * 填充 State 的参数
     */
    private volatile VideoChat mVideoChat;

    //设置 state Exit 与 Enter 时的动作
    private volatile ActionListener mActionListener;

    //超时检查
    private VideoChatTimeoutMechanism mTimeoutMechanism = new VideoChatTimeoutMechanism();

    /**
     * A null chat is logged and ignored, so the earlier chat stays. The timeout messages carry new
     * MessageArgs(null), so their handlers call setVideoChat and then act on the chat stored by an
     * earlier message.
     */
    public void setVideoChat(VideoChat videoChat) {
        if (videoChat != null) {
            this.mVideoChat = videoChat;
        } else {
            Logger.e(TAG, "[setVideoChat] videochat is null");
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * The lock here covers only these getters. setVideoChat and the state handlers write the
     * volatile field without it.
     */
    public synchronized VideoChat getVideoChat() {
        return mVideoChat;
    }

    public synchronized IState getState() {
        return getCurrentState();
    }

    /**
     * 构造状态机，以 InitState 为初始状态并启动
     */
    public VideoChatStateMachine() {
        super(VideoChatStateMachine.class.getSimpleName());
        // The machine registers itself as the timer callback before any state is entered, so a
        // timer started by a state's enter reports back here.
        mTimeoutMechanism.setCallback(this);

        // Each state is added without a parent. Shared codes reach BaseState through the
        // super.processMessage calls in each state, not through a state tree.
        addState(mInitState);
        addState(mRingingState);
        addState(mCallingState);
        addState(mOnTheCallState);
        // InitState is the starting state, so its enter action performs 121 with whatever chat is
        // set, which is null until setVideoChat stores one. On this first entry the action is
        // skipped if no listener has been set yet.
        setInitialState(mInitState);
        // The machine is already running when the constructor returns, before the caller can set a
        // listener or a chat.
        start();
    }

    /**
     * Receives the numbered action codes. The three-argument overload does nothing unless a
     * subclass overrides it. Only RingingState calls it, for code 102, and only when the listener
     * is a BdVideoMeetingActionPerformer.
     */
    public static abstract class ActionListener {

        abstract void performAction(int event, VideoChat videoChat);

        void performAction(int event, VideoChat videoChat, ParticipantSettings participantSettings) {
        }
    }

    /**
     * Every message must carry one of these in obj, because each processMessage, BaseState's
     * included, casts msg.obj to MessageArgs before switching. A handler that reads videoChat
     * needs obj to be non-null.
     */
    public static class MessageArgs {
        VideoChat videoChat;
        ParticipantSettings participantSettings;

        public MessageArgs() {
        }

        public MessageArgs(VideoChat videoChat) {
            this.videoChat = videoChat;
        }

        /**
         * Returns this so it can be chained onto a constructor call when building a message.
         */
        public MessageArgs setParticipantSettings(ParticipantSettings participantSettings) {
            this.participantSettings = participantSettings;
            return this;
        }
    }

    /**
     * 超时回调：根据当前状态发送对应的超时事件
     */
    @Override
    public void onTimeout() {
        // This is called from a timer's own thread, so it only posts messages. Calling and ringing
        // expiries both post 114, which each of those states handles by performing 301 and
        // returning to InitState. The monitor flag records which of the two expired.
        if (getCurrentState().getName().equals(mCallingState.getName())) {
            Logger.i(TAG, "[onTimeout] Calling EVENT_TO");
            sendMessage(114, new MessageArgs(null));
            TimeoutExceptionMonitor.monitorTimeout(true);
        } else if (getCurrentState().getName().equals(mRingingState.getName())) {
            Logger.i(TAG, "[onTimeout] Ringing EVENT_TO");
            sendMessage(114, new MessageArgs(null));
            TimeoutExceptionMonitor.monitorTimeout(false);
        } else if (getCurrentState().getName().equals(mOnTheCallState.getName()) && (mActionListener instanceof VideoChatActionPerformer)
                && !ZoomService.getInstance().isZoomLaunched()) {
            // An in-call expiry only acts when the listener is a VideoChatActionPerformer and
            // ZoomService reports no launch; otherwise it is dropped. OnTheCallState handles 202
            // like 115: it performs 120 and returns to InitState.
            Logger.i(TAG, "[onTimeout] EVENT_ZLF");
            sendMessage(202, new MessageArgs(null));
        }
    }

    @Override
    public final void sendMessage(int what, Object obj) {
        // Every code is reported to AssistUtil before it is queued, including the codes onTimeout
        // posts. The method is final, so a subclass cannot skip the report.
        AssistUtil.getInstance().syncEvent(what);
        super.sendMessage(what, obj);
    }

    /**
     * =======================================================================
     * <p>
     * 状态机的各个状态
     */
    public class InitState extends BaseState {
        @Override
        public void enter() {
            Logger.i(TAG,"进入 InitState");
            AssistUtil.getInstance().syncState("InitState");
            // Copies the volatile listener into a local, so the null check and the call use the
            // same object.
            ActionListener listener = mActionListener;
            if (listener != null) {
                listener.performAction(121, mVideoChat);
            }
        }

        @Override
        public String getName() {
            return InitState.class.getName();
        }

        /**
         * The triggering handler calls setVideoChat before transitionTo, so 122 is performed with
         * the chat that the leaving message carried.
         */
        @Override
        public void exit() {
            Logger.i(TAG, "退出 InitState");
            mActionListener.performAction(122, mVideoChat);
        }

        @Override
        public boolean processMessage(Message msg) {
            // Codes 100, 108, 109 and 110 start a call from idle. Each stores the new chat and
            // asks VideoChatStateEngine to update the action performer for it before
            // transitioning. 100 also performs 132 and targets CallingState, as 108 does.
            MessageArgs messageArgs = ((MessageArgs) msg.obj);
            switch (msg.what) {
                case 100: {
                    setVideoChat(messageArgs.videoChat);
                    VideoChatStateEngine.getInstance().updateActionPerformer(mVideoChat);
                    mActionListener.performAction(132, mVideoChat);
                    transitionTo(mCallingState);
                    return true;
                }
                case 109: {
                    setVideoChat(messageArgs.videoChat);
                    VideoChatStateEngine.getInstance().updateActionPerformer(mVideoChat);
                    transitionTo(mRingingState);
                    return true;
                }
                case 108: {
                    setVideoChat(messageArgs.videoChat);
                    VideoChatStateEngine.getInstance().updateActionPerformer(mVideoChat);
                    transitionTo(mCallingState);
                    return true;
                }
                case 110: {
                    setVideoChat(messageArgs.videoChat);
                    VideoChatStateEngine.getInstance().updateActionPerformer(mVideoChat);
                    transitionTo(mOnTheCallState);
                    return true;
                }
                // 212 and 213 only perform an action and keep the machine in InitState. Neither
                // reads the carried chat.
                case 212: {
                    mActionListener.performAction(305, mVideoChat);
                    return true;
                }
                case 213: {
                    mActionListener.performAction(306, mVideoChat);
                    return true;
                }
                default:
                    return super.processMessage(msg);
            }
        }

    }

    public class RingingState extends BaseState {

        @Override
        public void enter() {
            Logger.i(TAG, "进入 RingingState");
            AssistUtil.getInstance().syncState("RingingState");
            // Performs 125 before starting the ringing timer. The count restarts from zero on each
            // entry, so onTimeout runs after 70 one-second ticks.
            mActionListener.performAction(125, mVideoChat);
            mTimeoutMechanism.startRingingTimer();
        }

        @Override
        public String getName() {
            return RingingState.class.getName();
        }

        @Override
        public void exit() {
            Logger.i(TAG, "退出 RingingState");
            // The ringing timer is stopped on every exit, whichever message causes it, before 126
            // is performed.
            mTimeoutMechanism.stopRingingTimer();
            mActionListener.performAction(126, mVideoChat);
        }

        @Override
        public boolean processMessage(Message message) {
            // 144 answers and moves to OnTheCallState, and 102 stays here. 101, 114/206, 145 and
            // 111 all return to InitState and differ only in the action performed first: 119, 301
            // or none.
            MessageArgs messageArgs = ((MessageArgs) message.obj);
            switch (message.what) {
                case 144: {
                    setVideoChat(messageArgs.videoChat);
                    transitionTo(mOnTheCallState);
                    return true;
                }
                case 102: {
                    setVideoChat(messageArgs.videoChat);
                    ParticipantSettings participantSettings = messageArgs.participantSettings;
                    // Only a BdVideoMeetingActionPerformer receives the participant settings.
                    // Other listeners get the two-argument call, since the base three-argument
                    // overload does nothing.
                    if (mActionListener instanceof BdVideoMeetingActionPerformer) {
                        mActionListener.performAction(118, mVideoChat, participantSettings);
                    } else {
                        mActionListener.performAction(118, mVideoChat);
                    }
                    return true;
                }
                case 101: {
                    setVideoChat(messageArgs.videoChat);
                    mActionListener.performAction(119, mVideoChat);
                    transitionTo(mInitState);
                    return true;
                }
                case 206:
                case 114: {
                    // For a 114 from onTimeout the carried chat is null, so setVideoChat keeps the
                    // stored chat and 301 is performed with it.
                    setVideoChat(messageArgs.videoChat);
                    mActionListener.performAction(301, mVideoChat);
                    transitionTo(mInitState);
                    return true;
                }
                case 145: {
                    setVideoChat(messageArgs.videoChat);
                    transitionTo(mInitState);
                    return true;
                }
                case 111: {
                    setVideoChat(messageArgs.videoChat);
                    transitionTo(mInitState);
                    return true;
                }
                default:
                    return super.processMessage(message);
            }
        }
    }

    public class CallingState extends BaseState {
        @Override
        public void enter() {
            Logger.i(TAG, "进入 CallingState");
            AssistUtil.getInstance().syncState("CallingState");
            // Performs 123, then starts the 70-tick calling timer. exit stops it before performing
            // 124.
            mActionListener.performAction(123, mVideoChat);
            mTimeoutMechanism.startCallingTimer();
        }

        @Override
        public String getName() {
            return CallingState.class.getName();
        }

        @Override
        public void exit() {
            Logger.i(TAG, "退出 CallingState");
            mTimeoutMechanism.stopCallingTimer();
            mActionListener.performAction(124, mVideoChat);
        }

        @Override
        public boolean processMessage(Message msg) {
            // 105 and 500 perform an action but stay here, and 107 only updates the chat. 106,
            // 114/206 and 111/113 return to InitState. 110 moves to OnTheCallState with no action.
            MessageArgs messageArgs = ((MessageArgs) msg.obj);
            switch (msg.what) {
                case 105: {
                    setVideoChat(messageArgs.videoChat);
                    mActionListener.performAction(131, mVideoChat);
                    return true;
                }
                case 106: {
                    setVideoChat(messageArgs.videoChat);
                    mActionListener.performAction(117, mVideoChat);
                    transitionTo(mInitState);
                    return true;
                }
                case 107: {
                    setVideoChat(messageArgs.videoChat);
                    return true;
                }
                case 114:
                case 206: {
                    // Handled the same way as in RingingState: on a timeout the stored chat is
                    // kept and 301 is performed with it.
                    setVideoChat(messageArgs.videoChat);
                    mActionListener.performAction(301, mVideoChat);

                    transitionTo(mInitState);
                    return true;
                }
                case 111:
                case 113: {
                    setVideoChat(messageArgs.videoChat);
                    transitionTo(mInitState);
                    return true;
                }

                case 110: {
                    setVideoChat(messageArgs.videoChat);
                    transitionTo(mOnTheCallState);
                    return true;
                }
                case 500: {
                    setVideoChat(messageArgs.videoChat);
                    mActionListener.performAction(303, mVideoChat);
                    return true;
                }
                default:
                    return super.processMessage(msg);
            }
        }
    }

    public class OnTheCallState extends BaseState {

        @Override
        public void enter() {
            Logger.i(TAG, "进入 OnTheCallState");
            AssistUtil.getInstance().syncState("OnthecallState");
            // Starts the 30-tick launch timer. onTimeout turns its expiry into 202 only under the
            // listener and ZoomService conditions.
            mActionListener.performAction(127, mVideoChat);
            mTimeoutMechanism.startZoomLaunchTimer();
        }

        @Override
        public String getName() {
            return OnTheCallState.class.getName();
        }

        @Override
        public void exit() {
            Logger.i(TAG, "退出 OnTheCallState");
            mTimeoutMechanism.stopZoomLaunchTimer();
            mActionListener.performAction(128, mVideoChat);
        }

        @Override
        public boolean processMessage(Message message) {
            MessageArgs messageArgs = ((MessageArgs) message.obj);
            switch (message.what) {
                case 99: {
                    // setVideoChat runs first, so the end reason goes on the chat this message
                    // carried, or on the stored chat if it carried null. Either way, a chat must
                    // already be present here.
                    setVideoChat(messageArgs.videoChat);
                    mVideoChat.setEndReason(VideoChat.EndReason.HANGUP);
                    mActionListener.performAction(115, mVideoChat);
                    transitionTo(mInitState);
                    return true;
                }
                case 103: {
                    // The same as 99, except that 120 and then 133 are performed before returning
                    // to idle.
                    setVideoChat(messageArgs.videoChat);
                    mVideoChat.setEndReason(VideoChat.EndReason.HANGUP);
                    mActionListener.performAction(120, mVideoChat);
                    mActionListener.performAction(133, mVideoChat);
                    transitionTo(mInitState);
                    return true;
                }
                case 111: {
                    setVideoChat(messageArgs.videoChat);
                    mActionListener.performAction(134, mVideoChat);
                    transitionTo(mInitState);
                    return true;
                }
                case 115:
                case 202: {
                    // 202 is the in-call timeout code from onTimeout. It shares this branch with
                    // 115.
                    setVideoChat(messageArgs.videoChat);
                    mActionListener.performAction(120, mVideoChat);
                    transitionTo(mInitState);
                    return true;
                }
                case 201: {
                    setVideoChat(messageArgs.videoChat);
                    mActionListener.performAction(117, mVideoChat);
                    transitionTo(mInitState);
                    return true;
                }
                case 203:
                case 205: {
                    setVideoChat(messageArgs.videoChat);
                    mActionListener.performAction(302, mVideoChat);
                    transitionTo(mInitState);
                    return true;
                }
                case 210: {
                    setVideoChat(messageArgs.videoChat);
                    mActionListener.performAction(116, mVideoChat);
                    transitionTo(mInitState);
                    return true;
                }
                default:
                    return super.processMessage(message);
            }
        }
    }

    /**
     * A superclass only and never added to the machine. Each concrete state overrides getName and
     * falls back to this processMessage for codes it does not list.
     */
    public class BaseState extends State {

        @Override
        public String getName() {
            return BaseState.class.getName();
        }

        /**
         * 各个状态机，公共父类，公共事件处理。
         */
        @Override
        public boolean processMessage(Message msg) {
            // Codes accepted in any state: 140, 139, 141 and 142 jump straight to a state with the
            // carried chat, 204 performs 300 first, and 211 returns to InitState without touching
            // the chat.
            MessageArgs messageArgs = ((MessageArgs) msg.obj);
            switch (msg.what) {
                case 211: {
                    transitionTo(mInitState);
                    return true;
                }
                case 204: {
                    setVideoChat(messageArgs.videoChat);
                    mActionListener.performAction(300, mVideoChat);
                    transitionTo(mInitState);
                    return true;
                }
                case 140: {
                    setVideoChat(messageArgs.videoChat);
                    transitionTo(mRingingState);
                    return true;
                }
                case 139: {
                    setVideoChat(messageArgs.videoChat);
                    transitionTo(mCallingState);
                    return true;
                }
                case 141: {
                    setVideoChat(messageArgs.videoChat);
                    transitionTo(mOnTheCallState);
                    return true;
                }
                case 142: {
                    setVideoChat(messageArgs.videoChat);
                    transitionTo(mInitState);
                    return true;
                }
            }
            // Any code that no state handles ends here. It is reported with the state and the
            // code, and false tells the base machine the message went unhandled.
            StateMachineExceptionMonitor.monitor(this, msg.what);
            return false;
        }
    }
}
