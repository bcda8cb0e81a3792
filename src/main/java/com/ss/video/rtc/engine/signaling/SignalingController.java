/*
 * Keeps the client's signaling socket and room session. connect() runs connectToServer on
 * ThreadPool. connectToServer picks the address and transport factories from configuration and the
 * vendor type, then creates the socket with IO.a and binds the listeners. A failed attempt is
 * retried a second later. Join, leave and reconnect requests become SignalingMessage events posted
 * through EventDispatcher. send() subscribes to those and either emits them with an ack or queues
 * them while the socket is not ready. Incoming server events are filtered by the current sessionId
 * and turned into typed events. Shared state is changed from ThreadPool tasks, and socket
 * callbacks hand off to ThreadPool first.
 */
package com.ss.video.rtc.engine.signaling;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import bytesocketio.io.socket.client.Ack;
import bytesocketio.io.socket.client.IO;
import bytesocketio.io.socket.client.Socket;
import bytesocketio.io.socket.emitter.Emitter;
import bytesocketio.io.socket.engineio.client.Transport;
import bytesocketio.io.socket.engineio.client.protocolfactorys.CallImpl;
import bytesocketio.io.socket.engineio.client.protocolfactorys.WebSocketImpl;

import com.ss.video.rtc.engine.configure.ConfigureManager;
import com.ss.video.rtc.engine.configure.Domain;
import com.ss.video.rtc.engine.configure.WebSocketVendorType;
import com.ss.video.rtc.engine.event.EventDispatcher;
import com.ss.video.rtc.engine.event.engine.JoinChannelEvent;
import com.ss.video.rtc.engine.event.engine.LeaveChannelEvent;
import com.ss.video.rtc.engine.event.signaling.JoinRoomErrorEvent;
import com.ss.video.rtc.engine.event.signaling.JoinRoomSuccessEvent;
import com.ss.video.rtc.engine.event.signaling.LeaveRoomSuccessEvent;
import com.ss.video.rtc.engine.event.signaling.OnAddStreamEvent;
import com.ss.video.rtc.engine.event.signaling.OnCustomMessageEvent;
import com.ss.video.rtc.engine.event.signaling.OnRemoveStreamEvent;
import com.ss.video.rtc.engine.event.signaling.OnUpdateStreamAttributesEvent;
import com.ss.video.rtc.engine.event.signaling.OnUpdateUserAttributesEvent;
import com.ss.video.rtc.engine.event.signaling.SignalingMessageRelayEvent;
import com.ss.video.rtc.engine.event.signaling.StreamFailedEvent;
import com.ss.video.rtc.engine.event.signaling.UserConnectionEvent;
import com.ss.video.rtc.engine.event.signaling.UserDisconnectionEvent;
import com.ss.video.rtc.engine.event.socket.ConnectInterruptEvent;
import com.ss.video.rtc.engine.event.socket.ConnectLostEvent;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.engine.net.CronetCallImpl;
import com.ss.video.rtc.engine.net.CronetClientWrapper;
import com.ss.video.rtc.engine.net.CronetWebSocketImpl;
import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.DeviceUtils;
import com.ss.video.rtc.engine.utils.ExceptionUtils;
import com.ss.video.rtc.engine.utils.LogUtil;
import com.ss.video.rtc.engine.utils.ThreadPool;
import com.ttnet.org.chromium.net.TTAppInfoProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds at most one socket. Every public method and event handler logs at most, then
 * hands its work to ThreadPool instead of acting on the caller's thread.
 */
public class SignalingController {

    /**
     * One hour, or 3,600,000 ms. flushPendingMessages discards any buffered message whose time is
     * further back than this.
     */
    private static final long bufferExpireMillis = TimeUnit.HOURS.toMillis(1);

    /**
     * IDLE until handleJoinChannel runs. IN_ROOM from then until resetSession. A successful
     * JoinRoomAck also sets IN_ROOM. The connect, reconnecting, reconnect_failed and
     * userConnection handlers behave differently in IN_ROOM.
     */
    enum STATE {IDLE, IN_ROOM}

    /**
     * Replaced on every connectToServer call and nulled by closeSocket. While it is null,
     * sendMessage drops outgoing messages instead of buffering them.
     */
    private Socket socket;
    /**
     * Address plus configured path of the latest connect attempt, also handed to StatisticsReport.
     */
    private String serverUrl;
    /**
     * Sent as Authorization in the join, reconnected and leave requests. Cleared by resetSession.
     */
    private String authToken;

    String roomId;//加入房间前不知道id, 在joinchanelevent中赋值
    String userId;//加入房间前不知道id, 在joinchanelevent中赋值
    /**
     * A new UUID is made on each reconnecting event. The reconnect listener reports with whichever
     * id was generated last, which ties the two reports together.
     */
    String reconnectId = null;
    STATE state = STATE.IDLE;
    private boolean enableVideo = true;//是否enable video
    private boolean enableAudio = true;//是否enable audio
    /**
     * Read only by buildJoinRequest together with channelProfile. clientRole 2 with channelProfile
     * 1 is the one pair that yields silentUser.
     */
    private int clientRole = 1;
    private int channelProfile = 0;
    /**
     * 用于session检查，在joinchanelevent中赋值
     */
    String sessionId = null;

    /**
     * 记录连接时间，用于统计连接信号服务器的用时
     */
    long connectingTime = 0;

    /**
     * Set only on reconnect attempt 1, so the reconnect report measures from the first attempt of
     * a cycle. A value of 0 means no start was recorded and yields a reported time of 0.
     */
    long reconnectStartTime = 0;

