/*
 * Runs the media side of a real-time call on top of WebRTC. The constructor builds one
 * PeerConnectionFactory and EGL context, and one capturer for local audio and video. The class
 * then keeps at most one publishing session plus a map of subscribing sessions keyed by stream id.
 * Signaling events reach the @Subscribe handlers and app calls reach the public methods; most of
 * these pass their work to ThreadPool.execute instead of changing shared fields on the caller's
 * thread. onJoinChannel moves state to IN_ROOM and records the user, room and session ids, and
 * session-checked handlers then create, restart or close sessions until leaveRoom closes them all.
 * Local mute and enable changes go to the capturer and sessions and are announced as
 * updateStreamAttributes or updateUserAttributes messages, while incoming attribute maps become
 * MuteStreamEvent and EnableLocalStreamEvent posts.
 */
package com.ss.video.rtc.engine.client;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ss.video.rtc.engine.VideoCanvas;
import com.ss.video.rtc.engine.configure.Configure;
import com.ss.video.rtc.engine.configure.ConfigureManager;
import com.ss.video.rtc.engine.data.ByteRtcData;
import com.ss.video.rtc.engine.event.EventDispatcher;
import com.ss.video.rtc.engine.event.engine.JoinChannelEvent;
import com.ss.video.rtc.engine.event.engine.LeaveChannelEvent;
import com.ss.video.rtc.engine.event.error.SetupVideoErrorEvent;
import com.ss.video.rtc.engine.event.signaling.JoinRoomSuccessEvent;
import com.ss.video.rtc.engine.event.signaling.OnAddStreamEvent;
import com.ss.video.rtc.engine.event.signaling.OnRemoveStreamEvent;
import com.ss.video.rtc.engine.event.signaling.OnUpdateStreamAttributesEvent;
import com.ss.video.rtc.engine.event.signaling.SignalingMessageRelayEvent;
import com.ss.video.rtc.engine.event.signaling.StreamFailedEvent;
import com.ss.video.rtc.engine.event.stream.EnableLocalStreamEvent;
import com.ss.video.rtc.engine.event.stream.MuteStreamEvent;
import com.ss.video.rtc.engine.event.stream.StreamEvent;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.engine.media.codec.ByteVideoDecoderFactory;
import com.ss.video.rtc.engine.media.codec.ByteVideoEncoderFactory;
import com.ss.video.rtc.engine.mediaio.IStreamCapturer;
import com.ss.video.rtc.engine.signaling.SignalingMessage;
import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.ExtVideoFrame;
import com.ss.video.rtc.engine.utils.LogUtil;
import com.ss.video.rtc.engine.utils.ThreadPool;
import com.ss.video.rtc.engine.video.VideoPreset;
import com.ss.video.rtc.engine.video.VideoProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsReport;
import org.webrtc.RendererCommon;
import org.webrtc.voiceengine.WebRtcAudioTrack;

// 底层媒体管理
@SuppressLint("DefaultLocale")
public class MediaManager implements PeerConnectionSession.IRTCStatsObserver {

    // rtc应用的上下文环境，供工厂初始化和音视频数据采集时使用
    private Context context;

    // WebRTC 的工厂类，会话和采集器都通过它创建
    private PeerConnectionFactory peerConnectionFactory = null;

    // 视频渲染和硬件编解码共用的 EGL 上下文
    private EglBase eglBase = null;

    // 本地流采集器，只负责流采集
    private IStreamCapturer streamCapturer; //视频采集器类

    // 用户角色：1 推流，2 不推流
    private int clientRole = 2;

    // 本地最多建立一个 PeerConnectionSession 会话，用于发布自己的视频流和音频流
    private PeerConnectionSession localSession = null;

    // 按 streamId 保存的远端订阅会话，用于收取对方的视频流和音频流
    private Map<String, PeerConnectionSession> peerSessions = new HashMap<>();
    /**
     * Holds canvases by uid and screen flag, so a view registered before its stream exists can
     * still be attached when addStream, ensureLocalSession or startPublishLocalSession creates the
     * matching session or capturer later.
     */
    private VideoCanvasManager videoCanvasManager = new VideoCanvasManager();

    /**
     * IDLE until onJoinChannel, IN_ROOM until leaveRoom. isSessionAllowed and isInRoom read it to
     * drop signaling events that arrive outside a room.
     */
    private State state = State.IDLE;
    /**
     * Global switches: when false, new subscriber sessions start muted for that medium, and
     * startCaptureInternal mutes the capturer right after starting it.
     */
    private boolean videoEnabled = true;//是否启用视频
    private boolean audioEnabled = true;//是否启用音频

    /**
     * Compared in setLocalVideoEnabled and setLocalAudioEnabled to skip repeated calls, and copied
     * into every new capturer and local session.
     */
    private boolean localVideoEnabled = true;//是否打开本地视频
    private boolean localAudioEnabled = true;//是否打开本地音频
    /**
     * Copied into the local session when ensureLocalSession builds it, so a mute set before
     * publishing still applies.
     */
    private boolean audioMuted = false;//本地音频流是否静音
    private boolean videoMuted = false;//本地视频流是否禁用
    /**
     * Set only after startCaptureInternal has started both video and audio; cleared by
     * stopCapture, leaveRoom and stopPublishLocalStream. While true, capture is not restarted and
     * the capturer cannot be swapped.
     */
    private boolean capturing = false;//是否已经开始采集
    /**
     * Remembered so that sessions created after enableAudioVolumeIndication also get the indicator
     * with the same interval.
     */
    private boolean volumeIndicationEnabled = false;//是否开启音量探测
    private int volumeInterval;//音量探测间隔时间

    // 自定义视频数据采集器
    private boolean externalVideoEnabled = false;
    /**
     * Passed to ExtLocalCapturer as its push-mode flag; createCapturer reads it only when
     * externalVideoEnabled is true.
     */
    private boolean externalVideoFlag = false;

    /**
     * Replaced by setLiveTranscoding, changed in place by setLiveTranscodingLayout, and dropped by
     * leaveRoom and release.
     */
    private LiveTranscoding liveTranscoding = null;
    private boolean liveTranscodingEnabled = false;

    // 是否订阅本地流
    private boolean subscribeLocalStream = false;

    /**
     * Created in initFactory: the decoder factory with hardware acceleration off, the encoder
     * factory with it on.
     */
    private ByteVideoDecoderFactory decoderFactory = null;
    private ByteVideoEncoderFactory encoderFactory = null;

