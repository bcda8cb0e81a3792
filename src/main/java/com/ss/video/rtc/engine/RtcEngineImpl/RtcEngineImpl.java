/*
 * Implements the real-time engine's public API on Android by handing nearly every call to
 * ThreadPool and returning 0 at once, so outcomes reach the app through posted events or the
 * handler callbacks rather than return values. The constructor's queued task builds the media,
 * user and signaling managers, registers them and the engine with EventDispatcher, and starts the
 * signaling connection. joinChannel and leaveChannel move a small IDLE/IN_ROOM state machine,
 * switch the system audio mode, fill StatisticsReport, and post join or leave events for the
 * registered managers. Audio-route changes come back through the AudioRoutingListener methods and
 * are passed to the app's handler. A static instance field exposes the live engine's context,
 * handler and user id to other code.
 */
package com.ss.video.rtc.engine.RtcEngineImpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.view.TextureView;

import com.ss.video.rtc.engine.IAudioFrameObserver;
import com.ss.video.rtc.engine.PublisherConfiguration;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.RtcEngineEx;
import com.ss.video.rtc.engine.VideoCanvas;
import com.ss.video.rtc.engine.client.MediaManager;
import com.ss.video.rtc.engine.client.UserManager;
import com.ss.video.rtc.engine.configure.ConfigureManager;
import com.ss.video.rtc.engine.data.ByteRtcData;
import com.ss.video.rtc.engine.event.EventDispatcher;
import com.ss.video.rtc.engine.event.engine.JoinChannelEvent;
import com.ss.video.rtc.engine.event.engine.LeaveChannelEvent;
import com.ss.video.rtc.engine.event.error.ErrorEvent;
import com.ss.video.rtc.engine.event.permission.PermissionErrorEvent;
import com.ss.video.rtc.engine.event.signaling.JoinRoomErrorEvent;
import com.ss.video.rtc.engine.event.signaling.UserDisconnectionEvent;
import com.ss.video.rtc.engine.event.user.UploadLogEvent;
import com.ss.video.rtc.engine.handler.EngineEventHandler;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.engine.mediaio.IVideoSink;
import com.ss.video.rtc.engine.mediaio.IVideoSource;
import com.ss.video.rtc.engine.signaling.SignalingController;
import com.ss.video.rtc.engine.statistics.DeviceReport;
import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.AudioRoutingController;
import com.ss.video.rtc.engine.utils.DeviceUtils;
import com.ss.video.rtc.engine.utils.ExtVideoFrame;
import com.ss.video.rtc.engine.utils.HttpUtils;
import com.ss.video.rtc.engine.utils.JsonUtils;
import com.ss.video.rtc.engine.utils.LogUtil;
import com.ss.video.rtc.engine.utils.ThreadPool;
import com.ss.video.rtc.engine.utils.TokenUtils;
import com.ss.video.rtc.engine.utils.ZipUtils;
import com.ss.video.rtc.engine.video.RtcImage;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.Subscribe;

@SuppressLint({"DefaultLocale"})
public final class RtcEngineImpl extends RtcEngineEx implements AudioRoutingController.AudioRoutingListener {

    // Defaults to true, so checkAllPermissions skips the camera permission until
    // setExternalVideoSource is called with enable false.
    private boolean externalVideoEnabled = true;
    private boolean externalPushMode = true;
    // Only ever set to true, by setExternalVideoSource when useTexture is true; a later call with
    // useTexture false leaves it unchanged.
    private boolean externalTextureMode = false;
    @SuppressWarnings("unused")
    private boolean pendingFlag = false;
    private Context context;
    private String appId;
    private String channelName;
    private String sessionId;
    private String token;
    private String userId;
    // Written by setChannelProfile. checkJoinPermission reads it, and only the value 1 makes the
    // permission check depend on the media manager's client role.
    private int channelProfile = 0;

    private MediaManager mediaManager;
    private EngineEventHandler eventHandler;
    private UserManager userManager;
    // Held weakly so the engine does not keep the app's handler alive. Every read has to allow
    // get() to return null once the handler has been collected.
    private WeakReference<IRtcEngineEventHandler> eventHandlerRef;

    private SignalingController signalingController;

    private AudioRoutingController audioRoutingController;
    // Defaults to true, so applyEarMonitoring starts the routing controller on join unless
    // enableInEarMonitoring(false) ran first.
    private boolean inEarMonitoring = true;
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    // Stores the last valid role passed to setClientRole. Permission checks read the role from
    // mediaManager instead of from this field.
    private int clientRole = 2;

    // Returns the application context of the engine currently in instance. It is null before the
    // constructor's queued task has run and after doDestroy's task has cleared instance.
    public static Context getAppContext() {
        if (instance != null && instance.context != null) {
            return instance.context.getApplicationContext();
        }
        return null;
    }

    // Lifecycle of one engine: IDLE once construction finishes, IN_ROOM after a successful join,
    // IDLE again after leave, DESTORY after doDestroy.
    enum State {
        IDLE,
        IN_ROOM,
        DESTORY
    }

    // Stays null until the constructor's queued task sets it to IDLE, so a join processed before
    // then fails the IDLE check in joinChannelInternal.
    private State state;