    private String mediaServerAddr = null;

    private String userAgentIp = null;

    /**
     * A new UUID is made each time reconnect_failed triggers a fresh connectToServer(0).
     */
    String retryId = null;

    /**
     * Set by the reconnecting listener and cleared only by resetSession. While true, connect
     * events skip the latency report and send a reconnected request after flushing.
     */
    boolean reconnecting;

    /**
     * True from handleJoinChannel until the first successful join ack. This makes reportJoinRoom
     * fire once per join even when later reconnected acks also succeed.
     */
    private boolean joinPending = false;

    private LiveTranscoding transcoding = null;
    private boolean transcodeStarted = false;
    /**
     * socket未连接时缓存待发送的消息，连接后检查session并重发
     */
    private Queue<SignalingMessage> pendingMessages = new LinkedList<>();

    /**
     * Returns at once. The attempt runs on ThreadPool, which connectToServer requires, and starts
     * with attempt count 0.
     */
    public void connect() {
        ThreadPool.execute(()->{
            LogUtil.info(4, "connect server...");
            long start_req_cfg = System.currentTimeMillis();
            long req_cfg_time = System.currentTimeMillis() - start_req_cfg;
            LogUtil.info(4, "request configure success. use time:" + req_cfg_time);
            connectToServer(0);
        });
    }

    private void initCronet() {
        // Creates the shared client only when none exists and the configuration asks for it, so
        // repeated connect attempts initialise it once. getAppInfo builds a fresh AppInfo from
        // ConfigureManager's device and app ids on each call.
        if (CronetClientWrapper.getClient() == null && ConfigureManager.getInstance().isNeedInitTtnet()) {
            CronetClientWrapper.initClient(ConfigureManager.getInstance().context, true, false, false, false, "bytertc", AsyncTask.THREAD_POOL_EXECUTOR, new TTAppInfoProvider() {
                @Override
                public AppInfo getAppInfo() {
                    AppInfo info = new AppInfo();
                    info.setDeviceId(ConfigureManager.getInstance().deviceId);
                    info.setAppId(ConfigureManager.getInstance().appId);
                    info.setHostFirst("host-one.example");
                    info.setHostSecond("host-two.example");
                    info.setHostThird("host-three.example");
                    info.setDomainBase("api-base.example");
                    info.setIsMainProcess("1");
                    return info;
                }
            });
        }
    }
    // ONLY called from ThreadPool
    final void connectToServer(int attempts) {
        // Any earlier socket is passed to c() and released before a new one is made, so the
        // controller references one socket at a time.
        if (socket!=null)
        {
            socket.c();
            socket = null;
        }
        LogUtil.info(4, "try to connect to signaling server, attempts:"+attempts);
        String schema = "http";
        String serverAddr = "";
        boolean useCronet = false;
        // Host, path and the secure flag come from the configured Domain. The secure flag chooses
        // https over http in every branch except QUIC, which uses a fixed address.
        Domain domainConfig = ConfigureManager.getInstance().getConfigure().domain;
        boolean secure = domainConfig.secure;
        String signalingHost = domainConfig.host;


        //根据类型，初始化不同的url和vendor
        initCronet();
        WebSocketVendorType vendorType = ConfigureManager.getInstance().getVendorType();
        if (vendorType == WebSocketVendorType.WS_OVER_TCP_OKHTTP) {
            schema = secure ? "https" : "http";
            serverAddr = String.format("%s://%s", schema, signalingHost);
        } else if (vendorType == WebSocketVendorType.WS_OVER_TCP_TTNET) {
            useCronet = true;
            schema = secure ? "https" : "http";
            serverAddr = String.format("%s://%s", schema, signalingHost);
            IO.a(new CronetWebSocketImpl.WebSocketFactoryImpl());
        } else if (vendorType == WebSocketVendorType.WS_OVER_QUIC_TTNET) {
            // Both the address and signalingHost are replaced here. The configured host and secure
            // flag therefore have no effect, and the fixed host becomes the DNS lookup key and the
            // transport host.
            useCronet = true;
            serverAddr = "https://media-relay.example";
            signalingHost = "media-relay.example";
            IO.a(new CronetWebSocketImpl.WebSocketFactoryImpl());
        } else {
            LogUtil.warn(4, "not should be here!!!");
            schema = secure ? "https" : "http";
            serverAddr = String.format("%s://%s", schema, signalingHost);
        }

        String path = domainConfig.path;
        // serverUrl includes the path, but the socket is created from serverAddr alone and
        // receives the path through the options.
        serverUrl = serverAddr + path;
        StatisticsReport.setSignalingServer(serverUrl);
        try {
            socket = IO.a(serverAddr, buildSocketOptions(secure, signalingHost, path, useCronet));
            // Listeners are bound on each new instance because every attempt creates a fresh
            // socket. The listener objects themselves are fields and are reused across attempts.
            bindConnectionListeners(socket);
            bindSignalingListeners(socket);

            LogUtil.info(4, "connect to server:" + serverUrl);
            socket.b();
        } catch (Exception e) {
            // Any exception while creating, binding or starting is reported with code 8359998 and
            // retried after one second with attempts+1. attempts only feeds the log line and the
            // next retry's count.
            LogUtil.info(4, "connect to signaling server error", e);
            StatisticsReport.reportWebsocket(8359998, Log.getStackTraceString(e), "create_error", 0, 0, state == STATE.IN_ROOM);
            ThreadPool.schedule(() -> connectToServer(attempts + 1), 1, TimeUnit.SECONDS);
        }
    }