    /**
     * Started on join and stopped on leave; onStats feeds it the reports from every session that
     * has this manager as its stats observer.
     */
    private RTCStatsObserver rtcStatsObserver = new RTCStatsObserver();

    /**
     * Null until the first onJoinChannel. sessionId is compared against incoming events so that
     * events from another session are ignored.
     */
    private String userId;
    private String roomId;
    private String sessionId;

    /**
     * Set through setScenario. When it is 1, role changes take effect in a room and only role 1
     * may publish; in any other scenario, syncPublishStreams publishes whatever the role.
     */
    private int scenario;

    /**
     * Only two states exist; leaving a room returns straight to IDLE.
     */
    enum State {
        IDLE,
        IN_ROOM,
    }

    /**
     * initFactory blocks until the factory exists, and only then is the capturer created, because
     * createCapturer hands peerConnectionFactory to the capturer. roomId and userId are still null
     * here, so the first capturer's render proxy gets null ids.
     */
    public MediaManager(Context context) {
        this.context = context;
        initFactory();
        streamCapturer = createCapturer();
    }

    /**
     * Queued teardown: subscribers are closed and cleared, the local session is stopped, the
     * factory is disposed, the capturer is stopped and dropped, and the EGL context is released.
     * It does not reset state, the canvases or the flags.
     */
    public void release() {
        ThreadPool.execute(()-> {
            for (PeerConnectionSession session : peerSessions.values()) {
                session.close();
            }
            peerSessions.clear();
            if (localSession != null) {
                localSession.stop();
                localSession.setStatsObserver(null);
                localSession = null;
            }
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
            }
            if (streamCapturer != null) {
                streamCapturer.stop();
                streamCapturer = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
            context = null;
            liveTranscoding = null;
        });
    }

    public int getClientRole() {
        return clientRole;
    }

    /**
     * The role is always recorded. Publishing changes only when the manager is in a room and the
     * scenario is 1, and role values other than 1 and 2 are only stored.
     */
    public void setClientRole(int role) {
        ThreadPool.execute(() -> {
            this.clientRole = role;
            // 不在房间中时只记录角色
            if (state != State.IN_ROOM) {
                return;
            }
            if (scenario != 1) {
                return;
            }
            // 角色更换为推流角色，开始推流
            if (this.clientRole == 1) {
                // Announces the new role on the publishing stream when there is one, otherwise
                // with no stream id.
                if (localSession != null) {
                    sendUpdateUserStringAttribute(localSession.getStreamId(), "role", "normalUser");
                } else {
                    sendUpdateUserStringAttribute(null, "role", "normalUser");
                }
                // startPublishLocalSession queues its own task, so publishing begins after this
                // task finishes, not inside it.
                startPublishLocalSession();
                // 角色更换为不推流角色，停止推流
            } else if (this.clientRole == 2) {
                // Also queued, so the local session and capturer are torn down after this task,
                // not before the attribute below is built.
                stopPublishLocalStream();
                if (localSession != null) {
                    sendUpdateUserStringAttribute(localSession.getStreamId(), "role", "silentUser");
                } else {
                    sendUpdateUserStringAttribute(null, "role", "silentUser");
                }
            }
        });

    }

    /**
     * JoinChannelEvent事件触发
     *
     */
    // 处理加入房间
    @Subscribe
    public void onJoinChannel(JoinChannelEvent event) {
        // A join that arrives while already in a room only makes the manager leave; this join is
        // ignored, and a fresh JoinChannelEvent is needed to enter the new room.
        ThreadPool.execute(()-> {
            // 已经在房间中时，离开当前房间并不再处理本次加入
            if (state != State.IDLE) {
                LogUtil.warn(128, "user:" + userId + " is in room:" + roomId + " when join room");
                leaveRoom();
                return;
            }

            // 入群前赋值和清理
            state = State.IN_ROOM;
            userId = event.user;
            roomId = event.room;
            sessionId = event.session;
            // Drops any leftover entries without closing them; leaveRoom already closes sessions
            // on the way back to IDLE.
            peerSessions.clear();
            rtcStatsObserver.start();
        });
    }

    @Subscribe
    public void onLeaveChannel(LeaveChannelEvent event) {
        ThreadPool.execute(()-> {
            LogUtil.info(128, "leave channel:" + event);
            leaveRoom();
        });
    }

    // 离开房间
    private void leaveRoom() {
        LogUtil.info(128, String.format("user leave room. room:%s user:%s", roomId, userId));
        state = State.IDLE;

        rtcStatsObserver.stop();
        for (PeerConnectionSession session : peerSessions.values()) {
            session.close();
        }
        peerSessions.clear();

        if (localSession != null) {
            localSession.stop();
            localSession.setStatsObserver(null);
            localSession = null;
        }
        if (streamCapturer != null) {
            streamCapturer.stop();
            capturing = false;
        }
        videoCanvasManager.releaseAll();
        liveTranscoding = null;
        liveTranscodingEnabled = false;
    }

    /**
     * Turns video back on at every level: remote sessions are unmuted (in a further queued task),
     * local capture is re-enabled, the capturer's video is unmuted and enablevideo=true is
     * announced. setLocalVideoEnabled does nothing when local video is already on.
     */
    public void enableVideo() {
        ThreadPool.execute(()-> {
            videoEnabled = true;
            muteAllRemoteVideo(false);
            setLocalVideoEnabled(true);
            // activate capturer if necessary...
            if (streamCapturer != null) {
                streamCapturer.setVideoMuted(false);
            }
            if (localSession != null) {
                sendUpdateUserBooleanAttribute(localSession.getStreamId(), "enablevideo", true);
            } else {
                sendUpdateUserBooleanAttribute(null, "enablevideo", true);
            }
        });

    }

    /**
     * Mirror of enableVideo: remote video is muted, local capture is disabled, the capturer's
     * video is muted and enablevideo=false is announced with the local stream id, or null when not
     * publishing.
     */
    public void disableVideo() {
        ThreadPool.execute(()-> {
            videoEnabled = false;
            muteAllRemoteVideo(true);
            setLocalVideoEnabled(false);
            // halt capturer if necessary...
            if (streamCapturer != null) {
                streamCapturer.setVideoMuted(true);
            }
            if (localSession != null) {
                sendUpdateUserBooleanAttribute(localSession.getStreamId(), "enablevideo", false);
            } else {
                sendUpdateUserBooleanAttribute(null, "enablevideo", false);
            }
        });

    }

