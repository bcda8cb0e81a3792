/*
 * Turns SDK events into monitoring reports. Each report method fills a JSONObject with its event's
 * own fields and passes it to send. send adds the shared identity fields, build identifiers, a
 * timestamp and a report id, then hands the object to the engine's event handler. The static
 * setters hold the room, user, session, app, role, join time and signaling server between calls,
 * so a value applies only to reports built after it is set. JSON errors are caught and logged
 * inside the report methods and send, so a failed build drops that one report instead of throwing;
 * buildCommonParams alone lets JSONException through.
 */
package com.ss.video.rtc.engine.statistics;

import android.os.Build;

import com.ss.video.rtc.engine.RtcEngineImpl.RtcEngineImpl;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.utils.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsReport {

    /**
     * Shared context copied into each report by send. The ids start as empty strings, and send
     * swaps a null room, user or session id for an empty string.
     */
    private static String appId = "";
    private static String roomId = "";
    private static String userId = "";
    private static String sessionId = "";
    private static String signalingServer = "";
    /**
     * When true, send also logs each event name with its full payload.
     */
    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        StatisticsReport.debug = debug;
    }

    public static void setRoomId(String roomId) {
        StatisticsReport.roomId = roomId;
    }

    /**
     * A null here makes reportLeaveRoom skip its report, while the other reports send an empty
     * session_id.
     */
    public static void setSessionId(String sessionId) {
        StatisticsReport.sessionId = sessionId;
    }

    public static void setUserId(String userId) {
        StatisticsReport.userId = userId;
    }

    public static void setAppId(String appId) {
        StatisticsReport.appId = appId;
    }

    /**
     * Join start on the System.currentTimeMillis() clock. Zero means unset and makes join and
     * leave reports send an elapse of 0.
     */
    private static long joinTime = 0;

    /**
     * Must use the same millisecond clock as System.currentTimeMillis(), because join and leave
     * reports subtract it from the current time. A value of 0 or less turns elapse off.
     */
    public static void setJoinTime(long joinTime) {
        StatisticsReport.joinTime = joinTime;
    }

    /**
     * Copied into join and leave reports as channel_role.
     */
    private static int channelRole = 0;

    public static void setChannelRole(int channelRole) {
        StatisticsReport.channelRole = channelRole;
    }

    public static void setSignalingServer(String signalingServer) {
        StatisticsReport.signalingServer = signalingServer;
    }

    /**
     * Shared by all threads. incrementAndGet runs before use, so starting at 1 makes the first
     * report_id 2. Ids then rise by one for each report built in send, whether or not a handler
     * receives it.
     */
    private static final AtomicLong reportIdCounter = new AtomicLong(1);

    /**
     * report api call event
     *
     * @param code     error_code
     * @param message  message
     * @param funcName sdk_api_name
     */
    public static void reportApiCall(int code, String message, String funcName) {
        // A null message becomes an empty string; funcName is passed through as given.
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", code);
            data.put("message", message == null ? "" : message);
            data.put("sdk_api_name", funcName);
            send(EVENT.RTC_SDK_API_CALL, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build request room json error", e);
        }
    }

    /**
     * report callback
     *
     * @param errorCode error_code
     * @param message   message
     * @param callback  callback
     */
    public static void reportCallback(int errorCode, String message, String callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            data.put("sdk_callback_name", callback);
            send(EVENT.RTC_SDK_CALLBACK, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build request room json error", e);
        }
    }


    /**
     * rtc_join_room
     *
     * @param errorCode error_code
     * @param message   message
     */
    public static void reportJoinRoom(int errorCode, String message) {
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            data.put("channel_role", channelRole);
            // Time since setJoinTime: joinTime 1000 and a current time of 4500 give 3500 ms. With
            // joinTime left at 0, the value is 0.
            data.put("elapse", joinTime > 0 ? (System.currentTimeMillis() - joinTime) : 0);
            send(EVENT.RTC_JOIN_ROOM, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build join room success error", e);
        }
    }

    /**
     * @param errorCode error_code
     * @param message   message
     */
    public static void reportLeaveRoom(int errorCode, String message) {

        // sessionId starts as an empty string, so this skip happens only after setSessionId(null).
        // An empty id still reports.
        if (sessionId == null) {
            return;
        }

        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            // Same elapse rule as reportJoinRoom and measured from the same joinTime. A leave
            // report therefore shows the whole time since join unless setJoinTime was called again
            // in between.
            data.put("elapse", joinTime > 0 ? (System.currentTimeMillis() - joinTime) : 0);
            data.put("channel_role", channelRole);
            send(EVENT.RTC_LEAVE_ROOM, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build request room json error", e);
        }
    }

    /**
     * @param transportExtEvent event
     * @param errorCode         errorcode
     * @param message           message
     * @param elapse            elapse
     */
    public static void reportTransportExt(int errorCode, String message, String transportExtEvent, long elapse) {
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            // Unlike most reporters here, the text goes under error_message rather than message.
            data.put("error_message", message == null ? "" : message);
            data.put("transport_ext_event", transportExtEvent);
            data.put("elapse", elapse);
            send(EVENT.RTC_TRANSPORT_EXT, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build transport_ext connect success", e);
        }
    }

    /**
     * @param websocketEvent websocket_event
     * @param attempts       attempts
     */
    public static void reportWebsocket(int errorCode, String message, String websocketEvent, int attempts, long elapse, boolean inRoom) {
        // attempts and elapse are put as the caller gives them; this method does no counting or
        // timing itself.
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            data.put("websocket_event", websocketEvent);
            data.put("attempts", attempts);
            data.put("elapse", elapse);
            // The server comes from the last setSignalingServer call. inRoom is sent as 1 or 0
            // rather than as a JSON boolean.
            data.put("signaling_server", signalingServer);
            data.put("in_room", inRoom ? 1 : 0);
            send(EVENT.RTC_WEBSOCKET, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build websocket connect success", e);
        }
    }

    /**
     * signaling
     *
     * @param code      error_code
     * @param message   error message
     * @param signaling signaling_event
     */
    public static void reportSignaling(int code, String message, String signaling, String signalingType, String streamId, String streamUserId, long elapse) {
        // The message, stream id and user id are put as given. elapse is whatever the caller
        // measured.
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", code);
            data.put("message", message);
            data.put("signaling_server", signalingServer);
            data.put("signaling_event", signaling);
            data.put("stream_id", streamId);
            data.put("stream_user_id", streamUserId);
            data.put("elapse", elapse);
            data.put("signaling_type", signalingType == null ? "" : signalingType);
            send(EVENT.RTC_SIGNALING, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build signaling error", e);
        }
    }

    /**
     * subscribe
     *
     * @param code             error_code
     * @param message          error_message
     * @param pcSessionId      pc_session_id
     * @param streamDirection  stream_direction
     */
    public static void reportSubscribe(int code, String message, String pcSessionId, String streamId, String streamUserId, String streamDirection, long elapse) {
        // Builds the same fields as reportPublish below, and only the event differs. Changing one
        // without the other makes subscribe and publish reports carry different keys.
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", code);
            data.put("message", message);
            data.put("signaling_server", signalingServer);
            data.put("pc_session_id", pcSessionId);
            data.put("stream_id", streamId);
            data.put("stream_user_id", streamUserId);
            data.put("stream_direction", streamDirection);
            data.put("elapse", elapse);
            send(EVENT.RTC_SUBSCRIBE, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build signaling error", e);
        }
    }

    /**
     * publish
     *
     * @param code         error_code
     * @param message      error_message
     * @param streamUserId streamUserId
     * @param streamId     streamId
     */
    public static void reportPublish(int code, String message, String pcSessionId, String streamId, String streamUserId, String streamDirection, long elapse) {
        // Same payload as reportSubscribe, with RTC_PUBLISH as the event.
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", code);
            data.put("message", message);
            data.put("signaling_server", signalingServer);
            data.put("pc_session_id", pcSessionId);
            data.put("stream_id", streamId);
            data.put("stream_user_id", streamUserId);
            data.put("stream_direction", streamDirection);
            data.put("elapse", elapse);
            send(EVENT.RTC_PUBLISH, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build signaling error", e);
        }
    }

    /**
     * create media
     *
     * @param code      error_code
     * @param message   error_message
     * @param mediaType mediaType
     * @param elapse    elapse
     */
    public static void reportCreateMedia(int code, String message, String mediaType, long elapse) {
        // Only four fields. The media type string is put as given and is not checked against any
        // list.
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", code);
            data.put("message", message);
            data.put("media_type", mediaType);
            data.put("elapse", elapse);
            send(EVENT.RTC_CREATE_MEDIA, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build signaling error", e);
        }
    }

    /**
     * reconnect
     *
     * @param code            error_code
     * @param message         error_message
     * @param reconnectId     reconnect_id
     * @param reconnectType   reconnect_type
     * @param pcSessionId     pc_session_id
     * @param streamUserId    streamUserId
     * @param streamId        streamId
     */
    public static void reportReconnect(int code, String message, String pcSessionId, String reconnectId, String reconnectType, String streamId, String streamUserId) {
        // Null reconnect id, type and PC session id become empty strings, while stream id and user
        // id are put as given.
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", code);
            data.put("message", message);
            data.put("stream_id", streamId);
            data.put("stream_user_id", streamUserId);
            data.put("reconnect_id", reconnectId == null ? "" : reconnectId);
            data.put("reconnect_type", reconnectType == null ? "" : reconnectType);
            data.put("pc_session_id", pcSessionId == null ? "" : pcSessionId);
            send(EVENT.RTC_RECONNECT, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build signaling error", e);
        }
    }

    /**
     * reconnected
     *
     * @param code            error_code
     * @param message         error_message
     * @param reconnectId     reconnect_id
     * @param reconnectType   reconnect_type
     * @param streamUserId    streamUserId
     * @param streamId        streamId
     * @param pcSessionId     pc_session_id
     * @param elapse          elapse
     */
    public static void reportReconnected(int code, String message, String pcSessionId, String reconnectId, String reconnectType, String streamId, String streamUserId, long elapse) {
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", code);
            data.put("message", message);
            data.put("stream_id", streamId);
            data.put("stream_user_id", streamUserId);
            data.put("reconnect_id", reconnectId == null ? "" : reconnectId);
            data.put("reconnect_type", reconnectType == null ? "" : reconnectType);
            data.put("pc_session_id", pcSessionId == null ? "" : pcSessionId);
            // Same fields as reportReconnect, plus elapse.
            data.put("elapse", elapse);
            send(EVENT.RTC_RECONNECTED, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build signaling error", e);
        }
    }

    /**
     * firstRemoteVideoRender
     *
     * @param elapse          elapse
     * @param streamUserId    streamUserId
     * @param streamId        streamId
     * @param pcSessionId     pc_session_id
     */
    public static void reportFirstRemoteVideoRender(long elapse, String pcSessionId, String streamId, String streamUserId) {
        // No error code or message; only the PC session, stream identity and elapse are sent.
        try {
            JSONObject data = new JSONObject();
            data.put("pc_session_id", pcSessionId);
            data.put("stream_id", streamId);
            data.put("stream_user_id", streamUserId);
            data.put("elapse", elapse);
            send(EVENT.FIRST_REMOTE_VIDEO_RENDER, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build render first remote video", e);
        }
    }

    /**
     * firstRemoteAudioRender
     *
     * @param elapse          elapse
     * @param streamUserId    streamUserId
     * @param streamId        streamId
     * @param pcSessionId     pc_session_id
     */
    public static void reportFirstRemoteAudioRender(long elapse, String pcSessionId, String streamId, String streamUserId) {
        // Same fields as reportFirstRemoteVideoRender, under the audio event.
        try {
            JSONObject data = new JSONObject();
            data.put("pc_session_id", pcSessionId);
            data.put("elapse", elapse);
            data.put("stream_id", streamId);
            data.put("stream_user_id", streamUserId);
            send(EVENT.FIRST_REMOTE_AUDIO_RENDER, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build render first remote video", e);
        }
    }

    /**
     * createOffer
     *
     * @param errorCode       error_code
     * @param message         error_message
     * @param elapse          elapse
     * @param pcSessionId     pc_session_id
     * @param streamId        streamId
     * @param streamUserId    streamUserId
     * @param streamDirection stream_direction
     */
    public static void reportCreateOffer(int errorCode, String message, String pcSessionId, String streamId, String streamUserId, String streamDirection, long elapse) {
        // A null message becomes an empty string. The PC session id, stream ids and direction are
        // put as given, so this report shares its identifying keys with the answer, description
        // and ICE reports below.
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            data.put("elapse", elapse);
            data.put("pc_session_id", pcSessionId);
            data.put("stream_id", streamId);
            data.put("stream_user_id", streamUserId);
            data.put("stream_direction", streamDirection);
            send(EVENT.RTC_CREATE_OFFER, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build create offer event failed", e);
        }
    }

    /**
     * RecvAnswer
     *
     * @param errorCode       error_code
     * @param message         error_message
     * @param streamId        streamId
     * @param streamUserId    streamUserId
     * @param elapse          elapse
     * @param pcSessionId     pc_session_id
     * @param streamDirection stream_direction
     */
    public static void reportRecvAnswer(int errorCode, String message, String pcSessionId, String streamId, String streamUserId, String streamDirection, long elapse, boolean isLocal) {
        // Like reportCreateOffer, plus is_local: 1 for true, 0 for false.
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            data.put("elapse", elapse);
            data.put("stream_id", streamId);
            data.put("stream_user_id", streamUserId);
            data.put("pc_session_id", pcSessionId);
            data.put("stream_direction", streamDirection);
            data.put("is_local", isLocal ? 1 : 0);
            send(EVENT.RTC_RECV_ANSWER, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build create offer event failed", e);
        }
    }

    /**
     * offer and answer
     *
     * @param errorCode       error_code
     * @param message         error_message
     * @param elapse          elapse
     * @param streamId        streamId
     * @param pcSessionId     pc_session_id
     * @param streamUserId    streamUserId
     * @param streamDirection stream_direction
     */
    public static void reportOfferAndAnswer(int errorCode, String message, String pcSessionId, String streamId, String streamUserId, String streamDirection, long elapse, boolean isLocal) {
        // Same payload as reportSetDescription below; only the event differs.
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            data.put("elapse", elapse);
            data.put("pc_session_id", pcSessionId);
            data.put("is_local", isLocal ? 1 : 0);
            data.put("stream_id", streamId);
            data.put("stream_direction", streamDirection);
            data.put("stream_user_id", streamUserId);
            send(EVENT.RTC_OFFER_AND_ANSWER, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build create offer event failed", e);
        }
    }

    /**
     * set desc
     *
     * @param errorCode       error_code
     * @param message         error_message
     * @param elapse          elapse
     * @param pcSessionId     pc_session_id
     * @param streamId        streamId
     * @param streamUserId    streamUserId
     * @param streamDirection stream_direction
     */
    public static void reportSetDescription(int errorCode, String message, String pcSessionId, String streamId, String streamUserId, String streamDirection, long elapse, boolean isLocal) {
        // Same fields as reportOfferAndAnswer, with is_local as 1 or 0.
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            data.put("elapse", elapse);
            data.put("pc_session_id", pcSessionId);
            data.put("is_local", isLocal ? 1 : 0);
            data.put("stream_id", streamId);
            data.put("stream_direction", streamDirection);
            data.put("stream_user_id", streamUserId);
            send(EVENT.RTC_SET_DESCRIPTION, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build set description success failed", e);
        }
    }

    /**
     * onIceCandidate
     *
     * @param errorCode       error_code
     * @param message         error_message
     * @param elapse          elapse
     * @param pcSessionId     pc_session_id
     * @param streamId        streamId
     * @param streamUserId    streamUserId
     * @param streamDirection stream_direction
     */
    public static void reportIce(int errorCode, String message, String pcSessionId, String streamId, String streamUserId, String streamDirection, long elapse) {
        // Same fields as reportCreateOffer, under the ICE event.
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            data.put("elapse", elapse);
            data.put("stream_id", streamId);
            data.put("stream_user_id", streamUserId);
            data.put("pc_session_id", pcSessionId);
            data.put("stream_direction", streamDirection);
            send(EVENT.RTC_ICE, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build set description success failed", e);
        }
    }

    /**
     * ice state
     *
     * @param errorCode       error_code
     * @param message         error_message
     * @param iceState        ice_state
     * @param elapse          elapse
     * @param pcSessionId     pc_session_id
     * @param streamId        streamId
     * @param streamUserId    streamUserId
     * @param streamDirection stream_direction
     */
    public static void reportIceState(int errorCode, String message, String pcSessionId, String iceState, String streamId, String streamUserId, String streamDirection, long elapse) {
        // Check the parameter order when calling: pcSessionId comes before iceState, unlike the
        // order the fields are written here.
        try {
            JSONObject data = new JSONObject();
            data.put("ice_state", iceState);
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            data.put("elapse", elapse);
            data.put("stream_id", streamId);
            data.put("stream_user_id", streamUserId);
            data.put("pc_session_id", pcSessionId);
            data.put("stream_direction", streamDirection);
            send(EVENT.RTC_ICE_STATE, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build set description success failed", e);
        }
    }

    public static void reportStreamStatistics(JSONObject data) {
        // The caller's JSONObject is sent as is, so send adds the shared fields into that same
        // object and the caller sees them afterwards. A null data is dropped by send.
        send(EVENT.RTC_STREAM_STATISTICS, data);
    }

    public static void reportDeviceStatistics(int cpuUsage, int memoryTotal, int memoryUsage) {
        try {
            // CPU and memory values are put as given. The four Build strings describe the device
            // this process runs on.
            JSONObject data = new JSONObject();
            data.put("cpu_usage", cpuUsage);
            data.put("memory_total", memoryTotal);
            data.put("memory_usage", memoryUsage);
            data.put("rtc_device_manufacturer", Build.MANUFACTURER);
            data.put("rtc_device_model", Build.MODEL);
            data.put("rtc_device_product", Build.PRODUCT);
            data.put("rtc_device_device", Build.DEVICE);
            send(EVENT.RTC_DEVICE_STATISTICS, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build render first remote video", e);
        }
    }

    public static void reportError(int errorCode, String message) {
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            // Equal messages always yield the same 32-character hash. A null message gets md5's
            // fixed placeholder, while message itself becomes an empty string.
            data.put("error_hashcode", md5(message));
            data.put("message", message == null ? "" : message);
            send(EVENT.RTC_ERROR, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build render first remote video", e);
        }
    }

    /**
     * Only a code and a message; a null message becomes an empty string.
     */
    public static void reportPermission(int errorCode, String message) {
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            send(EVENT.RTC_PERMISSION, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build permission error", e);
        }
    }

    /**
     * elapse is an int here, where the other reporters take a long.
     */
    public static void reportGetConfig(int errorCode, String message, int elapse, String host) {
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            data.put("elapse", elapse);
            data.put("host", host);
            send(EVENT.RTC_GET_CONFIG, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build permission error", e);
        }
    }

    /**
     * Same two fields as reportPermission, under the library error event.
     */
    public static void reportSdkLibraryError(int errorCode, String message) {
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            send(EVENT.RTC_SDK_LIBRARY_ERROR, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build permission error", e);
        }
    }

    /**
     * framerate is put as given, and external goes out as 1 or 0.
     */
    public static void reportVideoCapture(int errorCode, String message, int framerate, boolean external) {
        try {
            JSONObject data = new JSONObject();
            data.put("error_code", errorCode);
            data.put("message", message == null ? "" : message);
            data.put("framerate", framerate);
            data.put("external", external ? 1 : 0);
            send(EVENT.RTC_VIDEO_CAPTURE, data);
        } catch (JSONException e) {
            LogUtil.info(512, "build permission error", e);
        }
    }

    /**
     * Adds the common fields to appendData in place, not to a copy, then logs and delivers it. A
     * null event or null data returns before any field or id is touched.
     */
    private static void send(EVENT event, JSONObject appendData) {
        if (event == null || appendData == null) {
            return;
        }

        try {
            // Later puts overwrite keys of the same name, so a caller's own event_key, room_id,
            // time or report_id is replaced here.
            appendData.put("event_key", event);
            appendData.put("rtc_app_id", appId);
            // Fixed build identifiers, written into each report that send builds.
            appendData.put("rtc_sdk_version", "1.15.3");
            appendData.put("rtc_sdk_git_commit", "d40a793108b3cf9cc1e3f3b4175a2c01bb45d14b");
            appendData.put("rtc_webrtc_git_commit", "67ff7a2c59");

            appendData.put("project_key", "RtcEngine");
            appendData.put("product_line", "rtc");
            appendData.put("report_version", 5);
            appendData.put("room_id", roomId == null ? "" : roomId);
            appendData.put("user_id", userId == null ? "" : userId);
            appendData.put("session_id", sessionId == null ? "" : sessionId);
            // time is when send ran, not when the event happened, so a report built late carries
            // the later time.
            long time = System.currentTimeMillis();
            appendData.put("time", time);
            // The id is taken last, so a JSONException in the puts above returns before consuming
            // one.
            long reportId = reportIdCounter.incrementAndGet();
            appendData.put("report_id", reportId);
        } catch (JSONException e) {
            LogUtil.warn(512, "unable to report statistics", e);
            // A report that fails here is neither logged in debug mode nor handed to the handler.
            return;
        }

        if (debug) {
            // Logs event.name(), the upper-case constant, not the lower-case form from
            // EVENT.toString.
            LogUtil.info(512, String.format("Event:%s report:%s", event.name(), appendData));
        }

        // Looked up on every send; with no handler registered, the report is built and then
        // dropped.
        IRtcEngineEventHandler handler = RtcEngineImpl.getEventHandler();
        if (handler != null) {
            handler.onLogReport("live_webrtc_monitor_log", appendData);
        }
    }

    /**
     * One constant per report kind; send stores the constant under event_key.
     */
    public enum EVENT {
        RTC_SDK_API_CALL,
        RTC_SDK_CALLBACK,
        RTC_JOIN_ROOM,
        RTC_LEAVE_ROOM,
        RTC_GET_ROOM,
        RTC_TRANSPORT_EXT,
        RTC_WEBSOCKET,
        RTC_SIGNALING,
        RTC_CREATE_MEDIA,
        RTC_PUBLISH,
        RTC_SUBSCRIBE,
        RTC_CREATE_OFFER,
        RTC_RECV_ANSWER,
        RTC_OFFER_AND_ANSWER,
        RTC_ICE,
        RTC_ICE_STATE,
        RTC_SET_DESCRIPTION,
        FIRST_REMOTE_VIDEO_RENDER,
        FIRST_REMOTE_AUDIO_RENDER,
        RTC_DEVICE_STATISTICS,
        RTC_STREAM_STATISTICS,
        RTC_RECONNECT,
        RTC_RECONNECTED,
        RTC_ERROR,
        RTC_PERMISSION,
        RTC_GET_CONFIG,
        RTC_SDK_LIBRARY_ERROR,
        RTC_VIDEO_CAPTURE,
        RTC_RATE;

        @Override
        public String toString() {
            // For example, RTC_JOIN_ROOM becomes rtc_join_room.
            return name().toLowerCase();
        }
    }

    /**
     * 构建通用参数
     */
    public static JSONObject buildCommonParams(String deviceId, String appId, String versionName) throws JSONException {
        // Builds a new object separate from send's fields, using the caller's device id, app id
        // and version. The appId parameter is used, not the static field. OS, platform, channel
        // and SDK version are fixed, and sdk_int is the Android API level.
        JSONObject common = new JSONObject();
        common.put("aid", appId);
        common.put("os", "Android");
        common.put("device_id", deviceId);
        common.put("device_platform", "android");
        common.put("app_version", versionName);
        common.put("channel", "local_test");
        common.put("sdk_version", "1.15.3");
        common.put("sdk_int", Build.VERSION.SDK_INT);
        return common;
    }

    /**
     * Returns the MD5 digest of the string's bytes, in the platform default charset, as 32
     * lower-case hex characters.
     */
    private static String md5(String err) {
        if (err == null) {
            // Fixed placeholder for null input, different from the one returned when MD5 is
            // unavailable.
            return "00000000000000000000000000000000";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(err.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masks the signed byte to 0..255. For example, -1 becomes 255 and prints as ff
                // rather than ffffffff.
                int v = b & 0xFF;
                String hex = Integer.toHexString(v);
                // toHexString drops leading zeros, so 10 would print as a. Padding to 0a keeps two
                // characters per byte, and 32 for the 16-byte digest.
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm is logged and answered with a second fixed placeholder, so
            // reportError still sends.
            LogUtil.info(1, "getMD5 no such algorithm exception", e);
            return "00000000000000000000000000000001";
        }
    }
}