    /**
     * Builds options from the connect parameters plus the DNS host map in ConfigureManager. state
     * is read only for the statistics flag.
     */
    private IO.Options buildSocketOptions(boolean secure, String signalingHost, String path, boolean useCronet) {
        IO.Options options = new IO.Options();
        options.t = secure;
        options.a = false;
        options.c = true;

        /**
         * Socket.io重连10次，重连失败后做上层的重连
         */
        options.d = 10;
        options.f = 2000;/*ms*/

        options.k = new String[]{"websocket"}; //先直接websocket连接
        options.r = path;   // path

        // Starts empty. The only entry ever added is the websocket transport options, inside the
        // DNS branch below.
        options.p = new HashMap();

        // 如果有httpdns解析的ip地址，则使用第一个ip地址
        Transport.Options opt1 =new Transport.Options();  //引擎配置
        opt1.y =new HashMap();
        opt1.r = path; //设置传输层的path
        opt1.q = signalingHost; // hostname ,这里主要是设置后续传输的host 域名

        opt1.v = 443; // port
        opt1.B= null; // callFactory
        opt1.A = null; // webSocketFactory
        // The call and WebSocket factories follow useCronet, so the transport matches the vendor
        // branch chosen in connectToServer.
        if (useCronet) {
            opt1.B = new CronetCallImpl.CronetCallFactoryImpl();
            opt1.A = new CronetWebSocketImpl.WebSocketFactoryImpl();
        } else {
            opt1.B = new CallImpl.CallFactoryImpl();
            opt1.A = new WebSocketImpl.WebSocketFactoryImpl();
        }
        //其余默认值，需要仔细check一下，是否都必须使用
        opt1.t = true;
        opt1.w = -1;
        opt1.u = false;
        opt1.s = "t";

        // Looked up by signalingHost, which for QUIC is the fixed relay host. Only the first
        // address of the list is used. A missing key and an empty list are treated alike.
        List<String> dnsList = (List<String>) ConfigureManager.getInstance().getDnsHosts().get(signalingHost);

        //1.httpdns 解析ip地址的优先级高，最后再使用域名进行连接socket
        if(dnsList !=null && dnsList.size()>0){
            ((Map<String,String>)opt1.y).put(signalingHost,dnsList.get(0));  //后续创建socket时候，会使用httpdns解析的ip地址，而不使用signalingHost域名
            options.p.put("websocket",opt1); //map 中多个key，比如polling和websocket 因为可能先polling,然后再websocket
            StatisticsReport.reportWebsocket(0, signalingHost + " : " + dnsList.get(0), "ws_set_httpdns", 0, 0, state == STATE.IN_ROOM);
        }
        return options;
    }

    /**
     * Lifecycle events go to SocketListener instances, which log and report them and run
     * onSocketEvent on ThreadPool. connect_error, disconnect and error get only that default
     * handling.
     */
    private void bindConnectionListeners(Socket socket)
    {
        socket.a("connecting", connectingListener);
        socket.a("connect", connectListener); //添加listener，
        socket.a("connect_error", connectErrorListener);
        socket.a("disconnect", disconnectListener);
        socket.a("reconnecting", reconnectingListener);
        socket.a("reconnect", reconnectListener);

        socket.a("reconnect_failed", reconnectFailedListener);
        socket.a("error", errorListener);
    }

    /**
     * Each server event name maps to a SignalingListener, which drops payloads from other sessions
     * before any parsing.
     */
    private void bindSignalingListeners(Socket socket) {
        socket.a("onAddStream", addStreamListener);
        socket.a("onRemoveStream", removeStreamListener);
        socket.a("signalingMessageRelay", signalingRelayListener);
        socket.a("onBandwidthAlert", bandwidthAlertListener);
        socket.a("onUpdateStreamAttributes", updateStreamAttributesListener);
        socket.a("streamFailed", streamFailedListener);
        socket.a("userConnection", userConnectionListener);
        socket.a("userDisconnection", userDisconnectionListener);
        socket.a("onCustomMessage", customMessageListener);
        socket.a("onUpdateUserAttributes", updateUserAttributesListener);
    }

    /**
     * Closes and clears the session on ThreadPool without sending leaveRoom. pendingMessages keeps
     * its entries, but those from the old session fail the session check at the next flush.
     */
    public void disconnect() {
        ThreadPool.execute(this::closeSocket);
    }

    private void closeSocket() {
        if (socket != null) {
            socket.c();
            socket = null;
        }
        resetSession();
    }

    /////////////////////////////////////////
    //          公共方法                    //
    /////////////////////////////////////////
    @Subscribe
    public void onJoinChannel(JoinChannelEvent event) {
        // A join while not IDLE first sends leaveRoom for the old session. That call also resets
        // it, so the new join starts from a cleared session.
        ThreadPool.execute(()->{
            if (state != STATE.IDLE) {
                LogUtil.warn(4, "Signaling state:" + state + " when join channel");
                sendLeaveRoom();
            }
            LogUtil.info(4, "onJoinChannel:" + event);
            handleJoinChannel(event);
        });
    }

    @Subscribe
    public void onLeaveChannel(LeaveChannelEvent event) {
        // Always sends leaveRoom, even when already IDLE. The request is built from the current
        // sessionId and token, which are null after a reset.
        ThreadPool.execute(()->{
            LogUtil.info(4, "onLeaveChannel:" + event);
            sendLeaveRoom();
        });
    }

    /**
     * Subscriber for SignalingMessage events, the type this class posts for joinRoom, reconnected,
     * leaveRoom and flushed buffered messages. Only logging happens on the caller's thread.
     */
    @Subscribe
    public void send(SignalingMessage message) {
        LogUtil.info(4, "send message:" + message);
        ThreadPool.execute(()-> sendMessage(message));
    }