    /**
     * Mirror of enableVideo for audio; setLocalAudioEnabled unmutes the local session's audio only
     * when a local session exists.
     */
    public void enableAudio() {
        ThreadPool.execute(()-> {
            audioEnabled = true;
            muteAllRemoteAudio(false);
            setLocalAudioEnabled(true);
            if (streamCapturer != null) {
                streamCapturer.setAudioMuted(false);
            }
            if (localSession != null) {
                sendUpdateUserBooleanAttribute(localSession.getStreamId(), "enableaudio", true);
            } else {
                sendUpdateUserBooleanAttribute(null, "enableaudio", true);
            }
        });

    }

    /**
     * Mirror of enableAudio that mutes everywhere and announces enableaudio=false.
     */
    public void disableAudio() {
        ThreadPool.execute(()-> {
            // 关闭音频
            audioEnabled = false;
            muteAllRemoteAudio(true);
            setLocalAudioEnabled(false);
            if (streamCapturer != null) {
                streamCapturer.setAudioMuted(true);
            }
            if (localSession != null) {
                sendUpdateUserBooleanAttribute(localSession.getStreamId(), "enableaudio", false);
            } else {
                sendUpdateUserBooleanAttribute(null, "enableaudio", false);
            }
        });

    }

    // 开启音量探测，间隔必须大于 0
    public void enableAudioVolumeIndication(int interval) {
        ThreadPool.execute(()-> {
            // A zero or negative interval is rejected with a warning, and the stored flag and
            // interval stay as they were.
            if (interval <= 0) {
                LogUtil.warn(128, "bad volume interval:" + interval);
                return;
            }
            volumeIndicationEnabled = true;
            this.volumeInterval = interval;
            // Applied to live sessions now; the stored interval reaches sessions created later.
            if (localSession != null) {
                localSession.enableVolumeIndicator(interval);
            }
            for (PeerConnectionSession session : peerSessions.values()) {
                session.enableVolumeIndicator(interval);
            }
        });
    }

    /**
     * Removes the subscriber for streamId if there is one. STREAM_REMOVE is posted even for an
     * unknown stream id; isScreen then stays false. For example, removing an unknown stream "s9"
     * for user "u2" still posts STREAM_REMOVE for "u2" with isScreen false.
     */
    private void removeStream(String streamId, String userId) {
        LogUtil.info(128, String.format("remove stream. stream:%s user:%s", streamId, userId));
        PeerConnectionSession session = peerSessions.remove(streamId);
        boolean isScreen = false;
        if (session != null) {
            isScreen = session.isScreen();
            session.stop();
            session.setStatsObserver(null);
        }
        EventDispatcher.post(new StreamEvent(userId, roomId, sessionId, null,
                StreamEvent.EvenType.STREAM_REMOVE, isScreen));
    }

    // canvas 的含义就是画布
    public void setupRemoteVideo(final VideoCanvas canvas, boolean isScreen) {
        ThreadPool.execute(()-> {
            // Registered first so addStream can attach this canvas if the remote stream arrives
            // later.
            videoCanvasManager.add(canvas.uid, isScreen, canvas);

            // Passing the own user id here returns the local publishing session rather than a
            // subscriber.
            PeerConnectionSession session = findSession(canvas.uid, isScreen);
            LogUtil.info(1,
                    "setupRemoteVideo session is:"+session+ "user is:"+
                            canvas.uid);
            if (session != null) {
                if (canvas.view != null) {
                    session.getRenderProxy().setRenderView(canvas.view);
                } else {
                    session.getRenderProxy().setRenderer(canvas.videoRenderer);
                }
                // The view is initialised on a background task only when a session already exists;
                // otherwise addStream starts it once the stream shows up.
                ThreadPool.executeInBackground(()->setupVideoInternal(canvas, 0));
            }
        });
    }

    /**
     * Gives the view up to four attempts (retry 0 to 3) spaced 300 ms apart. For example, if
     * attempts 0, 1, 2 and 3 all fail, the call with retry 4 posts SetupVideoErrorEvent and stops.
     */
    public void setupVideoInternal(final VideoCanvas canvas, int retry) {
        LogUtil.info(1, "setupVideoInternal uid:" + canvas.uid + " retry:" + retry);

        if (retry > 3) {
            EventDispatcher.post(new SetupVideoErrorEvent(canvas.uid, "create eglcontext failed"));
            LogUtil.warn(1, "setup remote video failed for create eglcontext failed uid:" + canvas.uid);
            return;
        }

        int nextRetry = retry + 1;
        // ensure setup remote video ui on main ui thread
        ThreadPool.runOnUiThread(()->{
            // initCanvasView touches the Android view, so it runs on the UI thread; only a
            // negative result schedules the next attempt.
            int ret = initCanvasView(canvas);
            if (ret < 0) {
                // 初始化失败，300 毫秒后重试
                ThreadPool.schedule(() -> setupVideoInternal(canvas, nextRetry), 300, TimeUnit.MILLISECONDS);
            }
        });
    }

    public void setupLocalVideo(final VideoCanvas canvas) {
        ThreadPool.execute(()-> {
            // Keyed by canvas.isScreen, whereas ensureLocalSession and startPublishLocalSession
            // look the canvas up with isScreen false.
            videoCanvasManager.add(canvas.uid, canvas.isScreen, canvas);

            if (streamCapturer != null) {
                if (canvas.view != null) {
                    streamCapturer.getRenderProxy().setRenderView(canvas.view);
                } else {
                    streamCapturer.getRenderProxy().setRenderer(canvas.videoRenderer);
                }
            }
            // View initialisation is scheduled even when there is no capturer to render into.
            ThreadPool.executeInBackground(()->setupVideoInternal(canvas, 0));
        });

    }

    // 用共享的 EGL 上下文初始化画布视图并设置缩放方式
    private int initCanvasView(final VideoCanvas canvas) {
        if (!canvas.isValid()) {
            return -1;
        }

        try {
            LogUtil.warn(1, "setup video view on main thread");
            // Uses the shared EGL context from initFactory. If release has cleared eglBase, the
            // exception is caught here and -1 is returned.
            canvas.view.init(eglBase.getEglBaseContext(), null);
        } catch (Exception e) {
            LogUtil.info(1, "setup video view on main thread happen exception", e);
            return -1;
        }

        // Maps renderMode to a scaling type; any value other than 1, 2 or 3, including 0, is
        // treated like 2 (aspect fit).
        switch (canvas.renderMode) {
            case 1: // 裁剪的方式铺满
                canvas.view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                break;

            case 2: // 完整显示
                canvas.view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                break;

            case 3: // 介于两者之间
                canvas.view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                break;

            default: // 默认的类型
                canvas.view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                break;
        }
        return 0;
    }

