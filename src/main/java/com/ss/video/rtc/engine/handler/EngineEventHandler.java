/*
 * Turns internal EventBus events into calls on the application's IRtcEngineEventHandler. Each
 * @Subscribe method posts its work to ThreadPool. That task checks the event against the local
 * room state, records the callback through StatisticsReport.reportCallback, and calls the handler
 * returned by RtcEngineImpl.getEventHandler(), skipping the call when that handler is null. The
 * fields room, userId, session and state are written by onJoinChannel and onLeaveChannel and read
 * by the other tasks, and every access happens inside a posted task. A join must therefore be
 * processed before any session-bound event, or that event is logged as out of date and dropped.
 */
package com.ss.video.rtc.engine.handler;

import com.ss.video.rtc.engine.RtcEngineImpl.RtcEngineImpl;
import com.ss.video.rtc.engine.event.engine.JoinChannelEvent;
import com.ss.video.rtc.engine.event.engine.LeaveChannelEvent;
import com.ss.video.rtc.engine.event.error.ErrorEvent;
import com.ss.video.rtc.engine.event.error.SetupVideoErrorEvent;
import com.ss.video.rtc.engine.event.error.WarningEvent;
import com.ss.video.rtc.engine.event.network.NetworkQualityEvent;
import com.ss.video.rtc.engine.event.permission.PermissionErrorEvent;
import com.ss.video.rtc.engine.event.signaling.JoinRoomErrorEvent;
import com.ss.video.rtc.engine.event.signaling.JoinRoomSuccessEvent;
import com.ss.video.rtc.engine.event.signaling.OnUpdateUserAttributesEvent;
import com.ss.video.rtc.engine.event.signaling.UserDisconnectionEvent;
import com.ss.video.rtc.engine.event.socket.ConnectInterruptEvent;
import com.ss.video.rtc.engine.event.socket.ConnectLostEvent;
import com.ss.video.rtc.engine.event.stream.AudioVolumeEvent;
import com.ss.video.rtc.engine.event.stream.EnableLocalStreamEvent;
import com.ss.video.rtc.engine.event.stream.FirstAudioEvent;
import com.ss.video.rtc.engine.event.stream.FirstVideoEvent;
import com.ss.video.rtc.engine.event.stream.MuteStreamEvent;
import com.ss.video.rtc.engine.event.stream.StreamEvent;
import com.ss.video.rtc.engine.event.user.UploadLogEvent;
import com.ss.video.rtc.engine.event.user.UserJoinEvent;
import com.ss.video.rtc.engine.event.user.UserOfflineEvent;
import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.LogUtil;
import com.ss.video.rtc.engine.utils.ThreadPool;

import org.greenrobot.eventbus.Subscribe;

public class EngineEventHandler
{
    @Subscribe
    public void onJoinChannel(JoinChannelEvent channel) {
        // The join is applied even when the state is not IDLE. The warning is the only trace, and
        // the previous room, user and session are overwritten.
        ThreadPool.post(() -> {
            if (state != State.IDLE) {
                LogUtil.warn(32, "join channel when state is NOT IDLE");
            }

            room = channel.room;
            userId = channel.user;
            session = channel.session;
            // From here on, session-bound events are accepted only if their session equals
            // channel.session.
            state = State.IN_ROOM;
        });
    }

    @Subscribe
    public void onLeaveChannel(LeaveChannelEvent channel) {
        // With session set to null, every later session comparison fails, so events still in
        // flight for the room just left are dropped.
        ThreadPool.post(() -> {
            state = State.IDLE;
            room = null;
            session = null;
            userId = null;
        });
    }

    @Subscribe
    public void onJoinRoomError(JoinRoomErrorEvent channel) {
        ThreadPool.post(() -> {
            // This handler checks neither state nor session, so join errors are reported even
            // while IDLE. With no handler registered, nothing goes to statistics either.
            IRtcEngineEventHandler eventHandler = RtcEngineImpl.getEventHandler();
            if (eventHandler == null) {
                return;
            }

            // error codes 500..599 are not reported to the handler
            if (channel.errorCode < 500 || channel.errorCode >= 600) {
                // Statistics always record -1001, while the handler gets -1000 only for codes
                // 700..799. For example, errorCode 404 gives onError(-1001), 750 gives
                // onError(-1000), and 550 gives nothing.
                StatisticsReport.reportCallback(-1001, channel.toString(), "onError");
                if (channel.errorCode < 700 || channel.errorCode >= 800) {
                    eventHandler.onError(-1001);
                } else {
                    eventHandler.onError(-1000);
                }
            }
        });
    }