    /**
     * The order of checks matters. A null socket drops the message outright. Every message that
     * gets past that check is reported as a call, and only then does d() decide between buffering
     * and emitting.
     */
    private void sendMessage(SignalingMessage message) {
        if (socket == null) {
            LogUtil.warn(4, "send message but socket is null. message:" + message);
            return;
        }
        String signaling = message.signaling;
        LogUtil.info(4, String.format("send event:%s message:%s", signaling, message));
        StatisticsReport.reportSignaling(0, message.toString(), String.format("call-%s", signaling),
                message.type != null ? message.type.name() : null, message.streamId, message.streamUser, 0);
        // Taken before emitting so the ack's timeCost covers the whole round trip.
        long sendTime = System.currentTimeMillis();
        // When d() returns false the message sits in pendingMessages. Only a connect event while
        // IN_ROOM flushes it.
        if (!socket.d()) {
            //先缓存消息发送，设置一个有效期，
            LogUtil.info(4, "websocket is not connected when send, add to buffer. msg:" + message);
            pendingMessages.add(message);
            return;
        }
        // Sends the payload with an ack callback. A reply counts only if its first argument is a
        // JSONObject, whose code field decides success.
        socket.a(signaling, new Object[]{message.message, (Ack) os -> {
            LogUtil.info(8, String.format("Event:%s Args:%s", signaling, Arrays.toString(os)));
            long timeCost = System.currentTimeMillis() - sendTime;
            // A missing or non-JSON reply is reported as failure 8361001, and the message's own
            // ack is never called.
            if (os == null || os.length == 0 || !(os[0] instanceof JSONObject)) {
                //失败统计上报
                StatisticsReport.reportSignaling(8361001, null, signaling,
                        message.type == null ? null : message.type.name(), message.streamId, message.streamUser, timeCost);
                return;
            }
            JSONObject acked = (JSONObject) os[0];
            //成功统计上报
            int ret = acked.optInt("code");
            String messageDesc = acked.optString("message");
            // Code 200 counts as success in statistics. Any other code is reported as 8360000 plus
            // the code, so 404 becomes 8360404. The ack still runs for error codes, so JoinRoomAck
            // sees them.
            if (ret == 200) {
                //成功上报
                StatisticsReport.reportSignaling(0, messageDesc, signaling,
                        message.type == null ? null : message.type.name(), message.streamId, message.streamUser, timeCost);
            } else {
                //失败上报
                StatisticsReport.reportSignaling(8360000 + ret, messageDesc, signaling,
                        message.type == null ? null : message.type.name(), message.streamId, message.streamUser, timeCost);
            }
            //在另一个线程中执行操作
            ThreadPool.execute(() -> {
                // Handed to ThreadPool so ack handlers such as JoinRoomAck change controller state
                // on ThreadPool rather than on the socket's callback thread.
                if (message.ack != null) {
                    message.ack.onAck(message.signaling, acked);
                }
            });
        }});
    }

    /**
     * Stores the identity from the event and switches to IN_ROOM before the server confirms. From
     * then on userConnection events and buffered messages are accepted. The fields must be set
     * before buildJoinRequest, which reads them.
     */
    private void handleJoinChannel(JoinChannelEvent event) {
        joinPending = true;
        roomId = event.room;
        userId = event.user;
        authToken = event.token;
        sessionId = event.session;
        state = STATE.IN_ROOM;
        JSONObject requestObject;
        try {
            requestObject = buildJoinRequest();
        } catch (JSONException e) {
            LogUtil.info(4, "failed to build join room request", e);
            //失败退出
            EventDispatcher.post(JoinRoomErrorEvent.builder()
                    .errorCode(1001)
                    .errorMessage(ExceptionUtils.toMessage(e))
                    .roomId(roomId)
                    .sessionId(sessionId).build());
            return;
        }
        // The first send uses retry count 0.
        sendJoinRoom(requestObject, 0);
    }

    /**
     * Returns to IDLE and clears the identity and the reconnecting flag. closeSocket and
     * sendLeaveRoom are its only callers.
     */
    private void resetSession() {
        joinPending = false;
        state = STATE.IDLE;
        roomId = null;
        userId = null;
        authToken = null;
        sessionId = null;
        reconnecting = false;
    }

    private void sendJoinRoom(JSONObject requestObject, int errorType) {
        // errorType is the retry count carried through JoinRoomAck and JoinRoomErrorEvent. Counts
        // 0, 1 and 2 are sent, and reaching 3 posts error 1002 instead. Example: a 503 reply at
        // count 2 makes onJoinRoomError call this with 3, which stops. The 1002 event has no
        // token, so it is never retried.
        if (errorType >= 3) {
            LogUtil.warn(4, "join room  exceeds max retry times. retry:"+errorType+", max retry:"+ 3);
            EventDispatcher.post(JoinRoomErrorEvent.builder()
                    .errorCode(1002)
                    .errorMessage("expire retry times")
                    .roomId(roomId)
                    .sessionId(sessionId)
                    .extraData(requestObject)
                    .errorType(errorType).build());
            return;
        }
        // The message carries the current sessionId, so a buffered copy survives
        // flushPendingMessages only if the session is unchanged.
        EventDispatcher.post(SignalingMessage.builder()
                .setSession(sessionId)
                .setSignaling("joinRoom")
                .setMessage(requestObject)
                .setAck(new JoinRoomAck(requestObject, errorType)).build());
    }