    // 就是需要静音
    public void setAudioMuted(boolean muted) {
        ThreadPool.execute(()-> {
            audioMuted = muted;
            if (streamCapturer!=null)
                streamCapturer.setAudioMuted(muted);
            // if streaming, mute or unmute stream
            if (localSession != null) {
                sendUpdateStreamAttributes(localSession.getStreamId(), "audiostream", !muted);
            }
        });

    }

    /**
     * Looks up only the non-screen stream of the user; passing the own id mutes the local
     * publishing session instead.
     */
    public void muteRemoteAudio(String userId, boolean mute) {
        ThreadPool.execute(()->{
            PeerConnectionSession session = findSession(userId, false);
            if (session != null) {
                session.setAudioMuted(mute);
            }
        });
    }

    public void setVideoMuted(boolean muted) {
        ThreadPool.execute(()-> {
            videoMuted = muted;
            if (streamCapturer != null) {
                streamCapturer.setVideoMuted(muted);
            }
            // if streaming, mute or unmute stream
            if (localSession != null) {
                sendUpdateStreamAttributes(localSession.getStreamId(), "videostream", !muted);
            }
        });

    }

    // 外部推送视频帧
    public void pushExternalVideoFrame(ExtVideoFrame frame) {
        // The field is read once into a local, so replacing the capturer on a pool thread cannot
        // null it between the check and pushFrame; this runs on the caller's thread.
        IStreamCapturer capturer = streamCapturer;
        if (capturer != null) {
            capturer.pushFrame(frame);
        }
    }

    public void muteRemoteVideo(String userId, boolean mute) {
        ThreadPool.execute(() -> {
            PeerConnectionSession session = findSession(userId, false);
            if (session != null) {
                session.setVideoMuted(mute);
            }
        });
    }

    /**
     * Touches only existing subscribers; sessions created later pick up the state from
     * videoEnabled in addStream and subscribeStream.
     */
    public void muteAllRemoteVideo(boolean mute) { // 禁用所有远端会话视频通道
        ThreadPool.execute(() -> {
            for (PeerConnectionSession session : peerSessions.values()) {
                session.setVideoMuted(mute);
            }
        });
    }

    /**
     * Same as above for audio, through audioEnabled.
     */
    public void muteAllRemoteAudio(boolean mute) { // 禁用所有远端会话音频通道
        ThreadPool.execute(() -> {
            for (PeerConnectionSession session : peerSessions.values()) {
                session.setAudioMuted(mute);
            }
        });
    }

    // 设置外部视频采集器
    public void setExternalVideoSource(final boolean enabled, final boolean useTexture,
                                       final boolean pushMode) {
        ThreadPool.execute(() -> {
            // 采集中不允许切换采集器
            if (capturing) {
                LogUtil.info(128, "unable to set external video source " +
                        "when preview", new Throwable());
                return;
            }
            // The old capturer is stopped and replaced. The new one is not started here and gets
            // only the current local-video switch.
            if (streamCapturer != null) {
                streamCapturer.stop();
                streamCapturer = null;
            }
            externalVideoEnabled = enabled;
            externalVideoFlag = pushMode;
            streamCapturer = createCapturer();
            streamCapturer.setCaptureEnabled(localVideoEnabled);
        });

    }

    /**
     * roomId and userId are copied into the render proxy when the capturer is created, so a
     * capturer built before joining keeps null ids.
     */
    private IStreamCapturer createCapturer() {
        IStreamCapturer localCapturer;
        if (externalVideoEnabled) { // 使用外部视频采集器
            localCapturer = new ExtLocalCapturer(peerConnectionFactory, externalVideoFlag);
        } else {
            localCapturer = new LocalCapturer(peerConnectionFactory, context);
        }
        localCapturer.getRenderProxy().setRoomId(roomId);
        localCapturer.getRenderProxy().setUserId(userId);
        return localCapturer;
    }

    public void startCapture() {
        ThreadPool.execute(()->startCaptureInternal());
    }

    // 开始音视频采集
    private void startCaptureInternal() {
        // This does nothing while already capturing, so repeated calls do not restart the
        // capturer. Without a capturer (cleared by the publishing stop) there is nothing to start.
        if (!capturing && streamCapturer != null) {
            long startTime = System.currentTimeMillis();
            int fps = ByteRtcData.getInstance().getInterval();
            boolean isReportWraning = ByteRtcData.getInstance().isEnabled();

            // Video is started before audio, and each start is timed separately for the statistics
            // report.
            this.streamCapturer.start(fps, 1, isReportWraning);

            // When video is globally disabled, the capturer is muted right after it starts.
            if (!videoEnabled) {
                this.streamCapturer.setVideoMuted(true);
            }
            // 数据打点统计，结束时间减去开始时间当做启动耗时
            StatisticsReport.reportCreateMedia(0, null, "video", System.currentTimeMillis() - startTime);

            startTime = System.currentTimeMillis();
            this.streamCapturer.startAudio();
            if (!audioEnabled) {
                this.streamCapturer.setAudioMuted(true);
            }
            StatisticsReport.reportCreateMedia(0, null, "audio", System.currentTimeMillis() - startTime);
            // Set only after both media are started, so a later startCapture does not start either
            // one again.
            capturing = true;
        }
    }

    /**
     * Stops the capturer but keeps the instance, so a later startCapture restarts the same
     * capturer.
     */
    public void stopCapture() {
        ThreadPool.execute(()-> {
            if (streamCapturer != null) {
                streamCapturer.stop();
            }
            capturing = false;
        });

    }

    public void switchCamera() {
        ThreadPool.execute(()-> {
            if (streamCapturer != null) {
                streamCapturer.switchCamera();
            }
        });

    }

    @Subscribe
    public void onAddStream(OnAddStreamEvent event) { // 增加对远端用户集合维护
        ThreadPool.execute(()-> {
            LogUtil.info(128, "onAddStream:" + event);
            // Handled only when the event's session id matches the current room session.
            if (!isSessionAllowed(OnAddStreamEvent.class.getName(), event.sessionId)) {
                return;
            }
            addStream(event);
        });

    }

    @Subscribe
    public void onRemoveStream(OnRemoveStreamEvent event) { // 移除指定直播流下的对应会话
        ThreadPool.execute(()-> {
            LogUtil.info(128, "onRemoveStream:" + event);
            if (!isSessionAllowed("onRemoveStream", event.sessionId)) {
                return;
            }
            removeStream(event.streamId, event.clientId);
        });

    }