    private static RtcEngineImpl instance = null;

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return null;
    }

    @Override
    public void destroyTexture() {

    }

    // Every field, including instance, is assigned inside the queued task and not before the
    // constructor returns. Calls made right after construction rely on that task having already
    // run.
    public RtcEngineImpl(Context context, String appId, IRtcEngineEventHandler rtcEngineEventHandler) {
        ThreadPool.execute(() -> {
            instance = this;
            this.context = context.getApplicationContext();
            this.appId = appId;
            eventHandlerRef = new WeakReference<>(rtcEngineEventHandler);
            this.audioRoutingController = new AudioRoutingController(this.context, this);
            // A non-zero result from init is only logged. Construction goes on and the controller
            // is still used afterwards.
            if (this.audioRoutingController.init() != 0) {
                LogUtil.error(64, "failed to init audio routing controller");
            }
            ConfigureManager.getInstance().appId = appId;
            ConfigureManager.getInstance().context = context;
            this.eventHandler = new EngineEventHandler();
            mediaManager = new MediaManager(context);
            userManager = new UserManager();
            signalingController = new SignalingController();
            // Registration puts the engine and each manager on the event bus, which is how
            // onUserDuplicateLogin and the managers receive the join, leave and error events
            // posted later.
            EventDispatcher.register(this);
            EventDispatcher.register(eventHandler);
            EventDispatcher.register(mediaManager);
            EventDispatcher.register(userManager);
            EventDispatcher.register(signalingController);
            state = State.IDLE;
            StatisticsReport.setAppId(appId);
            // The signaling connection opens only after every component is registered, so events
            // caused by the connection have subscribers to reach.
            signalingController.connect();
        });
    }

    // Gives the app's callback handler to other code, or null when there is no engine or the weak
    // reference has been cleared.
    public static IRtcEngineEventHandler getEventHandler() {
        if (instance != null && instance.eventHandlerRef != null) {
            return instance.eventHandlerRef.get();
        }
        return null;
    }

    // Unregisters every component before disconnecting and releasing it, so events posted during
    // teardown are no longer delivered to objects being torn down. Clearing instance last makes
    // the static getters return null from then on.
    public void doDestroy() {
        ThreadPool.execute(() -> {
            StatisticsReport.reportApiCall(0, null, "doDestroy");
            EventDispatcher.unregister(this);
            EventDispatcher.unregister(eventHandler);
            EventDispatcher.unregister(signalingController);
            EventDispatcher.unregister(mediaManager);
            EventDispatcher.unregister(userManager);
            signalingController.disconnect();
            signalingController = null;
            mediaManager.release();
            mediaManager = null;
            audioRoutingController.release();
            audioRoutingController = null;
            userManager = null;
            state = State.DESTORY;
            instance = null;
        });
    }

    public static void setAppId(String appId) {
        ConfigureManager.getInstance().appId = appId;
    }

    // Sets the service host and default domain on the shared ConfigureManager. No engine instance
    // is needed.
    public static void setConfigIds(String host, String env) {
        ConfigureManager.getInstance().setHost(host);
        ConfigureManager.getInstance().setDefaultDomainHost(env);
    }

    // Passes the id to both the logger and ConfigureManager. submitCallRating reads it from there
    // and sends "" when it was never set.
    public static int setDeviceId(String deviceId) {
        LogUtil.info(2, "set device id:" + deviceId);
        LogUtil.setDeviceId(deviceId);
        ConfigureManager.getInstance().deviceId = deviceId;
        return 0;
    }

    // The profile is stored for checkJoinPermission and also forwarded to the media scenario and
    // to signaling.
    @Override
    public int setChannelProfile(int profile) {
        ThreadPool.execute(() -> {
            StatisticsReport.reportApiCall(0, String.valueOf(profile), "setChannelProfile");
            channelProfile = profile;
            mediaManager.setScenario(profile);
            signalingController.setChannelProfile(profile);
        });
        return 0;
    }

    // Besides the media and signaling changes, sends routing command 14 with argument 0.
    // disableVideo sends the same command with 1.
    @Override
    public int enableVideo() {
        ThreadPool.execute(() -> {
            LogUtil.info(2, "sdkbeCalledEvent EventType: enableVideo");
            mediaManager.enableVideo();
            if (signalingController != null) {
                signalingController.setEnableVideo(true);
            }
            videoEnabled = true;
            if (audioRoutingController != null) {
                audioRoutingController.sendCommand(14, 0);
            }

            StatisticsReport.reportApiCall(0, null, "enableVideo");
        });
        return 0;
    }

    @Override
    public int disableVideo() {
        ThreadPool.execute(() -> {
            LogUtil.info(2, "sdkbeCalledEvent EventType: disableVideo");
            // Unlike enableVideo, this null-checks mediaManager, so it does nothing harmful after
            // doDestroy has released the manager.
            if (mediaManager != null) {
                mediaManager.disableVideo();
            }
            if (signalingController != null) {
                signalingController.setEnableVideo(false);
            }
            // videoEnabled feeds checkAllPermissions: with video disabled, the camera permission
            // is not checked on join.
            videoEnabled = false;
            if (audioRoutingController != null) {
                audioRoutingController.sendCommand(14, 1);
            }

            StatisticsReport.reportApiCall(0, null, "disableVideo");
        });
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        // The statistics call runs on the caller's thread. Only the media change is queued.
        StatisticsReport.reportApiCall(0, null, "enableLocalVideo");
        ThreadPool.execute(() -> mediaManager.setLocalVideoEnabled(enable));
        return 0;
    }

    @Override
    public int enableLocalAudio(boolean enable) {
        StatisticsReport.reportApiCall(0, null, "enableLocalAudio");
        ThreadPool.execute(() -> mediaManager.setLocalAudioEnabled(enable));
        return 0;
    }

    @Override
    public int startPreview() {
        ThreadPool.execute(() -> {
            LogUtil.info(2, "sdkbeCalledEvent EventType: startPreview");
            StatisticsReport.reportApiCall(0, null, "startPreview");
            mediaManager.startCapture();
        });
        return 0;
    }

    @Override
    public int stopPreview() {
        ThreadPool.execute(() -> {
            LogUtil.info(2, "sdkbeCalledEvent EventType: stopPreview");
            StatisticsReport.reportApiCall(0, null, "stopPreview");
            mediaManager.stopCapture();
        });
        return 0;
    }

    @Override
    public int enableAudio() {
        ThreadPool.execute(() -> {
            LogUtil.info(2, "sdkbeCalledEvent EventType: enableAudio");
            mediaManager.enableAudio();
            if (signalingController != null) {
                signalingController.setEnableAudio(true);
            }
            audioEnabled = true;
            StatisticsReport.reportApiCall(0, null, "enableAudio");
        });
        return 0;
    }

    @Override
    public int disableAudio() {
        ThreadPool.execute(() -> {
            LogUtil.info(2, "sdkbeCalledEvent EventType: disableAudio");
            mediaManager.disableAudio();
            if (signalingController != null) {
                signalingController.setEnableAudio(false);
            }
            audioEnabled = false;
            StatisticsReport.reportApiCall(0, null, "disableAudio");
        });
        return 0;
    }

    // Builds a nested JSON payload. The event list and the header map are each serialized to JSON
    // strings, and those strings become values in an outer map that is serialized again. For
    // example, a rating of 4 ends up as "rating":"4" inside the data string. Any exception from
    // building or posting is caught and only logged, and the method returns 0 before the post
    // happens.
    public static int submitCallRating(String callId, int rating, String desc) {
        ThreadPool.execute(() -> {
            try {
                Map<String, String> map = new HashMap<>();
                Map<String, String> header = new HashMap<>();
                Map<String, String> event = new HashMap<>();
                List<Map<String, String>> events = new ArrayList<>();
                String deviceId = ConfigureManager.getInstance().deviceId;
                if (deviceId == null) {
                    deviceId = "";
                }
                header.put("product_line", "rtc");
                header.put("project_key", "rtcDemo");
                event.put("event_key", "rtc_rate");
                event.put("callId", callId);
                event.put("rating", String.valueOf(rating));
                event.put("time", String.valueOf(System.currentTimeMillis()));
                event.put("message", desc);
                event.put("device_id", deviceId);
                event.put("os", "android");
                events.add(event);

                String dataStr = JsonUtils.toJson(events);
                String headerStr = JsonUtils.toJson(header);

                map.put("from", "web");
                map.put("data", dataStr);
                map.put("header", headerStr);
                String reultStr = JsonUtils.toJson(map);
                HttpUtils.post("https://collect.vendor.example/video/v1/webrtc_log/", reultStr);
            } catch (Exception e) {
                LogUtil.error(2, "sdkbeSubmitRatecallId" + callId + ", rating:" + rating + ", message:" + desc);
            }
        });
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        ThreadPool.execute(() -> {
            LogUtil.info(2, "sdkbeCalledEvent setClientRole:" + role + ", hashcode:" + hashCode());
            StatisticsReport.reportApiCall(0, null, "setClientRole");
            // Valid roles are 1 to 3. For example, role 0 or 4 posts an ErrorEvent with code -1070
            // and leaves both clientRole and the managers unchanged.
            if (role < 1 || role > 3) {
                LogUtil.warn(2, "bad client role");
                EventDispatcher.post(new ErrorEvent(-1070, "client role is undef"));
                return;
            }
            // context is set only by the constructor's task, so this branch covers a role change
            // processed before that task has run.
            if (context == null) {
                LogUtil.warn(2, "mContext is null");
                EventDispatcher.post(new ErrorEvent(-1071, "Engine context is null"));
                return;
            }
            clientRole = role;
            mediaManager.setClientRole(role);
            signalingController.setClientRole(role);
        });
        return 0;
    }

    // Stores the flag, then starts or stops the audio routing controller through
    // applyEarMonitoring at once, not only at the next join.
    @Override
    public int enableInEarMonitoring(boolean enable) {
        ThreadPool.execute(() -> {
            inEarMonitoring = enable;
            applyEarMonitoring();
            StatisticsReport.reportApiCall(0, null, "enableInEarMonitoring");
        });
        return 0;
    }

    // Decided by the device encode type: true only when DeviceUtils.getEncodeType() returns 0.
    @Override
    public boolean isTextureEncodeSupported() {
        if (DeviceUtils.getEncodeType() == 0) {
            return true;
        } else {
            return false;
        }
    }

    // Passing false marks the canvas as a camera stream. setupRemoteScreen calls the same method
    // with true for screen streams.
    @Override
    public int setupRemoteVideo(VideoCanvas canvas) {
        ThreadPool.execute(() -> {
            LogUtil.info(2, "sdkbeCalledEvent EventType: setupRemoteVideo canvas:" + canvas.hashCode());
            mediaManager.setupRemoteVideo(canvas, false);
            StatisticsReport.reportApiCall(0, canvas.toString(), "setupRemoteVideo");
        });
        return 0;
    }

    @Override
    public int setupLocalVideo(VideoCanvas canvas) {
        ThreadPool.execute(() -> {
            LogUtil
                .info(2, "sdkbeCalledEvent EventType: setupLocalVideo canvas:" + canvas.hashCode() + " ThreadPool  workthreadID" + Thread
                    .currentThread().getId());
            mediaManager.setupLocalVideo(canvas);
            StatisticsReport.reportApiCall(0, canvas.toString(), "setupLocalVideo");
        });
        return 0;
    }

    // Reads the user id of the current engine. It is the id passed to the last join, or "" after
    // leaveChannelInternal has cleared it.
    public static String getUserId() {
        return instance.userId;
    }

  @Override
  public int joinChannel(final String token, final String channelName,
                         final PublisherConfiguration config, final String userId) {
      // Logs on the caller's thread. The permission check and the join itself run together in one
      // queued task, with the check first.
      LogUtil.info(2, "EventType: joinChannel channelName:" + channelName + " uid:" + userId);
      ThreadPool.execute(() -> {
          checkJoinPermission(this.context);
          joinChannelInternal(token, channelName, config, userId);
      });
      return 0;
  }

    private void joinChannelInternal(String token, String channelName,
                                     PublisherConfiguration config, String userId) {
        // A second join without a leave, a join after doDestroy, or a join processed before
        // construction finished is rejected with JoinRoomErrorEvent code 1005 and changes no
        // state.
        if (state != State.IDLE) {
            LogUtil.warn(2, "user:" + userId + " join channel:" + channelName + " when state is not idle");
            EventDispatcher.post(JoinRoomErrorEvent.builder().errorCode(1005)
                .roomId(channelName).build());
            return;
        }
        // State moves to IN_ROOM before any work, so a later join is rejected while this one is
        // still being set up.
        state = State.IN_ROOM;
        this.channelName = channelName;
        this.userId = userId;
        // Each join gets a fresh random session id. It tags the statistics and the
        // JoinChannelEvent and is cleared on leave.
        sessionId = UUID.randomUUID().toString();
        // The token sent in JoinChannelEvent comes from TokenUtils.buildToken, combining the
        // caller's token with the appId, channel and user, not from the raw argument alone.
        this.token = TokenUtils.buildToken(token, appId, this.channelName, this.userId);
        setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
        StatisticsReport.setRoomId(channelName);
        StatisticsReport.setSessionId(sessionId);
        StatisticsReport.setChannelRole(mediaManager.getClientRole());
        StatisticsReport.setUserId(userId);
        StatisticsReport.reportApiCall(0, null, "joinRoom");
        StatisticsReport.setJoinTime(System.currentTimeMillis());
        // The join event is built from the fields set above, so it has to be posted after they are
        // assigned. The subscribed managers act on it to enter the room.
        EventDispatcher.post(buildJoinChannelEvent());
        applyEarMonitoring();
        DeviceReport.start();
    }

    // Collects the current appId, channel, user, session and token into the event posted to the
    // managers on join.
    private JoinChannelEvent buildJoinChannelEvent() {
        return JoinChannelEvent.builder().appId(appId)
            .channelName(channelName).userId(userId).sessionId(sessionId).token(token).build();
    }

    @Override
    public int leaveChannel() {
        LogUtil.info(2, "sdkbeCalledEvent EventType: leaveChannel");
        // Always queued. leaveChannelInternal runs even when the engine is already IDLE.
        ThreadPool.execute(RtcEngineImpl.this::leaveChannelInternal);
        return 0;
    }

    // The old channel, user and session are copied before the fields are cleared, so the
    // LeaveChannelEvent posted at the end still names the room being left.
    private void leaveChannelInternal() {
        String leftChannelName = channelName;
        String leftUserId = userId;
        String leftSessionId = sessionId;
        state = State.IDLE;
        channelName = "";
        userId = "";
        sessionId = "";
        token = "";
        // Returns the system audio mode to normal, undoing the in-communication mode set on join.
        setAudioMode(AudioManager.MODE_NORMAL);
        if (audioRoutingController != null) {
            audioRoutingController.stop();
        }
        if (eventHandlerRef.get() != null) {
            // The app is told about the leave directly, with a null argument, before the
            // statistics and the LeaveChannelEvent reach the managers.
            eventHandlerRef.get().onLeaveChannel(null);
        }
        StatisticsReport.reportLeaveRoom(0, null);
        StatisticsReport.setSessionId(null);
        StatisticsReport.reportApiCall(0, null, "leaveRoom");
        StatisticsReport.setRoomId("");
        EventDispatcher.post(new LeaveChannelEvent(
            leftChannelName, leftUserId, leftSessionId
        ));
        DeviceReport.stop();
    }

    @Override
    public void uploadLogFile(String deviceId) {
        // A null device id fails at once on the caller's thread by posting UploadLogEvent(false).
        // No worker task is queued.
        if (deviceId == null) {
            LogUtil.warn(1, "deviceId is null, please give vaild deviceId");
            EventDispatcher.post(new UploadLogEvent(false));
            return;
        }
        ThreadPool.execute(() -> {
            File logFile = null;
            // The archive is named as the device id followed by a "_yyyy_MM_dd_HH_mm_ss" local
            // timestamp, which keeps uploads from the same device apart by second.
            String zipName = String.format("%s%s", deviceId,
                new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss").format(new Date(System.currentTimeMillis())));
            try {
                logFile = ZipUtils.compress(zipName, LogUtil.getLogDir());
            } catch (IOException e) {
                LogUtil.info(1, "compress io exception", e);
            }
            // Covers both an IOException during compression and a compress call that returns null.
            // Either way UploadLogEvent(false) is posted.
            if (logFile == null) {
                LogUtil.warn(1, "uploadLogFile compress log file is null please check log dir");
                EventDispatcher.post(new UploadLogEvent(false));
                return;
            }
            HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host("files.vendor.example")
                .addPathSegment("file_report")
                .addPathSegment("upload")
                .addQueryParameter("device_id", deviceId)
                .addQueryParameter("aid", "YOUR_APP_ID")
                .addQueryParameter("device_platform", "android")
                .build();
            try {
                boolean ret = HttpUtils.uploadFile(null, logFile.getPath(), "text/plain", url);
                // The archive is deleted only when uploadFile returns normally. If it throws an
                // IOException the file stays on disk and a failure event is posted.
                logFile.delete(); // delete after upload
                EventDispatcher.post(new UploadLogEvent(ret));
            } catch (IOException e) {
                LogUtil.info(1, "uploadfile io exception", e);
                EventDispatcher.post(new UploadLogEvent(false));
            } finally {
                // The API call is reported in finally, so it is recorded whether the upload
                // succeeded, failed or threw.
                StatisticsReport.reportApiCall(0, null, "uploadLogFile");
            }
        });
    }

    @Override
    public int setLogFileDir(String filePath) {
        LogUtil.setLogDir(filePath);
        StatisticsReport.reportApiCall(0, filePath, "setLogFileDir");
        return 0;
    }

    @Override
    public void setLogFilter(RtcEngine.RtcLogLevel logLevel) {
        LogUtil.setLogLevel(logLevel);
    }

    // Forces in-ear monitoring on and starts the routing controller before sending routing command
    // 10 with 3 for speakerphone or 1 otherwise. This overrides an earlier
    // enableInEarMonitoring(false).
    @Override
    public int setDefaultAudioRouteToSpeakerPhone(boolean defaultToSpeakerPhone) {
        ThreadPool.execute(() -> {
            StatisticsReport.reportApiCall(0, String.valueOf(defaultToSpeakerPhone), "setDefaultAudioRouteToSpeakerPhone");
            if (audioRoutingController != null) {
                inEarMonitoring = true;
                applyEarMonitoring();
                int speakType = (defaultToSpeakerPhone) ? 3 : 1;
                audioRoutingController.sendCommand(10, speakType);
            }
        });
        return 0;
    }

    // Runs on the caller's thread and reads the live AudioManager setting, so it reflects the
    // route actually in use rather than the last requested default. It is false before the context
    // is set.
    @Override
    public boolean isSpeakerphoneEnabled() {
        Context context = this.context;
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isSpeakerphoneOn();
    }

    // The parameter is named enabled, but it is passed as the muted flag, so true mutes the local
    // audio stream.
    @Override
    public int muteLocalAudioStream(boolean enabled) {
        LogUtil.info(2, "sdkbeCalledEvent EventType:muteLocalAudioStream muted:"
            + enabled);
        ThreadPool.execute(() -> {
            StatisticsReport.reportApiCall(0, String.valueOf(enabled), "muteLocalAudioStream");
            mediaManager.setAudioMuted(enabled);
        });
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        LogUtil.info(2, "sdkbeCalledEvent EventType:muteAllRemoteAudioStreams muted:"
            + muted);
        ThreadPool.execute(() -> {
            StatisticsReport.reportApiCall(0, String.valueOf(muted), "muteAllRemoteAudioStreams");
            mediaManager.muteAllRemoteAudio(muted);
        });
        return 0;
    }

    @Override
    public int muteRemoteAudioStream(String uid, boolean muted) {
        LogUtil.info(2, "sdkbeCalledEvent EventType:muteRemoteAudioStream  uid:" + uid
            + " muted:"
            + muted);
        ThreadPool.execute(() -> {
            StatisticsReport.reportApiCall(0, String.format("uid:%s mute:%b", uid, muted), "muteRemoteAudioStream");
            mediaManager.muteRemoteAudio(uid, muted);
        });
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        LogUtil.info(2, "sdkbeCalledEvent EventType:muteRemoteVideoStream  uid:" + uid
            + " muted:"
            + muted);
        ThreadPool.execute(() -> {
            StatisticsReport.reportApiCall(0, String.format("uid:%s mute:%b", uid, muted), "muteRemoteVideoStream");
            mediaManager.muteRemoteVideo(uid, muted);
        });
        return 0;
    }

    @Override
    public int switchCamera() {
        ThreadPool.execute(() -> mediaManager.switchCamera());
        return 0;
    }

    // The profile goes to the shared ByteRtcData instance rather than to the media manager. The
    // values are presumably read there when video is configured.
    @Override
    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        ThreadPool.execute(() -> {
            StatisticsReport.reportApiCall(0, String.format("profile:%d swapWidthAndHeight:%b", profile, swapWidthAndHeight), "setVideoProfile");
            ByteRtcData.getInstance().update(profile, swapWidthAndHeight);
        });
        return 0;
    }

    // Sends routing command 12 with 1 for muted and 0 for unmuted before changing the media state.
    // muteAllRemoteVideoStreams uses command 13 in the same way.
    @Override
    public int muteLocalVideoStream(boolean muted) {
        LogUtil.info(2, "sdkbeCalledEvent EventType:muteLocalVideoStream  muted:"
            + muted);
        ThreadPool.execute(() -> {
            if (audioRoutingController != null) {
                audioRoutingController.sendCommand(12, muted ? 1 : 0);
            }
            StatisticsReport.reportApiCall(0, String.valueOf(muted), "muteLocalVideoStream");
            mediaManager.setVideoMuted(muted);
        });
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        LogUtil.info(2, "sdkbeCalledEvent EventType:muteAllRemoteVideoStreams  muted:"
            + muted);
        ThreadPool.execute(() -> {
            if (audioRoutingController != null) {
                audioRoutingController.sendCommand(13, muted ? 1 : 0);
            }
            StatisticsReport.reportApiCall(0, String.valueOf(muted), "muteAllRemoteVideoStreams");
            mediaManager.muteAllRemoteVideo(muted);
        });
        return 0;
    }

    // Only interval is forwarded to the media manager.
    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        ThreadPool.execute(() -> {
            if (mediaManager != null) {
                mediaManager.enableAudioVolumeIndication(interval);
            }
        });
        return 0;
    }

    // Runs on the caller's thread. The result says only that a media manager existed, not that the
    // frame was accepted.
    @Override
    public boolean pushExternalVideoFrame(ExtVideoFrame frame) {
        if (mediaManager != null) {
            mediaManager.pushExternalVideoFrame(frame);
            return true;
        }
        return false;
    }

    // Uses false for needPrerenderBlack.
    @Override
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
        setExternalVideoSource(enable, useTexture, pushMode, false);
    }

    @Override
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode,
                                       boolean needPrerenderBlack) {
        LogUtil.info(2, "sdkbeCalledEvent EventType:setExternalVideoSource"
            + " enable:" + enable + " useTexture:" + useTexture + " pushMode:" + pushMode);
        ThreadPool.execute(() -> {
            StatisticsReport.reportApiCall(0, String.format("enable:%b useTexture:%b pushMode:%b needRender:%b",
                enable, useTexture, pushMode, needPrerenderBlack), "setExternalVideoSource");
            // These fields are updated before the media manager is reconfigured.
            // externalVideoEnabled also decides whether joins check the camera permission.
            externalVideoEnabled = enable;
            externalPushMode = pushMode;
            if (useTexture) {
                externalTextureMode = true;
            }
            mediaManager.setExternalVideoSource(enable, useTexture, needPrerenderBlack);
        });
    }

    // Runs on the caller's thread, unlike most setters here, and returns 0 even when there is no
    // media manager.
    @Override
    public int setLiveTranscoding(LiveTranscoding transcoding) {
        if (mediaManager != null) {
            mediaManager.setLiveTranscoding(transcoding);
        }
        return 0;
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        ThreadPool.execute(() -> {
            StatisticsReport.reportApiCall(0, String.valueOf(enabled), "setEnableSpeakerphone");
            if (audioRoutingController != null) {
                // Routing command 11 receives 1 to enable the speakerphone and 0 to disable it.
                audioRoutingController.sendCommand(11, enabled ? 1 : 0);
            }
        });
        return 0;
    }

    // Called by AudioRoutingController. Reporting is queued as its own task, so notifying the app
    // does not wait for the statistics call.
    @Override
    public void onAudioRoutingChanged(int routeType) {
        ThreadPool.execute(() -> {
            ThreadPool.execute(() -> StatisticsReport.reportApiCall(0, String.valueOf(routeType), "onAudioRoutingChanged"));
            if (eventHandlerRef != null && eventHandlerRef.get() != null) {
                eventHandlerRef.get().onAudioRouteChanged(routeType);
            }
        });
    }

    @Override
    public void onAudioRoutingError(int errcode) {
        ThreadPool.execute(() -> StatisticsReport.reportApiCall(0, String.valueOf(errcode), "onAudioRoutingError"));
    }

    // A null context counts as missing, as does any result other than 0
    // (PackageManager.PERMISSION_GRANTED). The error event and statistics report are queued, and
    // false is returned at once. Permissions not listed in the switch return false without posting
    // anything.
    private boolean checkPermission(Context context, String permission) throws SecurityException {
        LogUtil.info(1, "check permission:" + permission);
        if (context == null || context.checkCallingOrSelfPermission(permission) != 0) {
            ThreadPool.execute(() -> {
                switch (permission) {
                    case "android.permission.CAMERA":
                        EventDispatcher.post(new PermissionErrorEvent(
                            -1040, "no camera permisson"
                        ));
                        StatisticsReport.reportPermission(8571002, "no camera permisson");
                        break;
                    case "android.permission.INTERNET":
                        EventDispatcher.post(new PermissionErrorEvent(
                            -1050, "no internet permisson"
                        ));
                        StatisticsReport.reportPermission(8571001, "no internet permisson");
                        break;
                    case "android.permission.RECORD_AUDIO":
                        EventDispatcher.post(new PermissionErrorEvent(
                            -1022, "no audiomanager permisson"
                        ));
                        StatisticsReport.reportPermission(8571003, "no audiomanager permisson");
                        break;
                    case "android.permission.MODIFY_AUDIO_SETTINGS":
                        EventDispatcher.post(new PermissionErrorEvent(
                            1023, "no audiomanager modify permisson"
                        ));
                        StatisticsReport.reportPermission(8571004, "no audiomanager modify permisson");
                     break;
                    default:
                        break;
                }
            });
            return false;
        }
        return true;
    }

    // every permission is checked, so an error is reported for each one that is missing
    private boolean checkAllPermissions(Context context) throws SecurityException {
        LogUtil.info(1, "check permissions start context:" + context.hashCode());
        boolean permissionOk = checkPermission(context, "android.permission.INTERNET");
        permissionOk = checkPermission(context, "android.permission.RECORD_AUDIO") && permissionOk;
        permissionOk = checkPermission(context, "android.permission.MODIFY_AUDIO_SETTINGS") && permissionOk;
        // Camera is checked only when video is on and no external source is used. With the
        // defaults (videoEnabled true, externalVideoEnabled true) it is skipped.
        if (videoEnabled && !externalVideoEnabled) {
            permissionOk = checkPermission(context, "android.permission.CAMERA") && permissionOk;
        }
        return permissionOk;
    }

    // Role 1 needs the full permission set, role 2 only INTERNET, and any other role yields -2.
    // For example, role 3 returns -2 without checking anything.
    private int checkPermissionForType(Context context, int role) {
        LogUtil.info(1, "check permission");
        int permission;
        switch (role) {
            case 1:
                permission = checkAllPermissions(context) ? 0 : -9;
                break;
            case 2:
                permission = checkPermission(context, "android.permission.INTERNET") ? 0 : -9;
                break;
            default:
                permission = -2;
        }
        return permission;
    }

    // With channelProfile 1 the role comes from mediaManager, otherwise role 1 (full check) is
    // assumed. For example, channelProfile 1 with media role 2 checks INTERNET only. Any non-zero
    // result from checkPermissionForType becomes -9.
    private int checkJoinPermission(Context context) {
        LogUtil.info(1, "do check permission");
        int role = channelProfile == 1
            ? mediaManager.getClientRole() : 1;
        int permission = checkPermissionForType(context, role);
        if (permission != 0) {
            LogUtil.error(256, "can't join channel because no permission");
            return -9;
        }
        return 0;
    }

    // Calls setMode only when the mode actually differs, and does nothing before the context is
    // set.
    private void setAudioMode(int mode) {
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getMode() != mode) {
            audioManager.setMode(mode);
        }
    }

    // A single place that turns the inEarMonitoring flag into starting or stopping the routing
    // controller. It is safe to call after doDestroy because the controller is null-checked.
    private void applyEarMonitoring() {
        if (audioRoutingController == null) {
            return;
        }
        if (inEarMonitoring) {
            audioRoutingController.start();
        } else {
            audioRoutingController.stop();
        }
    }

    // Queued, and a no-op once the media manager has been released.
    @Override
    public void enableSubscribeLocalStream(boolean enable) {
        LogUtil.info(2, String.format("enableSubscribeLocalStream enable:%b", enable));
        ThreadPool.execute(() -> {
            if (mediaManager != null) {
                mediaManager.setSubscribeLocalStream(enable);
            }
        });
    }

    // Returns the stored flag as last set by enableInEarMonitoring or
    // setDefaultAudioRouteToSpeakerPhone, read without queuing.
    @Override
    public boolean isInEarMonitoring() {
        return inEarMonitoring;
    }

    // All four values are passed to the media manager as one preset, and 0 is returned before it
    // is applied.
    @Override
    public int setVideoResolution(int width, int height, int fps, int bandwidth) {
        ThreadPool.execute(() -> {
            if (mediaManager != null) {
                mediaManager.setVideoPreset(width, height, fps, bandwidth);
            }
        });
        return 0;
    }

    @Override
    public void enableLiveTranscoding(LiveTranscoding transcoding) {
        // TODO: not impl
        ThreadPool.execute(() -> {

        });
    }

    @Override
    public void disableLiveTranscoding() {
        // TODO: not impl
        ThreadPool.execute(() -> {

        });
    }

    // Forwarded to the media manager on the worker thread, and only while that manager exists.
    @Override
    public void setVideoCompositingLayout(final LiveTranscoding.Layout videoCompositingLayout) {
        ThreadPool.execute(() -> {
            if (mediaManager != null) {
                mediaManager.setLiveTranscodingLayout(videoCompositingLayout);
            }
        });
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    @Override
    public int setRemoteVideoRenderer(int uid, IVideoSink remoteRenderer) {
        return 0;
    }

    @Override
    public int setParameters(String parameter) {
        return 0;
    }

    @Override
    public float getCameraMaxZoomFactor() {
        return 0;
    }

    @Override
    public boolean isCameraAutoFocusFaceModeSupported() {
        return false;
    }

    @Override
    public boolean isCameraFocusSupported() {
        return false;
    }

    @Override
    public boolean isCameraTorchSupported() {
        return false;
    }

    @Override
    public boolean isCameraZoomSupported() {
        return false;
    }

    @Override
    public int setCameraTorchOn(boolean isOn) {
        return 0;
    }

    @Override
    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        return 0;
    }

    @Override
    public int setCameraZoomFactor(float factor) {
        return 0;
    }

    @Override
    public int setCameraFocusPositionInPreview(float x, float y) {
        return 0;
    }

    @Override
    public long getNativeHandle() {
        return 0;
    }

    @Override
    public int setLocalVideoRenderer(IVideoSink localRenderer) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(int uid, int renderMode) {
        return 0;
    }

    @Override
    public int setLocalRenderMode(int renderMode) {
        return 0;
    }

    @Override
    public int startRecordingService(String keyOfTask) {
        return 0;
    }

    @Override
    public int stopRecordingService(String keyOfTask) {
        return 0;
    }

    // Received through the event bus because the constructor registered this engine. Events that
    // arrive while not IN_ROOM are logged and dropped. Only a "userDuplicateLogin" tag naming this
    // engine's own user runs the same leave path as leaveChannel.
    @Subscribe
    public void onUserDuplicateLogin(UserDisconnectionEvent event) {
        ThreadPool.execute(() -> {
            if (state != State.IN_ROOM) {
                LogUtil.debug(1, "recv out of date event:" + event);
                return;
            }
            if ("userDuplicateLogin".equals(event.tag)
                && event.clientId.equals(userId)) {
                LogUtil.warn(128, "user:" + userId + " userDuplicateLogin");
                leaveChannelInternal();
            }
        });
    }

    // Switches StatisticsReport's debug mode directly on the caller's thread.
    @Override
    public void enableLogStatisticReport(boolean enable) {
        StatisticsReport.setDebug(enable);
    }

    // Shares setupRemoteVideo's path in the media manager, with true marking the canvas as a
    // screen stream.
    @Override
    public void setupRemoteScreen(VideoCanvas canvas) {
        ThreadPool.execute(() -> {
            LogUtil.info(2, "sdkbeCalledEvent EventType: setupRemoteScreen canvas:" + canvas.hashCode());
            mediaManager.setupRemoteVideo(canvas, true);
            StatisticsReport.reportApiCall(0, canvas.toString(), "setupRemoteScreen");
        });
    }

    @Override
    public int clearVideoWatermarks() {
        return 0;
    }

    @Override
    public int sendStreamMessage(int streamID, byte[] message) {
        return 0;
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }

    @Override
    public boolean enableHighPerfWifiMode(boolean enable) {
        return false;
    }

    @Override
    public int createDataStream(boolean reliable, boolean ordered) {
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        return 0;
    }

    @Override
    public int resumeAudio() {
        return 0;
    }

    @Override
    public int getAudioMixingDuration() {
        return 0;
    }

    @Override
    public void switchView(int uid1, int uid2) {
    }

    @Override
    public int setUserAgentIp(String ip) {
        return 0;
    }

    @Override
    public int setMediaServerAddr(String mediaServerAddr) {
        return 0;
    }

    @Override
    public int pauseAudio() {
        return 0;
    }

    @Override
    public int pushExternalAudioFrame(final byte[] data, final long timestamp) {
        return 0;
    }

    @Override
    public int setExternalAudioSource(boolean enable, final int sampleRate,
                                      final int channels) {
        return 0;
    }

    @Override
    public int useExternalAudioDevice() {
        return 0;
    }

    @Override
    public int setMixedAudioFrameParameters(final int sampleRate, final int samplePerCall) {
        return 0;
    }

    @Override
    public int setPlaybackAudioFrameParameters(final int sampleRate, final int channel, final int mode,
                                               final int samplePerCall) {
        return 0;
    }

    @Override
    public int setRecordingAudioFrameParameters(final int sampleRate, final int channel, final int mode,
                                                final int samplePerCall) {
        return 0;
    }

    @Override
    public int registerAudioFrameObserver(final IAudioFrameObserver observer) {
        return 0;
    }

    @Override
    public int startAudioRecording(final String filePath, final int quality) {
        return 0;
    }

    @Override
    public int stopAudioRecording() {
        return 0;
    }

    @Override
    public int setAudioMixingPosition(final int pos) {
        return 0;
    }

    @Override
    public String getCallId() {
        return null;
    }

    @Override
    public int setLocalVoicePitch(final double pitch) {
        return 0;
    }

    @Override
    public int setLocalVoiceEqualization(final int bandFrequency, final int bandGain) {
        return 0;
    }

    @Override
    public int setLocalVoiceReverb(final int reverbKey, final int value) {
        return 0;
    }

    @Override
    public void monitorConnectionEvent(final boolean enabled) {
    }

    @Override
    public int startEchoTest() {
        return 0;
    }

    @Override
    public int stopEchoTest() {
        return 0;
    }

    @Override
    public int setEncryptionSecret(final String secret) {
        return 0;
    }

    @Override
    public int setEncryptionMode(final String mode) {
        return 0;
    }

    @Override
    public int createTexture(final int width, final int height, final TextureView.SurfaceTextureListener listener) {
        return 0;
    }

    @Override
    public int addVideoWatermark(final RtcImage watermark) {
        return 0;
    }

    @Override
    public int adjustRecordingSignalVolume(final int volume) {
        return 0;
    }

    @Override
    public int startPlayingStream(final String uri) {
        return 0;
    }

    @Override
    public int stopPlayingStream() {
        return 0;
    }

    @Override
    public int enableLastmileTest() {
        return 0;
    }

    @Override
    public int disableLastmileTest() {
        return 0;
    }

    @Override
    public int enableAudioQualityIndication(boolean enable) {
        return 0;
    }

    @Override
    public int setSpeakerphoneVolume(int volume) {
        return 0;
    }

    @Override
    public int setInEarMonitoringVolume(int volume) {
        return 0;
    }

    @Override
    public int enableDualStreamMode(boolean enable) {
        return 0;
    }

    @Override
    public int refreshRecordingServiceStatus() {
        return 0;
    }

    @Override
    public int addPublishStreamUrl(String streamUrl, boolean transcodingEnabled) {
        return 0;
    }

    @Override
    public int removePublishStreamUrl(String streamUrl) {
        return 0;
    }

    @Override
    public int pauseAudioMixing() {
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        return 0;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace,
                                int cycle) {
        return 0;
    }

    @Override
    public int setVideoQualityParameters(boolean preferFrameRateOverImageQuality) {
        return 0;
    }

    @Override
    public int setVideoSource(IVideoSource source) {
        return 0;
    }

    @Override
    public int channelInviteDTMF(String phoneNumber, String channelName) {
        return 0;
    }

    @Override
    public int channelInviteEnd(String channelName, String uid) {
        return 0;
    }

    @Override
    public int complain(String callId, String desc) {
        return 0;
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        return 0;
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    @Override
    public int enableWebSdkInteroperability(boolean enable) {
        return 0;
    }

    @Override
    public int setRemoteVideoStreamType(int uid, int streamType) { return 0;}

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) { return 0;}

    @Override
    public int setLocalVideoMirrorMode(int mode) {
        return 0;
    }

    @Override
    public int setLogFile(String filePath) {
        return -1;
    }

    @Override
    public int renewToken(String token) { return 0; }

    @Override
    public String getParameter(String parameter, String args) { return null; }

    @Override
    public int setSignalServerAddr(String address) { return 0; }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) { return 0; }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) { return 0; }

}