    /**
     * Posts the leave and resets the session at once, without waiting for the server.
     * LeaveRoomSuccessEvent follows only if the reply's first argument is a JSONObject.
     */
    private void sendLeaveRoom() {
        JSONObject message;
        try {
            message = buildLeaveRequest();
        } catch (JSONException e) {
            // On a build failure the event posted is JoinRoomErrorEvent 1001, and the session is
            // not reset.
            LogUtil.info(4, "failed to build leave room request", e);
            //失败退出
            EventDispatcher.post(JoinRoomErrorEvent.builder()
                    .errorCode(1001)
                    .errorMessage(ExceptionUtils.toMessage(e))
                    .roomId(roomId)
                    .sessionId(sessionId).build());
            return;
        }
        SignalingMessage envelop = new SignalingMessage();
        envelop.signaling = "leaveRoom";
        envelop.message = message;
        // The ack uses roomId and sessionId as they were when the leave is sent, before
        // resetSession runs.
        final String leftRoomId = roomId;
        final String leftSessionId = sessionId;
        envelop.ack = (signaling, acked) -> EventDispatcher.post(new LeaveRoomSuccessEvent(leftRoomId, leftSessionId, System.currentTimeMillis()));
        EventDispatcher.post(envelop);
        // Runs after the post, so the request keeps the old sessionId and token while state is
        // already IDLE by the time any reply arrives.
        resetSession();
    }

    /**
     * Marks the start of a connection attempt. The connect listener subtracts it for the latency
     * report.
     */
    private SocketListener connectingListener = new SocketListener("connecting") {

        @Override
        void onSocketEvent(String name, Object... args) {

            connectingTime = System.currentTimeMillis();
        }
    };
    private SocketListener connectListener = new SocketListener("connect") {
        @Override
        void onSocketEvent(String name, Object... args) {
            // Only first-time connects report latency here. Reconnects are timed by the reconnect
            // listener from reconnectStartTime instead.
            if (!reconnecting) {
                StatisticsReport.reportWebsocket(
                        0,
                        null,
                        name,
                        0,
                        System.currentTimeMillis() - connectingTime,
                        state == STATE.IN_ROOM);
            }
            // Outside a room nothing is flushed and no reconnected request is sent, and buffered
            // messages stay queued.
            if (state != STATE.IN_ROOM) {
                return;
            }
            // Buffered messages are re-posted before the reconnected request is built and posted.
            flushPendingMessages();


            if (reconnecting) {// 如果需要重连，发送重连成功
                sendReconnected();
            }
            LogUtil.info(4, "send buffered message");

        }
    };
    private SocketListener connectErrorListener = new SocketListener("connect_error");

    private SocketListener disconnectListener = new SocketListener("disconnect");

    private SocketListener errorListener = new SocketListener("error");

    /**
     * Runs on ThreadPool through SocketListener, which satisfies connectToServer's threading rule.
     * Starts over at attempt 0 after posting ConnectLostEvent if in a room. reconnecting stays
     * true, so the next connect sends a reconnected request.
     */
    private SocketListener reconnectFailedListener =new SocketListener("reconnect_failed") {
        @Override
        void onSocketEvent(String name, Object... args) {
            if (state==STATE.IN_ROOM)
            {
               EventDispatcher.post(new ConnectLostEvent(roomId,sessionId));
            }
            retryId = UUID.randomUUID().toString();
            StatisticsReport.reportReconnect(8541004,
                    "retry getroom", null,
                    retryId, "networkChanged", null,userId);
            connectToServer(0);
        }
    };

    /**
     * Reports the time since the first reconnecting attempt, using the last reconnectId. Example:
     * a start at t=1000 ms and a reconnect at t=4500 ms report 3500 ms.
     */
    private SocketListener reconnectListener = new SocketListener("reconnect")
    {
        @Override
        void onSocketEvent(String name, Object... args) {
            long reconnectTime = reconnectStartTime > 0 ? System.currentTimeMillis() - reconnectStartTime : 0;
            StatisticsReport.reportWebsocket(
                    0,
                    Arrays.toString(args),
                    name,
                    0,
                    reconnectTime,
                    state == STATE.IN_ROOM);
            StatisticsReport.reportReconnected(
                    0,
                    Arrays.toString(args),
                    null,
                    reconnectId,
                    "websocket",
                    null,null, reconnectTime);
        }
    };

    /**
     * Each attempt gets a new reconnectId and a report. Only attempt 1 records the start time and
     * posts ConnectInterruptEvent, so the app hears one interruption per reconnect cycle.
     */
    private SocketListener reconnectingListener = new SocketListener("reconnecting")
    {
        @Override
        void onSocketEvent(String name, Object... args) {
            reconnectId = UUID.randomUUID().toString();
            StatisticsReport.reportReconnect(
                    8541001, "websocket reconnecting",
                    null, reconnectId, "websocket", null,userId);
            reconnecting = true;
            // The attempt number is expected as an Integer in args[0].
            Integer attempt = (Integer) args[0];
            if (attempt == 1) {
                reconnectStartTime = System.currentTimeMillis();
                if (state == STATE.IN_ROOM) {
                    EventDispatcher.post(new ConnectInterruptEvent(roomId, sessionId));
                }
            }
        }
    };