    @Subscribe
    public void onSignalingMessageRelay(SignalingMessageRelayEvent event){
        ThreadPool.execute(()-> {
            LogUtil.info(128, "onSignalingMessageRelay:" + event.toString());
            // find stream id
            String streamId = null;

            if (event.streamId != null) {
                streamId = event.streamId;
            } else if (event.peerStreamId != null) {
                streamId = event.peerStreamId;
            }
            if (streamId == null) {
                LogUtil.warn(128, "unable to find stream id from message:" + event.toString());
                return;
            }

            PeerConnectionSession subscriber = peerSessions.get(streamId);
            // 先找订阅会话，再找本地发布会话
            if (subscriber != null) {
                subscriber.handleSignalingMessage(event.message);
            } else if (localSession != null && streamId.equals(localSession.getStreamId())) {
                localSession.handleSignalingMessage(event.message);
            } else {
                LogUtil.warn(128, "onSignalingMessageRelay: unable to find streamId:"
                        + streamId);
            }
        });
    }

    @Subscribe
    public void onUpdateStreamAttributes(OnUpdateStreamAttributesEvent event) {
        ThreadPool.execute(()->{
            LogUtil.info(128, "onUpdateStreamAttributes:" + event);
            // Only the room state is checked here, not the event's session id.
            if (!isInRoom("OnUpdateStreamAttributesEvent")) {
                return;
            }
            PeerConnectionSession subscriber = peerSessions.get(event.streamId);
            // 只处理远端用户的订阅流
            if (subscriber != null && !userId.equals(subscriber.getUserId())
                    && event.attributes != null) {
                applyStreamAttributes(subscriber.getUserId(), event.streamId, event.attributes);
            }
        });

    }

    @Subscribe
    public void onStreamFailed(StreamFailedEvent event) {
        ThreadPool.execute(()-> {
            LogUtil.info(128, "onStreamFailed:" + event);
            if (!isSessionAllowed("onRemoveStream", event.sessionId)) {
                return;
            }
            // 本地流失败则重启本地会话，否则重启对应的订阅会话
            if (localSession != null && event.streamId.equals(localSession.getStreamId())) {
                LogUtil.info(128,
                        "receive self stream failed. restart local session");
                localSession.restart();
            } else {
                PeerConnectionSession subscriber = peerSessions.get(event.streamId);
                if (subscriber == null) {
                    LogUtil.warn(128, "unable to find subscriber for uid:" + event.streamId);
                    return;
                }
                subscriber.restart();
            }
        });

    }

    @Subscribe
    public void onJoinRoomSuccess(JoinRoomSuccessEvent event) {
        // For role 3 the event is dropped on the posting thread, before any task is queued.
        if (clientRole == 3) {
            return;
        }

        ThreadPool.execute( ()->{
            if (!isSessionAllowed("onJoinRoomSuccessEvent", event.sessionId)) {
                return;
            }
            LogUtil.info(128, "onJoinRoomSuccess, event:" + event);
            // Publishing is synced before subscribing, so the local session exists when
            // subscribeStream compares stream ids against it.
            syncPublishStreams(event.streams);
            syncSubscribeStreams(event.streams);
        });

    }

    // 根据流属性派发远端用户的静音和本地流开关事件
    private void applyStreamAttributes(String userId, String streamId, JSONObject attributes) {
        if (userId == null || streamId == null || attributes == null) {
            return;
        }

        // 远端音频流状态
        if (attributes.has("audiostream")) {
            boolean value = attributes.optBoolean("audiostream");
            EventDispatcher.post(new MuteStreamEvent(
                    userId, !value, MuteStreamEvent.StreamType.STREAM_AUDIO));
        }
        // 远端视频流状态
        if (attributes.has("videostream")) {
            boolean value = attributes.optBoolean("videostream");
            EventDispatcher.post(new MuteStreamEvent(
                    userId, !value, MuteStreamEvent.StreamType.STREAM_VIDEO));
        }
        // 远端本地视频开关
        if (attributes.has("localvideo")) {
            boolean value = attributes.optBoolean("localvideo");
            EventDispatcher.post(new EnableLocalStreamEvent(
                    userId, value, EnableLocalStreamEvent.StreamType.STREAM_VIDEO));
        }
        // 远端本地音频开关
        if (attributes.has("localaudio")) {
            boolean value = attributes.optBoolean("localaudio");
            EventDispatcher.post(new EnableLocalStreamEvent(
                    userId, value, EnableLocalStreamEvent.StreamType.STREAM_AUDIO));
        }
    }

    public void setLiveTranscodingLayout(LiveTranscoding.Layout layout) {
        ThreadPool.execute(()-> {
            // Ignored until setLiveTranscoding has stored a configuration.
            if (liveTranscoding != null) {
                liveTranscoding.setLayout(layout);
            }
        });

    }

    public void setLiveTranscoding(LiveTranscoding liveTranscoding) {
        ThreadPool.execute(()-> {
            this.liveTranscoding = liveTranscoding;
        });

    }


    /**
     * Reconciles the subscriber map with the full stream list from the server. Own streams pass
     * step 1 only when subscribeLocalStream is on; this keeps an existing own-stream subscriber
     * alive, but step 3 never creates one. When the list repeats a stream id, the last entry wins.
     */
    private void syncSubscribeStreams(List<JoinRoomSuccessEvent.Stream> streams) {
        // step1: marshall streams, filter local user unless subscribing local stream
        Map<String, JoinRoomSuccessEvent.Stream> remoteStreams = new HashMap<>();
        for (JoinRoomSuccessEvent.Stream stream : streams) {
            String remoteUid = stream.userId;
            String remoteStreamId = stream.streamId;
            // userId 或 streamId 为空的流信息直接忽略
            if (remoteUid == null || remoteStreamId == null) {
                LogUtil.warn(128, "bad streams info. client:" + remoteUid +
                        ", streamId:" + remoteStreamId);
                continue;
            }
            if (remoteUid.equals(userId) && !subscribeLocalStream) {
                continue;
            }
            remoteStreams.put(remoteStreamId, stream);
        }

        LogUtil.info(128, "sync subscribe streams" +
                ". local:" + peerSessions.keySet() + ", remote:" + remoteStreams.keySet());

        // step2: remove local but not in remote streams, restart the others
        for (String remoteStreamId : new ArrayList<>(peerSessions.keySet())) {
            if (!remoteStreams.containsKey(remoteStreamId)) {
                //关闭peerconnection和renderer
                PeerConnectionSession subscriber = peerSessions.remove(remoteStreamId);
                String remoteUid = subscriber.getUserId();
                EventDispatcher.post(new
                        StreamEvent(remoteUid, roomId, sessionId, null, StreamEvent.EvenType.STREAM_REMOVE,
                        subscriber.isScreen()));
                LogUtil.info(128, "sync subscribe streams. local:" +
                        remoteStreamId + " is not in remote.");
                subscriber.close();
            } else {
                // Streams the server still lists are restarted rather than kept as they are.
                peerSessions.get(remoteStreamId).restart();
            }
        }

        // step3: add streams not in local
        for (String streamId : remoteStreams.keySet()) {
            if (!peerSessions.containsKey(streamId)) {
                String remoteUid = remoteStreams.get(streamId).userId;
                boolean canSubscribe =
                        remoteStreams.get(streamId).canSubscribe;
                // Streams of the own user and streams marked as not subscribable are never
                // subscribed here.
                if (userId.equals(remoteUid) || !canSubscribe) {
                    continue;
                }
                LogUtil.info(128, "sync subscribe streams add client:" +
                        remoteUid + ", stream:" + remoteStreams.get(streamId));
                subscribeStream(remoteStreams.get(streamId));
            }
        }

        LogUtil.info(128, "success to sync subscribe streams" +
                ". local:" + peerSessions.keySet() + ", remote:" + remoteStreams.keySet());
    }