    @Subscribe
    public void onJoinRoomSuccessEvent(JoinRoomSuccessEvent channel) {
        // Logged on the posting thread before the session check, so stale successes also appear in
        // the log.
        LogUtil.info(32, "on join room success event" +channel.toString());

        ThreadPool.post(() -> {
            // channel.session must be non-null. A success for any session other than the current
            // one, including after a leave has cleared session, is dropped without a log line. The
            // state field is not consulted.
            if(!channel.session.equals(session)){
                return;
            }

            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                // isRejoin selects the rejoin callback. In both branches elapsed is narrowed to
                // int before it is passed on.
                if (channel.isRejoin) {
                    StatisticsReport.reportCallback(0, null, "onRejoinChannelSuccess");
                    handler.onRejoinChannelSuccess(channel.room, channel.user, (int) channel.elapsed);
                } else {
                    StatisticsReport.reportCallback(0, null, "onJoinChannelSuccess");
                    handler.onJoinChannelSuccess(channel.room, channel.user, (int) channel.elapsed);
                }
            }
        });
    }

    /**
     * The state is IDLE until a JoinChannelEvent is processed and IN_ROOM until the next
     * LeaveChannelEvent. Most handlers below drop events unless the state is IN_ROOM.
     */
    enum State
    {
        IDLE,
        IN_ROOM,
    }

    @Subscribe
    public void onConnectionLostEvent(ConnectLostEvent event) {
        LogUtil.info(32, "on connection lost event" + event.toString());

        ThreadPool.post(() -> {
            // Connection events count only while IN_ROOM and only for the current session; once
            // the state check passes, event.session must be non-null. The same gate guards the
            // interrupt, user-join and user-offline handlers.
            if (state != State.IN_ROOM || !event.session.equals(session)) {
                LogUtil.info(2, "recv out of date event:" + event);
                return;
            }

            IRtcEngineEventHandler eventHandler = RtcEngineImpl.getEventHandler();
            if (eventHandler != null) {
                StatisticsReport.reportCallback(0, null, "onConnectionLost");
                eventHandler.onConnectionLost();
            }
        });
    }

    @Subscribe
    public void onConnectionInterruptEvent(ConnectInterruptEvent event) {
        LogUtil.info(32, "on connection interrupt event" + event.toString());

        ThreadPool.post(() -> {
            if (state != State.IN_ROOM || !event.session.equals(session)) {
                LogUtil.info(2, "recv out of date event:" + event);
                return;
            }

            IRtcEngineEventHandler eventHandler = RtcEngineImpl.getEventHandler();
            if (eventHandler != null) {
                StatisticsReport.reportCallback(0, null, "onConnectionInterrupted");
                eventHandler.onConnectionInterrupted();
            }
        });
    }

    @Subscribe
    public void onUserJoinEvent(UserJoinEvent event) {
        LogUtil.info(32, "on user join event user" + event.toString());

        ThreadPool.post(() -> {
            if (state != State.IN_ROOM || !event.session.equals(session)) {
                LogUtil.info(2, "recv out of date event:" + event);
                return;
            }

            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                LogUtil.info(2, "callback onUserJoined:" + event);
                StatisticsReport.reportCallback(0, null, "onUserJoined");
                // The event carries no join delay, so 0 is passed as elapsed.
                handler.onUserJoined(event.user, 0);
            } else {
                LogUtil.info(2, "onUserJoinEvent while handler is NULL");
            }
        });
    }

    @Subscribe
    public void onUserOfflineEvent(UserOfflineEvent event) {
        LogUtil.info(32, "on user offline" + event.toString());

        ThreadPool.post(() -> {
            if (state != State.IN_ROOM || !event.session.equals(session)) {
                LogUtil.info(2, "recv out of date event:" + event);
                return;
            }

            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                StatisticsReport.reportCallback(0, null, "onUserOffline");
                // Likewise, 0 is always passed as the offline reason.
                handler.onUserOffline(event.user, 0);
            } else {
                LogUtil.info(2, "onUserOfflineEvent while handler is NULL");
            }
        });
    }

    @Subscribe
    public void onStreamRemove(StreamEvent event) {
        LogUtil.info(32, "on stream remove: " +event.toString());

        ThreadPool.post(() -> {
            // Any other type, such as STREAM_ADD, skips the whole block, and the task does
            // nothing, not even a log line.
            if (event.streamEvent == StreamEvent.EvenType.STREAM_REMOVE) {
                // Unlike the connection and user handlers, this one requires no session match;
                // only the IN_ROOM state is checked.
                if (state != State.IN_ROOM) {
                    LogUtil.info(2, "recv out of date event:" + event);
                    return;
                }

                // Removals of the local user's own streams are not reported. The null check lets
                // this comparison run even when no user id has been set.
                if (userId != null && userId.equals(event.user)) {
                    LogUtil.info(2, "onStreamRemove event for self:" + event);
                    return;
                }

                IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
                if (handler != null) {
                    // Screen-share streams go to onScreenStreamRemove and all others to
                    // onStreamRemove, both with the streamInfo string unchanged.
                    if (event.isScreen) {
                        StatisticsReport.reportCallback(0, null, "onScreenStreamRemove");
                        handler.onScreenStreamRemove(event.user, event.streamInfo);
                    } else {
                        StatisticsReport.reportCallback(0, null, "onStreamRemove");
                        handler.onStreamRemove(event.user, event.streamInfo);
                    }

                } else {
                    LogUtil.info(2, "onStreamRemove while handler is NULL");
                }
            }
        });
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        LogUtil.info(32, "on error" + event.toString());

        ThreadPool.post(() -> {
            // Errors arriving outside a room are logged and dropped; warnings below follow the
            // same rule.
            if (state != State.IN_ROOM) {
                LogUtil.info(2, "recv out of date event:" + event.toString());
                return;
            }

            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                StatisticsReport.reportCallback(0, "errorNum:" + event.errorCode, "onError");
                handler.onError(event.errorCode);
            }
        });
    }

    @Subscribe
    public void onWarning(WarningEvent event) {
        LogUtil.info(32, "on warning" + event.toString());

        ThreadPool.post(() -> {
            if (state != State.IN_ROOM) {
                LogUtil.info(2, "recv out of date event:" + event.toString());
                return;
            }

            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                // Warnings reach the application through onError, carrying the warning code, and
                // statistics file them under the onError label.
                StatisticsReport.reportCallback(0, "warningNum:" + event.warningCode, "onError");
                handler.onError(event.warningCode);
            }
        });
    }

    @Subscribe
    public void onUserMuteStream(MuteStreamEvent event) {
        LogUtil.info(32, "on user mute stream" + event.toString());

        ThreadPool.post(() -> {
            if (state != State.IN_ROOM) {
                LogUtil.info(2, "recv out of date event:" + event.toString());
                return;
            }

            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                // Audio and video mute changes map to separate callbacks. Any other stream type
                // only logs a warning.
                switch (event.streamType) {
                    case STREAM_AUDIO:
                        StatisticsReport.reportCallback(0, String.format("user:%s isMute:%b", event.user, event.isMute), "onUserMuteAudio");
                        handler.onUserMuteAudio(event.user, event.isMute);
                        break;
                    case STREAM_VIDEO:
                        StatisticsReport.reportCallback(0, String.format("user:%s isMute:%b", event.user, event.isMute), "onUserMuteVideo");
                        handler.onUserMuteVideo(event.user, event.isMute);
                        break;
                    default:
                        LogUtil.warn(32, "on user mute stream error stream type");
                        break;
                }
            } else {
                LogUtil.info(2, "onUserMuteStream while handler is NULL");
            }
        });
    }

    @Subscribe
    public void onUserEnableLocalStream(EnableLocalStreamEvent event) {
        LogUtil.info(32, "on user enable local stream" + event.toString());

        ThreadPool.post(() -> {
            if (state != State.IN_ROOM) {
                LogUtil.info(2, "recv out of date event:" + event.toString());
                return;
            }

            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                // Follows the same dispatch as onUserMuteStream, for a user enabling or disabling
                // local audio or video.
                switch (event.streamType) {
                    case STREAM_AUDIO:
                        StatisticsReport.reportCallback(0, String.format("user:%s isEnableLocal:%b", event.user, event.isEnabled), "onUserEnableLocalAudio");
                        handler.onUserEnableLocalAudio(event.user, event.isEnabled);
                        break;
                    case STREAM_VIDEO:
                        StatisticsReport.reportCallback(0, String.format("user:%s isEnableLocal:%b", event.user, event.isEnabled), "onUserEnableLocalVideo");
                        handler.onUserEnableLocalVideo(event.user, event.isEnabled);
                        break;
                    default:
                        LogUtil.warn(32, "on user enable stream error stream type");
                        break;
                }

            } else {
                LogUtil.info(2, "onUserEnableLocalStream while handler is NULL");
            }
        });
    }

    @Subscribe
    public void onFirstAudio(FirstAudioEvent event) {
        LogUtil.info(32, "on first audio" + event.toString());

        ThreadPool.post(() -> {
            if (state != State.IN_ROOM) {
                LogUtil.info(2, "recv out of date event:" + event.toString());
                return;
            }

            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                switch (event.streamType) {
                    // A local first audio frame carries no user. The remote case passes event.user
                    // along with elapsed.
                    case STREAM_LOCAL:
                        StatisticsReport.reportCallback(0, String.format("elapsed:%d", event.elapsed), "onFirstLocalAudioFrame");
                        handler.onFirstLocalAudioFrame(event.elapsed);
                        break;
                    case STREAM_REMOTE:
                        StatisticsReport.reportCallback(0, String.format("user:%s elapsed:%d", event.user, event.elapsed), "onFirstRemoteAudioFrame");
                        handler.onFirstRemoteAudioFrame(event.user, event.elapsed);
                        break;
                    default:
                        LogUtil.warn(32, "on first audio stream error stream type");
                        break;
                }
            } else {
                LogUtil.info(2, "onFirstAudio while handler is NULL");
            }
        });
    }

    @Subscribe
    public void onFirstVideo(FirstVideoEvent event) {
        LogUtil.info(32, "on first video: " +event.toString());

        ThreadPool.post(() -> {
            if (state != State.IN_ROOM) {
                LogUtil.info(2, "recv out of date event:" + event.toString());
                return;
            }

            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                // Each case returns, so the warning after the switch runs only for a stream type
                // that none of the three cases match.
                switch (event.streamType) {
                    case STREAM_LOCAL:
                        StatisticsReport.reportCallback(0, String.format("witdh:%d height:%d elapsed:%d", event.width, event.height, event.elapsed), "onFirstLocalVideoFrame");
                        handler.onFirstLocalVideoFrame(event.width, event.height, event.elapsed);
                        return;
                    case STREAM_REMOTE:
                        StatisticsReport.reportCallback(0, String.format("user:%s witdh:%d height:%d elapsed:%d", event.user, event.width, event.height, event.elapsed), "onFirstRemoteVideoFrame");
                        handler.onFirstRemoteVideoFrame(event.user, event.width, event.height, event.elapsed);
                        return;
                    case STREAM_SCREEN:
                        StatisticsReport.reportCallback(0, String.format("user:%s witdh:%d height:%d elapsed:%d", event.user, event.width, event.height, event.elapsed), "onFirstRemoteScreenFrame");
                        handler.onFirstRemoteScreenFrame(event.user, event.width, event.height, event.elapsed);
                        return;
                }

                LogUtil.warn(32, "on first audio stream error stream type");

            } else {
                LogUtil.info(2, "onFirstVideo while handler is NULL");
            }
        });
    }

    @Subscribe
    public void uploadLogFinished(UploadLogEvent event) {
        LogUtil.info(32, "on first audio" + event.toString());

        ThreadPool.post(() -> {
            // An upload result that arrives after a leave is dropped, so the handler never hears
            // about it.
            if (state != State.IN_ROOM) {
                LogUtil.info(2, "recv out of date event:" + event.toString());
                return;
            }

            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                StatisticsReport.reportCallback(0, null, "uploadLogFinished");
                handler.uploadLogFinished(event.isSuccess);
            }
        });
    }

    @Subscribe
    public void onAudioVolumeIndication(AudioVolumeEvent event) {
        LogUtil.info(32, "on audio volume indication" + event.toString());

        ThreadPool.post(() -> {
            if (state != State.IN_ROOM) {
                LogUtil.info(2, "recv out of date event:" + event.toString());
                return;
            }

            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                // Unlike most handlers, volume and network-quality updates are forwarded without a
                // StatisticsReport entry. onNetworkQuality also skips the log line on receipt.
                handler.onAudioVolumeIndication(event.speakers, event.totalVolume);
            }
        });
    }

    @Subscribe
    public void onNetworkQuality(NetworkQualityEvent event) {
        ThreadPool.post(() -> {
            if (state != State.IN_ROOM) {
                LogUtil.info(2, "recv out of date event:" + event.toString());
                return;
            }

            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                handler.onNetworkQuality(event.user, event.txQuality, event.rxQuality);
            }
        });
    }

    @Subscribe
    public void onPermissionError(PermissionErrorEvent event) {
        LogUtil.info(32, "on permission error" + event.toString());

        // There is no state check, so permission errors reach the handler even before a join or
        // after a leave.
        ThreadPool.post(() -> {
            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                StatisticsReport.reportCallback(0, String.format("errorNum:%d", event.errorCode), "onError");
                handler.onError(event.errorCode);
            }
        });
    }

    @Subscribe
    public void onUserDuplicateLogin(UserDisconnectionEvent event) {
        ThreadPool.post(() -> {
            if (state != State.IN_ROOM) {
                LogUtil.info(2, "recv out of date event:" + event.toString());
                return;
            }

            // Only a userDuplicateLogin disconnection that names the local user counts. The
            // literal-first equals tolerates a null type, but clientId is dereferenced and must be
            // non-null. Every other disconnection is ignored silently.
            if (!"userDuplicateLogin".equals(event.type) || !event.clientId.equals(userId)) {
                return;
            }

            LogUtil.warn(32, "on user duplicate login" + event.toString());
            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                StatisticsReport.reportCallback(0, String.format("errorNum:%d", -1004), "onError");
                // The duplicate login is reported to the application as error -1004.
                handler.onError(-1004);
            }
        });
    }


    @Subscribe
    public void onSetupVideoError(SetupVideoErrorEvent event) {
        LogUtil.info(32, "setup video error" + event.toString());

        // There is no state check, so setup-video errors are delivered in any state.
        ThreadPool.post(() -> {
            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                StatisticsReport.reportCallback(0, String.format("userId:%s, errorInfo:%s", event.user, event.errorInfo), "onSetupVideoError");
                handler.onSetupVideoError(event.user, event.errorInfo);
            }
        });
    }

    @Subscribe
    public void onUpdateUserAttributes(OnUpdateUserAttributesEvent event) {
        LogUtil.info(1, "onUpdateUserAttributes" + event.toString());
        ThreadPool.post(() -> {
            // This handler checks neither state nor session.
            IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
            if (handler != null) {
                // Video takes precedence: when enablevideo is present, an enableaudio value in the
                // same update is not reported. A present value is cast to Boolean, so a
                // non-boolean value throws ClassCastException inside the posted task.
                if (event.attributes.opt("enablevideo") != null) {
                    StatisticsReport.reportCallback(0, String.format("userId:%s, isEnableVideo:%b",  event.clientId, (Boolean) event.attributes.opt("enablevideo")), "onUserEnableVideo");
                    handler.onUserEnableVideo(event.clientId, (Boolean) event.attributes.opt("enablevideo"));
                } else if (event.attributes.opt("enableaudio") != null) {
                    StatisticsReport.reportCallback(0, String.format("userId:%s, isEnableAudio:%b",  event.clientId, (Boolean) event.attributes.opt("enableaudio")), "onUserEnableAudio");
                    handler.onUserEnableAudio(event.clientId, (Boolean) event.attributes.opt("enableaudio"));
                }

            }
        });
    }

    /**
     * Set by onJoinChannel and cleared by onLeaveChannel.
     */
    private String room;
    /**
     * Compared with event.user in onStreamRemove and with event.clientId in onUserDuplicateLogin.
     * It is null outside a room.
     */
    private String userId;
    /**
     * Identifies the current join. Connection, user and join-success events must carry exactly
     * this value.
     */
    private String session;
    /**
     * Starts as IDLE, so every state-gated event that arrives before the first join is dropped.
     */
    private State state = State.IDLE;
}