    /**
     * A null from fromJson is logged as a bad signaling and nothing is posted. The other parsing
     * listeners below follow the same pattern.
     */
    private SignalingListener addStreamListener = new SignalingListener("onAddStream") {
        @Override
        void onSignaling(String signaling, JSONObject message) {
            //解析添加流信息
            OnAddStreamEvent event = OnAddStreamEvent.fromJson(message);
            if (event == null) {
                LogUtil.warn(4, String.format("recv bad signaling:%s message:%s", signaling, message));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    private SignalingListener removeStreamListener = new SignalingListener("onRemoveStream") {
        @Override
        void onSignaling(String signaling, JSONObject message) {
            //解析移除流信息
            OnRemoveStreamEvent event = OnRemoveStreamEvent.fromJson(message);
            if (event == null) {
                LogUtil.warn(4, String.format("recv bad signaling:%s message:%s", signaling, message));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    /**
     * Relayed messages pass the same session filter as every SignalingListener before they are
     * parsed.
     */
    private SignalingListener signalingRelayListener = new SignalingListener("signalingMessageRelay") {
        @Override
        void onSignaling(String signaling, JSONObject message) {
            //解析转发的信令消息
            SignalingMessageRelayEvent event = SignalingMessageRelayEvent.fromJson(message);
            if (event == null) {
                LogUtil.warn(4, String.format("recv bad signaling:%s message:%s", signaling, message));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    private SignalingListener bandwidthAlertListener = new SignalingListener("onBandwidthAlert") {
        @Override
        void onSignaling(String signaling, JSONObject message) {

        }
    };

    private SignalingListener updateStreamAttributesListener = new SignalingListener("onUpdateStreamAttributes") {
        @Override
        void onSignaling(String signaling, JSONObject message) {
            //解析更新stream attrs信息
            OnUpdateStreamAttributesEvent event = OnUpdateStreamAttributesEvent.fromJson(message);
            if (event == null) {
                LogUtil.warn(4, String.format("recv bad signaling:%s message:%s", signaling, message));
                return;
            }
            EventDispatcher.post(event);
        }
    };


    private SignalingListener updateUserAttributesListener = new SignalingListener("onUpdateUserAttributes") {
        @Override
        void onSignaling(String signaling, JSONObject message) {
            OnUpdateUserAttributesEvent event = OnUpdateUserAttributesEvent.fromJson(message);
            if (event == null) {
                LogUtil.warn(4, String.format("recv bad signaling:%s message:%s", signaling, message));
                return;
            }
            EventDispatcher.post(event);
        }
    };
    private SignalingListener streamFailedListener = new SignalingListener("streamFailed") {
        @Override
        void onSignaling(String signaling, JSONObject message) {
            //解析stream fail 信息
            StreamFailedEvent event = StreamFailedEvent.fromJson(message);
            if (event == null) {
                LogUtil.warn(4, String.format("recv bad signaling:%s message:%s", signaling, message));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    /**
     * Unlike the other listeners, this one also requires IN_ROOM before parsing.
     */
    private SignalingListener userConnectionListener = new SignalingListener("userConnection") {
        @Override
        void onSignaling(String signaling, JSONObject message) {
            if (state != STATE.IN_ROOM) {
                return;
            }
            //解析 user connect 信息
            UserConnectionEvent event = UserConnectionEvent.fromJson(message);
            if (event == null) {
                LogUtil.warn(4, String.format("recv bad signaling:%s message:%s", signaling, message));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    /**
     * Posts the raw JSON without parsing, so there is no bad-payload check here.
     */
    private SignalingListener customMessageListener = new SignalingListener("customMessage") {
        @Override
        void onSignaling(String signaling, JSONObject message) {
            EventDispatcher.post(new OnCustomMessageEvent(message));
        }
    };

    /**
     * Does not check state, unlike userConnection, and relies only on the session filter.
     */
    private SignalingListener userDisconnectionListener = new SignalingListener("userDisconnection") {
        @Override
        void onSignaling(String signaling, JSONObject message) {
            //解析 user disconnect 信息
            UserDisconnectionEvent event = UserDisconnectionEvent.fromJson(message);
            if (event == null) {
                LogUtil.warn(4, String.format("recv bad signaling:%s message:%s", signaling, message));
                return;
            }
            EventDispatcher.post(event);
        }
    };

    /**
     * Handles server-pushed events. Logging and reporting happen on the socket thread. On
     * ThreadPool it accepts only a single JSONObject argument whose sessionId matches the current
     * session, then calls onSignaling.
     */
    abstract class SignalingListener implements Emitter.Listener {
        private final String eventName;

        SignalingListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public void a(Object... args) {
            // 1.统一打印每个收到的指令
            // 2.检查session
            // 3.将message分类处理
            LogUtil.info(4, String.format("recv signaling:%s args:%s", eventName, Arrays.toString(args)));
            // Reported before the session filter runs, so statistics include events that are
            // dropped later.
            reportSignaling(eventName, args);

            //在另一个线程中执行操作
            ThreadPool.execute(() -> {
                if (args.length == 1 && args[0] instanceof JSONObject) {
                    JSONObject message = (JSONObject) args[0];
                    // optString returns an empty string, not null, for a missing key. Such a
                    // payload is compared as empty and dropped whenever the current sessionId
                    // differs.
                    String sessionId = message.optString("sessionId");
                    if (sessionId != null && !sessionId.equals(SignalingController.this.sessionId)) {
                        LogUtil.warn(4, "recv session:" + sessionId + " not equals current:" + SignalingController.this.sessionId);
                        return;
                    }
                    onSignaling(eventName, message);
                }
                else {
                    LogUtil.warn(4, String.format("bad signaling args: signaling:%s args:%s", eventName, Arrays.toString(args)));
                }
            });
        }

        /**
         * Takes the stream id from streamId, falling back to peerStreamId. With a null fallback,
         * optString yields null when a key is absent, which lets the fallback trigger. A non-JSON
         * first argument is reported without a stream id.
         */
        private void reportSignaling(String eventName, Object... args) {
            String streamId = null;
            if (args[0] != null && (args[0] instanceof JSONObject)) {
                JSONObject jsonObject = (JSONObject) args[0];
                streamId = jsonObject.optString("streamId", null);
                if (streamId == null) {
                    streamId = jsonObject.optString("peerStreamId", null);
                }
            }
            StatisticsReport.reportSignaling(0,
                    Arrays.toString(args),
                    String.format("on-%s", eventName),
                    null,
                    streamId,
                    null,
                    0);
        }

        /**
         * Called on ThreadPool with a payload already matched to the current session.
         */
        abstract void onSignaling(String eventName, JSONObject message);
    }

    /**
     * Handles connection lifecycle events. It logs on the callback thread, then on ThreadPool
     * reports the event and runs onSocketEvent.
     */
    class SocketListener implements Emitter.Listener {
        private final String eventName;

        SocketListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public void a(Object... args) {
            LogUtil.info(4, String.format("WebSocket Event:%s args:%s", eventName, Arrays.toString(args)));
            ThreadPool.execute(() ->{
                //部分指令上报过，这里不上报
                switch (eventName) {
                    // connect and reconnect are skipped here because their overrides report them
                    // with measured durations.
                    case "connect":
                    case "reconnect": {
                    }
                    break;
                    default: {
                        //其余的指令发往统计
                        StatisticsReport.reportWebsocket(
                                0,
                                Arrays.toString(args),
                                eventName,
                                0,
                                0,
                                state == STATE.IN_ROOM);
                    }
                    break;
                }
                onSocketEvent(eventName, args);
            });
        }

        void onSocketEvent(String name, Object... args) {
            //default do nothing
        }
    }

    /**
     * 处理发往服务器的消息回调
     */
    static final void handleAck(String eventName, long sendTime, String messageType, String streamId, String streamUser,
                                Ack onAck, Object[] args) {
        LogUtil.info(8, String.format("Event:%s Args:%s", eventName, Arrays.toString(args)));
        long timeCost = System.currentTimeMillis() - sendTime;
        if (args == null) {
            //失败统计上报
            StatisticsReport.reportSignaling(8361001,  null, eventName,
                    messageType, streamId, streamUser, timeCost);
        } else {
            //成功统计上报
            JSONObject acked = (JSONObject) args[0];
            int ret = acked.optInt("code");
            String messageDesc = acked.optString("message");
            // 统计上报
            if (ret == 200) {
                //成功上报
                StatisticsReport.reportSignaling(0,null, String.format("on-%s", eventName), messageType, streamId, streamUser, timeCost);
            } else {
                //失败上报
                StatisticsReport.reportSignaling(8360000 + ret, messageDesc, eventName,
                        messageType, streamId, streamUser, timeCost);
            }
        }
        if (onAck != null) {
            onAck.a(args);
        }
    }

    /**
     * Ack for both joinRoom and reconnected requests. retryCount is the errorType the request was
     * sent with. It returns in the error event so onJoinRoomError can resend with one more.
     */
    class JoinRoomAck implements SignalingMessage.Ack {

        private final JSONObject requestObject;
        private int retryCount;

        public JoinRoomAck(JSONObject requestObject, int errorType) {
            this.requestObject = requestObject;
            this.retryCount = errorType;
        }

        @Override
        public void onAck(String signaling, JSONObject message) {
            int ret = message.optInt("code");
            String messageDesc = message.optString("message");
            String session = message.optString("sessionId");
            // Replies for another session, such as ones arriving after a leave or rejoin, are
            // ignored and no event is posted. optString turns a missing sessionId into an empty
            // string, never null.
            if (session == null || !session.equals(SignalingController.this.sessionId)) {
                //统计上报session检查失败
                LogUtil.warn(8,"check session failed");
                return;
            }
            // Any 2xx code counts as success here, wider than the 200 that sendMessage reports as
            // success. A 201 posts JoinRoomSuccessEvent yet is reported there as 8360201.
            if (ret >= 200 && ret < 300) {
                //成功上报
                if (joinPending) {
                    StatisticsReport.reportJoinRoom(0, null);
                    joinPending = false;
                }
                state = STATE.IN_ROOM;
                JoinRoomSuccessEvent event;
                try {
                    // The flag tells the event whether it answers a reconnected request rather
                    // than a first join.
                    event = JoinRoomSuccessEvent.fromJson(signaling.equals("reconnected"), message);
                } catch (JSONException e) {
                    // A parse failure posts an error with the 2xx code and no token, so
                    // onJoinRoomError does not retry it.
                    LogUtil.info(8, "failed to build join room event from response", e);
                    EventDispatcher.post(JoinRoomErrorEvent.builder()
                            .errorCode(ret)
                            .errorMessage(ExceptionUtils.toMessage(e))
                            .roomId(roomId)
                            .sessionId(sessionId)
                            .extraData(requestObject).build());
                    return;
                }
                EventDispatcher.post(event);
            } else {
                //失败上报
                LogUtil.warn(4, "join room error. response:"+ret +", message:"+messageDesc);
                // token carries the signaling name and extraData the original request.
                // onJoinRoomError uses both to resend a 5xx failure with the same payload.
                EventDispatcher.post(JoinRoomErrorEvent.builder()
                        .errorCode(ret)
                        .errorMessage(messageDesc)
                        .roomId(roomId)
                        .sessionId(sessionId)
                        .token(signaling)
                        .extraData(requestObject)
                        .errorType(retryCount).build());
            }
        }
    }

    /**
     * Drains the whole queue in FIFO order. A message is dropped if older than one hour or if its
     * session is null or differs; otherwise it is re-posted. Example: a message queued under
     * session A is discarded after a rejoin with session B.
     */
    final void flushPendingMessages() {
        for (;;) {
            SignalingMessage message = pendingMessages.poll();
            if (message == null) {
                break;
            }
            if (System.currentTimeMillis() - message.time > bufferExpireMillis) {
                LogUtil.info(4, "buffered signaling message expire. msg:" + message);
                continue;
            }
            if (message.session == null || !message.session.equals(sessionId)) {
                LogUtil.info(4, "msg is not equals with current session:" + sessionId + ", msg:" + message);
                continue;
            }
            EventDispatcher.post(message);
        }
    }

    /**
     * Rebuilds the request from the current fields, including fresh device info, role and media
     * flags. It is sent as reconnected with retry count 0. A build failure is only logged.
     */
    final void sendReconnected() {
        JSONObject message;
        try {
            message = buildJoinRequest();
        } catch (JSONException e) {
            LogUtil.warn(4, "unable to build token message");
            return;
        }
        sendReconnectedRequest(message, 0);
    }

    private void sendReconnectedRequest(JSONObject message, int errorType) {
        // Counts 0 through 3 are sent. At 4 the request is only logged and dropped, and no error
        // event is posted.
        if (errorType > 3) {
            LogUtil.warn(4, "send sendReconnected signaling exceeds max retry times. retry:"+ errorType +", max retry:" +3);
            return;
        }
        EventDispatcher.post(SignalingMessage.builder()
                .setSession(sessionId)
                .setSignaling("reconnected")
                .setMessage(message)
                .setAck(new JoinRoomAck(message, errorType)).build());
    }

    /**
     * Shared by joinRoom and reconnected, so both carry the same token, session, device params and
     * user attributes. The log copy comes from reparsing the JSON text, so removing Authorization
     * does not change the returned object.
     */
    private JSONObject buildJoinRequest() throws JSONException {
        JSONObject message = new JSONObject();
        message.put("Authorization", authToken);
        message.put("sessionId", sessionId);

        JSONObject param = new JSONObject();
        param.put("deviceType", "android");
        param.put("deviceApi", Build.VERSION.SDK_INT);
        param.put("cpuType", DeviceUtils.getCpuType());
        param.put("deviceModel", Build.MODEL);
        //版本名称
        param.put("sdkVersion", "1.15.3");
        param.put("deviceId", DeviceUtils.getDeviceId());
        message.put("params", param);

        if (mediaServerAddr != null) {
            message.put("_mediaServerAddr", mediaServerAddr);
        }
        if (userAgentIp != null) {
            message.put("_userAgentIP", userAgentIp);
        }
        if (transcodeStarted) {
            JSONObject controlMessage = new JSONObject();
            try {
                controlMessage.put("type", "transcode");
                controlMessage.put("action", "started");
                controlMessage.put("transcodeMeta", transcoding.toJson());
            } catch (JSONException e) {
                LogUtil.info(1, "controlMessage happen exception", e);
            }
            message.put("controlMessage", controlMessage);
        }
        JSONObject userAttributes = new JSONObject();
        userAttributes.put("enableaudio", enableAudio);
        userAttributes.put("enablevideo", enableVideo);
        // channelProfile 1 with clientRole 2 gives silentUser. Profile 1 with role 1, or profile 0
        // with role 2, gives normalUser.
        if (channelProfile == 1 && clientRole == 2) {
            userAttributes.put("role", "silentUser");
        } else {
            userAttributes.put("role", "normalUser");
        }
        message.put("userAttributes", userAttributes);
        // 日志中不输出鉴权token
        JSONObject logged = new JSONObject(message.toString());
        logged.remove("Authorization");
        LogUtil.info(4, "build request:" + logged.toString());
        return message;
    }

    /**
     * Carries only the session and token. sendLeaveRoom calls it before resetSession, so both
     * still hold the leaving session's values.
     */
    private JSONObject buildLeaveRequest() throws JSONException {
        JSONObject message = new JSONObject();
        message.put("sessionId", sessionId);
        message.put("Authorization", authToken);
        return message;
    }

    /**
     * Retries only 5xx errors that carry both extraData and token, and only JoinRoomAck's failure
     * branch sets both. Errors 1001 and 1002 and parse failures are ignored. A retry reuses the
     * original request with errorType+1, so a joinRoom 502 at count 0 is resent with count 1.
     */
    @Subscribe
    public void onJoinRoomError(JoinRoomErrorEvent event) {
        ThreadPool.execute(()-> {
            //失败重连
            if (event.errorCode >= 500 && event.errorCode < 600) {
                if (event.extraData == null || event.token == null) {
                    return;
                }
                //重发
                if (event.token.equals("joinRoom")) {
                    sendJoinRoom(event.extraData, event.errorType + 1);
                } else if (event.token.equals("reconnected")) {
                    sendReconnectedRequest(event.extraData, event.errorType + 1);
                }
            }
        });

    }

    /**
     * The setters apply their values on ThreadPool, and only buildJoinRequest reads them. A change
     * takes effect on the next join or reconnected request, and no setter sends anything itself.
     */
    public void setClientRole(int role) {
        ThreadPool.execute(()->this.clientRole = role);
    }

    public void setChannelProfile(int profile) {
        ThreadPool.execute(()->this.channelProfile = profile);
    }

    public void setEnableVideo(boolean value) {
        ThreadPool.execute(()->this.enableVideo = value);
    }

    public void setEnableAudio(boolean value) {
        ThreadPool.execute(()->this.enableAudio = value);
    }
}