    private void syncPublishStreams(List<JoinRoomSuccessEvent.Stream> streams) {
        // In scenario 1 only role 1 publishes; in other scenarios every role publishes. The stream
        // list itself is only logged.
        if (clientRole != 1 && scenario == 1) {
            LogUtil.info(128, "current client role:" + clientRole +
                    " is not broadcaster, not sync");
            return;
        }

        LogUtil.info(128, "sync publish streams:" + streams);

        ensureLocalSession();
    }

    /**
     * The local userId here is the stream owner and hides the field of the same name. A new
     * subscriber takes its initial mutes from the global switches and applies the stream's
     * attributes once; an existing one is refreshed with stop and start.
     */
    private void subscribeStream(JoinRoomSuccessEvent.Stream stream) {
        String streamId = stream.streamId;
        String userId = stream.userId;

        // 本地流只有在允许订阅本地流时才订阅
        if (localSession != null && streamId.equals(localSession.getStreamId())) {
            LogUtil.warn(128, "receive local stream:" + streamId +
                    ", subscribe:" + subscribeLocalStream);
            if (!subscribeLocalStream) {
                return;
            }
        }

        PeerConnectionSession subscriber = peerSessions.get(streamId);
        if (subscriber == null) {
            LogUtil.info(128, "PeerConnectionSession create reason: onAddStream" +
                    ", stream:" + streamId);
            PeerConnectionSession peerConnectionSession =
                    new PeerConnectionSession(peerConnectionFactory, userId, roomId, sessionId);
            peerConnectionSession.updateFromStream(stream, videoEnabled);

            // these code is for subscribe
            peerConnectionSession.setStatsObserver(this);
            peerConnectionSession.setVideoMuted(!videoEnabled);
            peerConnectionSession.setAudioMuted(!audioEnabled);
            if (volumeIndicationEnabled) {
                peerConnectionSession.enableVolumeIndicator(volumeInterval);
            }

            peerConnectionSession.start();

            // The session is put in the map only after start, under the same stream id used by the
            // signaling relay.
            peerSessions.put(streamId, peerConnectionSession);
            applyStreamAttributes(userId, streamId, stream.attributes);
        } else {
            subscriber.updateFromStream(stream, true);
            subscriber.stop();
            subscriber.start();
        }
    }

    /**
     * Event-driven counterpart of subscribeStream. It also attaches a canvas registered earlier
     * for this user and screen flag. The own published stream is ignored unless
     * subscribeLocalStream is on.
     */
    private void addStream(OnAddStreamEvent event) {
        if (!subscribeLocalStream && localSession != null
                && event.streamId.equals(localSession.getStreamId())) {
            LogUtil.warn(128, "receive stream id:" + event.streamId +
                    " is local stream id");
            return;
        }

        PeerConnectionSession subscriber = peerSessions.get(event.streamId);
        if (subscriber == null) {
            LogUtil.info(128, "PeerConnectionSession create reason: onAddStream" +
                    ", stream:" + event);
            PeerConnectionSession peerConnectionSession =
                    new PeerConnectionSession(peerConnectionFactory, event.clientId, roomId, sessionId);

            VideoCanvas canvas =
                    videoCanvasManager.getCanvas(event.clientId, event.screen);
            if (canvas != null) {
                peerConnectionSession.getRenderProxy().setRenderView(canvas.view);
                ThreadPool.executeInBackground(()->setupVideoInternal(canvas, 0));
            }

            peerConnectionSession.updateFromEvent(event, true);

            // these code is for subscribe
            peerConnectionSession.setStatsObserver(this);
            peerConnectionSession.setVideoMuted(!videoEnabled);
            peerConnectionSession.setAudioMuted(!audioEnabled);
            if (volumeIndicationEnabled) {
                peerConnectionSession.enableVolumeIndicator(volumeInterval);
            }

            peerConnectionSession.start();

            peerSessions.put(event.streamId, peerConnectionSession);
            applyStreamAttributes(event.clientId, event.streamId, event.attributes);
        } else {
            subscriber.updateFromEvent(event, true);
            subscriber.stop();
            subscriber.start();
        }
    }

    // 通过信令发送流属性更新
    private void sendUpdateStreamAttributes(String streamId, String property, Boolean value) {
        if (streamCapturer == null) {
            return;
        }

        JSONObject dataJsonObject = new JSONObject();
        JSONObject attrsJsonObject = new JSONObject();

        try {
            if (property != null) {
                attrsJsonObject.put(property, value.booleanValue());
            }

            dataJsonObject.put("streamId", streamId);
            dataJsonObject.put("attributes", attrsJsonObject);
        } catch (JSONException e) {
            LogUtil.info(128,
                    "failed to build update stream attributes json", e);
            return;
        }

        EventDispatcher.post(SignalingMessage.builder().setSignaling("updateStreamAttributes")
                .setAck((message, ex) -> {})
                .setMessage(dataJsonObject).setStreamId(streamId).setStreamUser(userId).build());
    }

    /**
     * Same shape as the stream variant, but keyed by "clientId" = own user id. streamId only goes
     * to the builder and may be null. For example, ("s1", "enablevideo", true) sends
     * {"clientId":user,"attributes":{"enablevideo":true}}.
     */
    private void sendUpdateUserBooleanAttribute(String streamId, String property,Boolean value) {
        LogUtil.info(1, "sendUpdateUserAttributes attributeName:" + property
                + "attributeValue:" + value);
        JSONObject dataJsonObject = new JSONObject();
        JSONObject attrsJsonObject = new JSONObject();

        try {
            if (property != null) {
                attrsJsonObject.put(property, value.booleanValue());
            }

            dataJsonObject.put("clientId", userId);
            dataJsonObject.put("attributes", attrsJsonObject);
        } catch (JSONException e) {
            LogUtil.info(128,
                    "failed to build update stream attributes json", e);
            return;
        }

        EventDispatcher.post(SignalingMessage.builder().setSignaling("updateUserAttributes")
                .setAck((message, ex) -> {})
                .setMessage(dataJsonObject).setStreamId(streamId).setStreamUser(userId).build());
    }

    /**
     * String-valued twin of sendUpdateUserBooleanAttribute, used for the role announcement.
     */
    private void sendUpdateUserStringAttribute(String streamId, String property,String value) {
        LogUtil.info(1, "sendUpdateUserAttributes attributeName:" + property
                + "attributeValue:" + value);
        JSONObject dataJsonObject = new JSONObject();
        JSONObject attrsJsonObject = new JSONObject();

        try {
            if (property != null) {
                attrsJsonObject.put(property, value);
            }

            dataJsonObject.put("clientId", userId);
            dataJsonObject.put("attributes", attrsJsonObject);
        } catch (JSONException e) {
            LogUtil.info(128,
                    "failed to build update stream attributes json", e);
            return;
        }

        EventDispatcher.post(SignalingMessage.builder().setSignaling("updateUserAttributes")
                .setAck((message, ex) -> {})
                .setMessage(dataJsonObject).setStreamId(streamId).setStreamUser(userId).build());
    }

    /**
     * Runs on the caller's thread, not in a pool task. Turning it on while publishing without an
     * own-stream subscriber posts a made-up OnAddStreamEvent, which comes back through onAddStream
     * and addStream to create that subscriber. Turning it off does not close an existing one.
     */
    public void setSubscribeLocalStream(boolean enable) {
        LogUtil.info(128, String.format("enableSubscribeLocalStream enable:%b", enable));

        subscribeLocalStream = enable;

        // 本地流已发布但还没有订阅时，补发一个本地流的 OnAddStreamEvent
        if (enable && userId != null && localSession != null
                && localSession.getStreamId() != null
                && !peerSessions.containsKey(localSession.getStreamId())) {
            OnAddStreamEvent event = new OnAddStreamEvent();
            event.streamId = localSession.getStreamId();
            event.clientId = userId;
            event.video = videoEnabled;
            event.audio = audioEnabled;
            event.canSubscribe = false;
            event.sessionId = sessionId;
            EventDispatcher.post(event);
        }
    }

    /**
     * The stream id is not used; reports from the local and every subscriber session go into the
     * same collector.
     */
    @Override
    public void onStats(RTCStatsReport rtcStatsReport, String roomId, String streamId) {
        rtcStatsObserver.collectStats(rtcStatsReport, roomId);
    }

    private void initFactory() {
        // Built on a pool thread, while the constructor waits below; the null check makes a second
        // call a no-op once the factory exists.
        Future<?> future = ThreadPool.submit(()-> {
            if (peerConnectionFactory == null) {
                // Initialize EGL context required for HW acceleration.
                eglBase = EglBase.create();

                String fieldTrials = getFieldTrials();

                // 初始化 PeerConnectionFactory
                PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions
                        .builder(context)
                        .setEnableVideoHwAcceleration(true)
                        .setFieldTrials(fieldTrials)
                        .setEnableInternalTracer(true)
                        .createInitializationOptions());

                decoderFactory = new ByteVideoDecoderFactory(null);
                encoderFactory = new ByteVideoEncoderFactory(null, true, true);
                decoderFactory.setHardwareAccelerationEnabled(false);
                encoderFactory.setHardwareAccelerationEnabled(true);
                peerConnectionFactory = PeerConnectionFactory.builder()
                        .setVideoEncoderFactory(encoderFactory)
                        .setVideoDecoderFactory(decoderFactory)
                        .createPeerConnectionFactory();

                peerConnectionFactory.setVideoHwAccelerationOptions(eglBase.getEglBaseContext(), null);
                // Every audio-track error is logged and reported under the same code. Init errors
                // go through a pool task; the other two are handled on the thread that reports
                // them.
                WebRtcAudioTrack.setErrorCallback(new WebRtcAudioTrack.ErrorCallback() {
                    @Override
                    public void onWebRtcAudioTrackInitError(final String s) {
                        ThreadPool.execute(()->{
                            LogUtil.warn(128, "WebRtcAudioTrack error:" + s);
                            StatisticsReport.reportError(8621001, s);
                        });
                    }

                    @Override
                    public void onWebRtcAudioTrackStartError(WebRtcAudioTrack.AudioTrackStartErrorCode audioTrackStartErrorCode, String s) {
                        LogUtil.warn(128, "WebRtcAudioTrack error:" + s);
                        StatisticsReport.reportError(8621001, s);
                    }

                    @Override
                    public void onWebRtcAudioTrackError(String s) {
                        LogUtil.warn(128, "WebRtcAudioTrack error:" + s);
                        StatisticsReport.reportError(8621001, s);
                    }
                });
            }
        });

        try {
            // Blocks until the factory task ends. A failure is only logged, which leaves
            // peerConnectionFactory null for the capturers and sessions built afterwards.
            future.get();
        } catch (Exception e) {
            LogUtil.error(1, "failed to init media manager");
        }
    }

    /**
     * Empty unless the configured FEC approach is "BDFEC". In that case one trial entry is
     * produced: for example, minVideoProtectionFactor 5 gives
     * "WebRTC-MinFecProtectFactor/Enabled-5/".
     */
    private String getFieldTrials() {
        String fieldTrials = "";
        Configure config = ConfigureManager.getInstance().getConfigure();
        if (config != null && config.fec != null && "BDFEC".equals(config.fec.approach)) {
            fieldTrials += String.format("%s/Enabled-%d/",
                    "WebRTC-MinFecProtectFactor", config.fec.minVideoProtectionFactor);
        }

        return fieldTrials;
    }


    /**
     * Runs on the caller's thread. It returns 0 when the value changed and -1 when it was already
     * set; for example, enabling twice gives 0 and then -1. The flag changes even without a
     * capturer, and a later capturer picks it up through setCaptureEnabled. The attribute is sent
     * only when both a capturer and a local session exist.
     */
    public int setLocalVideoEnabled(boolean enabled) {
        if (localVideoEnabled != enabled) { //防止重复设置
            if (streamCapturer != null) {
                streamCapturer.setCaptureEnabled(enabled);
                if (localSession != null) {
                    sendUpdateStreamAttributes(localSession.getStreamId(),"localvideo", enabled);
                }
            }
            localVideoEnabled = enabled;
            return 0;
        }

        return -1;
    }

    /**
     * Mutes or unmutes the local session's audio rather than the capturer. Without a local session
     * only the flag changes, and ensureLocalSession applies it through setLocalAudio. It returns 0
     * on a change and -1 otherwise.
     */
    public int setLocalAudioEnabled(boolean enabled) {
        if (localAudioEnabled != enabled) { //防止重复设置
            if (localSession != null) {
                localSession.setAudioMuted(!enabled);
                if (localSession != null) {
                    sendUpdateStreamAttributes(localSession.getStreamId(), "localaudio", enabled);
                }
            }
            localAudioEnabled = enabled;
            return 0;
        }
        return -1;
    }

    /**
     * Returns 0 at once; the preset is stored under key 80 later, by the queued task.
     */
    public int setVideoPreset(int width, int height, int frameRate, int maxVideoKbps) {
        ThreadPool.execute(() -> {
            VideoPreset data = new VideoPreset(width, height, frameRate, maxVideoKbps);
            VideoProfile.setPreset(80, data);
        });

        return 0;
    }

    // 当前会话是否被允许
    private boolean isSessionAllowed(String what, String session) {
        if (state != State.IN_ROOM) {
            LogUtil.info(128,
                    String.format("receive event:%s sesison:%s not in room", what, session));
            return false;
        }

        if (sessionId == null || !sessionId.equals(session)) {
            LogUtil.info(4, String.format("receive session:%s not equals current" +
                    ":%s", session, sessionId));
            return false;
        }

        return true;
    }

    // 是否在房间内部
    private boolean isInRoom(String what) {
        if (state != State.IN_ROOM) {
            LogUtil.info(128,
                    String.format("receive event:%s not in room", what));
            return false;
        }
        return true;
    }

    // 根据用户 ID 和是否屏幕流查询对应的会话
    private PeerConnectionSession findSession(String uid, boolean isScreen) {
        if (uid.equals(userId)) {
            return localSession;
        } else {
            for (Map.Entry<String, PeerConnectionSession> sessionEntry :
                    peerSessions.entrySet()) {
                PeerConnectionSession session = sessionEntry.getValue();
                if (uid.equals(session.getUserId()) && isScreen == session.isScreen()) {
                    return session;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing while already publishing or when the role is not 1. After
     * stopPublishLocalStream has dropped the capturer, it builds a new one, starts capture and
     * attaches the own canvas before ensureLocalSession, which reads the capturer's media stream.
     */
    private void startPublishLocalSession() {
        ThreadPool.execute(()-> {
            LogUtil.info(1, "startPublishLocalSession");
            if (localSession != null) {
                return;
            }

            //**只允许主播端推流**
            if (clientRole != 1) {
                LogUtil.info(128, "current client role:" + clientRole
                        + " is not broadcaster, not sync");
                return;
            }

            //**必须有streamCapturer**
            if (streamCapturer == null) {
                LogUtil.info(1, "streamCapturer start");
                streamCapturer = createCapturer();
                streamCapturer.setCaptureEnabled(localVideoEnabled);
                startCaptureInternal();
                VideoCanvas canvas = videoCanvasManager.getCanvas(userId, false);
                if (canvas != null) {
                    streamCapturer.getRenderProxy().setRenderView(canvas.view);
                }
            }

            //**做云端推流**
            ensureLocalSession();
        });
    }

    /**
     * Unlike stopCapture, the capturer is also dropped, so the next startPublishLocalSession
     * builds a fresh one.
     */
    private void stopPublishLocalStream() {
        ThreadPool.execute(()-> {
            LogUtil.info(1, "stopPublishLocalStream");

            if (localSession != null) {
                LogUtil.info(1, " LocalSession stop");
                localSession.stop();
                localSession.setStatsObserver(null);
                localSession = null;
            }

            if (streamCapturer != null) {
                LogUtil.info(1, " StreamCapturer stop");
                streamCapturer.stop();
                capturing = false;
                streamCapturer = null;
            }
        });
    }

    // 确定本地会话开启
    private void ensureLocalSession() {
        if (localSession == null) {
            LogUtil.info(128, "sync publish streams local session is null");

            // create peer connection
            localSession = new PeerConnectionSession(peerConnectionFactory, userId, roomId, sessionId);

            // config stream
            localSession.enablePublish(videoEnabled, true, false);
            // Stored mute and enable flags are copied in before start, so changes made before
            // publishing take effect.
            localSession.setAudioMuted(audioMuted);
            localSession.setVideoMuted(videoMuted);
            localSession.setLocalAudio(localAudioEnabled);
            localSession.setLocalVideo(localVideoEnabled);
            localSession.setMediaStream(streamCapturer.getMediaStream());

            // config render
            localSession.setStatsObserver(this);
            VideoCanvas canvas = videoCanvasManager.getCanvas(userId, false);
            if (canvas != null) {
                localSession.getRenderProxy().setRenderView(canvas.view);
            }

            // config vad
            if (volumeIndicationEnabled) {
                localSession.enableVolumeIndicator(volumeInterval);
            }

            // config bitrate
            VideoPreset data = VideoProfile.getPreset(ByteRtcData.getInstance().getInterval());
            if (data != null) {
                // The preset's kbps is turned into bits per second and multiplied by 1.3, with the
                // fraction cut off: maxVideoKbps 1000 gives 1,300,000.
                localSession.setMaxVideoBitrate((int) (data.getMaxVideoKbps() * 1000 * 1.3));
            }
            localSession.start();

            // playout for subscribers
            for (PeerConnectionSession subscriber : peerSessions.values()) {
                subscriber.setAudioPlayout(true);
            }
        } else {
            LogUtil.info(128, "sync publish streams remote streams not contains local stream");
            localSession.restart();
        }
    }

    public void setScenario(int scenario) {
        ThreadPool.execute(()-> {
            this.scenario = scenario;
        });
    }
}
