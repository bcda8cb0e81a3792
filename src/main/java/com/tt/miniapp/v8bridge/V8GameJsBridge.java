/*
 * Connects a V8 JavaScript runtime to native code for a mini game. Calls from JS arrive at invoke,
 * which either runs a synchronous controller and returns its string, or posts the event to the
 * "jsmsg#" looper thread; async results come back through invokeApi to ttJSBridge.invokeHandler on
 * the GL thread. Native events reach JS through sendMsgToJsCore, which calls
 * ttJSBridge.subscribeHandler. Timers are registered in v8Functions and run as delayed messages on
 * the "jstimer#" looper; each firing either calls nativeInvokeTimer or, once the app has been
 * hidden for 5 seconds, is cached and replayed on onShow.
 */
package com.tt.miniapp.v8bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8ScriptExecutionException;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.frontendapiinterface.IJsBridge;
import com.tt.frontendapiinterface.IRuntime;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.DebugWebViewManager;
import com.tt.miniapp.V8Runtime;
import com.tt.miniapp.audio.AudioManager;
import com.tt.miniapp.msg.ApiInvokeCtrl;
import com.tt.miniapp.msg.ApiMicroappLogCtrl;
import com.tt.miniapp.msg.file.FileSystemManagerSync;
import com.tt.miniapp.msg.game.ApiMenuButtonBoundingCtrl;
import com.tt.miniapp.msg.sync.ApiExtSrcSync;
import com.tt.miniapp.msg.sync.ApiRequestCtrl;
import com.tt.miniapp.msg.sync.ClearStorageSync;
import com.tt.miniapp.msg.sync.CreateDownloadTaskCtrl;
import com.tt.miniapp.msg.sync.CreateSocketTaskSync;
import com.tt.miniapp.msg.sync.CreateUploadTaskCtrl;
import com.tt.miniapp.msg.sync.GetAudioStateSyncCtrl;
import com.tt.miniapp.msg.sync.GetBatteryInfoSync;
import com.tt.miniapp.msg.sync.GetLaunchOptionsSync;
import com.tt.miniapp.msg.sync.GetStorageInfoSyncCtrl;
import com.tt.miniapp.msg.sync.GetStorageSyncCtrl;
import com.tt.miniapp.msg.sync.GetSystemInfoSyncCtrl;
import com.tt.miniapp.msg.sync.OperateAudioRecorderSyncCtrl;
import com.tt.miniapp.msg.sync.RemoveStorageSync;
import com.tt.miniapp.msg.sync.SetStorageSyncCtrl;
import com.tt.miniapp.msg.sync.SyncCallHostMethodCtrl;
import com.tt.miniapp.msg.sync.SyncMsgCtrl;
import com.tt.miniapp.util.NetUtil;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V8GameJsBridge extends V8BaseBridge {
    private static final String TAG = "tma_V8GameJsBridge";
    /**
     * These type strings are matched in setTimer and passed back to JS unchanged as the first
     * argument of nativeInvokeTimer.
     */
    private static final String TYPE_TIMEOUT = "Timeout";
    private static final String TYPE_INTERVAL = "Interval";

    /**
     * While true, timer firings are delivered at once; message 4 sets it false, and
     * invokeOrCacheTimer then queues firings in mTimerCacheManager.
     */
    private boolean mIsShow = true;
    /**
     * Set by release; the two-argument sendMsgToJsCore and invokeApi check it so they stop
     * scheduling calls into V8.
     */
    private volatile boolean mV8HasReleased;

    /**
     * Resolved lazily from ttJSBridge.subscribeHandler on the first successful send, then reused
     * for every later call until release frees the handle.
     */
    private V8Function subscribeHandlerFunction;

    /**
     * Looper thread for async API work. mJsMsgHandler is assigned inside run after Looper.prepare,
     * so it stays null until this thread has started running. It handles code 1 (an API event
     * posted by invoke) and code 6 (posted by release).
     */
    Thread jsMsgHandleThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            mJsMsgHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            // ApiInvokeCtrl receives mApiHandlerCallBack, so its result returns to
                            // JS through invokeApi under the event's callbackId.
                            NativeApiEvent nativeApiEvent = (NativeApiEvent) msg.obj;
                            try {
                                new ApiInvokeCtrl(nativeApiEvent, mApiHandlerCallBack).doAct();
                            } catch (JSONException e) {
                                // On a JSONException this branch only logs; no callback is sent
                                // from here.
                                AppBrandLogger.e(TAG, "handle server msg error " + e);
                            }
                            break;
                        case 6:
                            // Code 6 comes from release and stops every audio player.
                            AudioManager.getInst().releaseAllPlayers();
                            break;
                    }
                }
            };
            Looper.loop();
        }
    }, "jsmsg#");
    /**
     * Guards Thread.start, which throws IllegalThreadStateException if it is called twice on one
     * thread.
     */
    boolean jsMsgThreadStart = false;


    /**
     * Routes each async result back to invokeApi with the callbackId that invoke received.
     */
    ApiHandlerCallback mApiHandlerCallBack = new ApiHandlerCallback() {
        @Override
        public void callback(int callbackId, String result) {
            V8GameJsBridge.this.invokeApi(callbackId, result);
        }
    };

    /**
     * Timer looper thread. Code 2 fires a timeout, code 3 fires an interval and schedules its next
     * tick, code 4 marks the app hidden, and code 5 flushes cached firings.
     */
    Thread mTimerThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            mTimerThreadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            int id = msg.arg1;
                            boolean timeoutLive;
                            // The check and the delete happen under one lock, so each timeout
                            // fires at most once. Example: setTimer("Timeout", 7, 100) followed by
                            // clearTimer(…, 7) within 100 ms leaves get(7) null, and nothing is
                            // delivered.
                            synchronized (v8Functions) {
                                timeoutLive = v8Functions.get(id) != null;
                                v8Functions.delete(id);
                            }
                            if (timeoutLive) {
                                invokeOrCacheTimer(TYPE_TIMEOUT, id);
                            }
                            break;
                        case 3:
                            int intervalId = msg.arg1;
                            // arg2 carries the period that setTimer packed, as an int.
                            int delay = msg.arg2;
                            boolean intervalLive;
                            // An interval stays registered. Only its presence is checked, so it
                            // keeps running until clearTimer deletes the id.
                            synchronized (v8Functions) {
                                intervalLive = v8Functions.get(intervalId) != null;
                            }
                            if (intervalLive) {
                                invokeOrCacheTimer(TYPE_INTERVAL, intervalId);
                                // The next tick is posted after this firing is handled, so the
                                // period is measured from handling time. Example: delay 1000 gives
                                // ticks about 1000 ms apart; the chain ends at the first tick
                                // after clearTimer.
                                mTimerThreadHandler.sendMessageDelayed(mTimerThreadHandler.obtainMessage(3, intervalId, delay),
                                        delay);
                            }
                            break;
                        case 4:
                            // Posted by onHide with a 5000 ms delay. onShow removes the message if
                            // it has not run yet.
                            mIsShow = false;
                            break;
                        case 5:
                            // Posted by onShow to replay firings cached while hidden.
                            sendAllTimerCache();
                            break;

                        default:
                            break;
                    }
                }

            };
            Looper.loop();
        }
    }, "jstimer#");
    private Handler mJsMsgHandler;
    boolean jsTimerThreadStart = false;
    /**
     * Volatile because setTimer polls it from the calling thread while the timer thread assigns
     * it.
     */
    private volatile Handler mTimerThreadHandler;

    /**
     * Set of live timer ids. The values are placeholder Objects and only presence matters. Every
     * access locks on this array, because setTimer and clearTimer run on caller threads while
     * firings are checked on the timer thread. Timeouts and intervals share one id space.
     */
    SparseArray<Object> v8Functions = new SparseArray<>();
    /**
     * Holds timer firings that arrive while mIsShow is false, until sendAllTimerCache drains it.
     */
    private TimerCacheManager mTimerCacheManager;

    /**
     * The message thread starts here; the timer thread starts lazily on the first setTimer.
     */
    public V8GameJsBridge(IRuntime iRuntime) {
        ensureJsThreadStart();
        mTimerCacheManager = new TimerCacheManager();
    }

    @Override
    public void sendMsgToJsCore(String event, String msg) {
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "publishToServer event " + event + " data " + msg);
        }
        // Once released, the event is dropped before any work is posted to the GL thread.
        if (mV8HasReleased) {
            return;
        }
        // V8 objects are touched only inside the GL-thread task, so the lookup and the call run
        // there.
        AppbrandApplication.getInst().executeInGLThread(new Runnable() {
            @Override
            public void run() {
                final IRuntime iRuntime = AppbrandApplication.getInst().getRuntime();
                V8 v8 = null;
                if (iRuntime instanceof V8Runtime) {
                    v8 = ((V8Runtime) iRuntime).getV8();
                }
                // The handler is resolved only on the first send. If ttJSBridge or its
                // subscribeHandler is missing or undefined, this send is dropped and the next send
                // tries the lookup again.
                if (subscribeHandlerFunction == null) {
                    V8Object ttJsBridgeV8 = v8.getObject("ttJSBridge");
                    V8Object handleFunctionObject = null;
                    if (ttJsBridgeV8 != null && !ttJsBridgeV8.isUndefined()) {
                        handleFunctionObject = ttJsBridgeV8.getObject("subscribeHandler");
                        // Only the ttJSBridge wrapper is released; the function handle is kept in
                        // subscribeHandlerFunction.
                        ttJsBridgeV8.release();
                    }
                    if (handleFunctionObject == null) {
                        return;
                    }
                    if (handleFunctionObject.isUndefined()) {
                        handleFunctionObject.release();
                        return;
                    }
                    subscribeHandlerFunction = (V8Function) handleFunctionObject;

                }

                V8Array parameters = new V8Array(v8);
                parameters.push(event);
                parameters.push(msg);
                subscribeHandlerFunction.call(subscribeHandlerFunction, parameters);
                // The argument array wraps a native V8 handle and is freed right after the call.
                parameters.release();
            }
        });
    }

    @Override
    public void sendMsgToJsCore(String event, String msg, int webviewId) {
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "publishToServer event " + event + " data " + msg);
        }
        AppbrandApplication.getInst().executeInGLThread(new Runnable() {
            @Override
            public void run() {
                final IRuntime iRuntime = AppbrandApplication.getInst().getRuntime();
                V8 v8 = null;
                if (iRuntime instanceof V8Runtime) {
                    v8 = ((V8Runtime) iRuntime).getV8();
                }

                if (subscribeHandlerFunction == null) {
                    V8Object ttJsBridgeV8 = v8.getObject("ttJSBridge");
                    V8Object handleFunctionObject = null;
                    if (ttJsBridgeV8 != null) {
                        if (!ttJsBridgeV8.isUndefined()) {
                            handleFunctionObject = ttJsBridgeV8.getObject("subscribeHandler");
                        }
                        // The ttJSBridge wrapper is released whether it was defined or undefined.
                        ttJsBridgeV8.release();
                    }
                    if (handleFunctionObject == null) {
                        return;
                    }

                    if (handleFunctionObject.isUndefined()) {
                        handleFunctionObject.release();
                        return;
                    }
                    subscribeHandlerFunction = (V8Function) handleFunctionObject;

                }

                V8Array parameters = new V8Array(v8);
                parameters.push(event);
                parameters.push(msg);
                parameters.push(webviewId);
                subscribeHandlerFunction.call(subscribeHandlerFunction, parameters);
                parameters.release();
            }
        });
    }


    @Override
    public void onShow() {
        AppBrandLogger.d(TAG, "===onShow===");
        // If the timer thread has no handler yet, no timer was ever set, so only the foreground
        // event is sent.
        if (mTimerThreadHandler != null) {
            if (mTimerThreadHandler.hasMessages(4)) {
                // Cancelling a pending hide message means a background stay shorter than 5 s never
                // stops timers.
                mTimerThreadHandler.removeMessages(4);
            }
            // mIsShow is set here before code 5 is posted, so firings handled after this point are
            // delivered and no longer cached.
            mIsShow = true;
            mTimerThreadHandler.sendEmptyMessage(5);
        }
        try {
            JSONObject data = new JSONObject();
            data.put("scene", AppbrandApplication.getInst().getScene());
            data.put("query", AppbrandApplication.getInst().getAppInfo().query);
            // The event goes through the bridge registered on the application instance, not
            // necessarily through this object.
            IJsBridge jsBridge = AppbrandApplication.getInst().getV8JsBridge();
            if (jsBridge != null) {
                jsBridge.sendMsgToJsCore("onAppEnterForeground", data.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAppLaunch() {
        try {
            JSONObject data = new JSONObject();
            data.put("query", AppbrandApplication.getInst().getAppInfo().query);
            IJsBridge jsBridge = AppbrandApplication.getInst().getV8JsBridge();
            if (jsBridge != null) {
                jsBridge.sendMsgToJsCore("onAppLaunch", data.toString());
            }
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "onAppLaunch fail", e);
        }
    }

    @Override
    public void onHide() {
        AppBrandLogger.d(TAG, "===onHide===");
        if (mTimerThreadHandler != null) {
            // Timers keep firing normally for 5 s after the app is hidden; only then does message
            // 4 switch them to caching.
            mTimerThreadHandler.sendEmptyMessageDelayed(4, 5000);
        }
        try {
            JSONObject data = new JSONObject();
            // The background event always reports scene 0.
            data.put("scene", 0);

            IJsBridge jsBridge = AppbrandApplication.getInst().getV8JsBridge();
            if (jsBridge != null) {
                jsBridge.sendMsgToJsCore("onAppEnterBackground", data.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drains the cache until getTimerData returns null and calls invokeTimer for each entry. It
     * runs on the timer thread, from message 5 and from invokeOrCacheTimer.
     */
    private void sendAllTimerCache() {
        if (mTimerCacheManager.hasData()) {
            while (true) {
                TimerCacheManager.TimerData timerData = mTimerCacheManager.getTimerData();
                if (timerData == null) {
                    return;
                }
                invokeTimer(timerData.type, timerData.id);
            }
        }
    }

    private void invokeOrCacheTimer(String type, int functionId) {
        AppBrandLogger.d(TAG, "invokeOrCacheTimer mIsShow = " + mIsShow + " \uff0ctype = " + type + " , functionId = " + functionId);
        // Flushing first means firings cached while hidden go to JS before the current one.
        // Example: interval 3 fires twice while hidden, leaving two entries; the next visible
        // firing delivers both, then itself.
        if (mIsShow) {
            sendAllTimerCache();
            invokeTimer(type, functionId);
        } else {
            TimerCacheManager.TimerData timerData = new TimerCacheManager.TimerData(type, functionId);
            mTimerCacheManager.addData(timerData);
        }
    }

    @Override
    public void invokeTimer(String type, int functionId) {
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "invokeTimer type " + type + " functionId " + functionId);
        }
        AppbrandApplication.getInst().executeInGLThread(new Runnable() {
            @Override
            public void run() {
                final IRuntime iRuntime = AppbrandApplication.getInst().getRuntime();
                V8 v8 = null;
                if (iRuntime instanceof V8Runtime) {
                    v8 = ((V8Runtime) iRuntime).getV8();
                }
                V8Object object = v8.getObject("nativeInvokeTimer");
                if (object == null) {
                    return;
                }
                // If the global exists but is not a function, nothing is called and the handle is
                // only released.
                if (object instanceof V8Function) {
                    V8Array nativeCmdParams = new V8Array(v8);
                    nativeCmdParams.push(type);
                    nativeCmdParams.push(functionId);
                    ((V8Function) object).call(object, nativeCmdParams);
                    nativeCmdParams.release();
                }
                object.release();
            }
        });
    }

    private void ensureJsThreadStart() {
        // Called from the constructor and again from invoke before every async post, so the
        // handler thread is started before messages are sent to it.
        if (!jsMsgThreadStart) {
            jsMsgHandleThread.start();
            jsMsgThreadStart = true;
        }
    }

    @Override
    public void onNetworkStatusChange() {
        NetUtil.registerListener();
    }

    @Override
    public String invoke(final String event, String param, int callbackId) {
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "invoke event " + event + " param " + param + " callbackId " + callbackId);
        }

        //权限拦截
        if (ApiPermissionManager.intercept(event, callbackId)) {
            // An intercepted call returns "" without running or posting anything.
            return "";
        }

        SyncMsgCtrl syncMsgCtrl = null;
        if (TextUtils.equals(event, "getStorageSync")) {
            syncMsgCtrl = new GetStorageSyncCtrl(param);
        } else if (TextUtils.equals(event, "setStorageSync")) {
            syncMsgCtrl = new SetStorageSyncCtrl(param);
        } else if (TextUtils.equals(event, "clearStorageSync")) {
            syncMsgCtrl = new ClearStorageSync(param);
        } else if (TextUtils.equals(event, "removeStorageSync")) {
            syncMsgCtrl = new RemoveStorageSync(param);
        } else if (TextUtils.equals(event, "getStorageInfoSync")) {
            syncMsgCtrl = new GetStorageInfoSyncCtrl(param);
        } else if (TextUtils.equals(event, "getSystemInfoSync")) {
            syncMsgCtrl = new GetSystemInfoSyncCtrl(param);
        } else if (TextUtils.equals(event, "createRequestTask")) {
            syncMsgCtrl = new ApiRequestCtrl(param);
        } else if (TextUtils.equals(event, "createUploadTask")) {
            syncMsgCtrl = new CreateUploadTaskCtrl(param);
        } else if (TextUtils.equals(event, "createDownloadTask")) {
            syncMsgCtrl = new CreateDownloadTaskCtrl(param);
        } else if (TextUtils.equals(event, "createSocketTask")) {
            syncMsgCtrl = new CreateSocketTaskSync(param);
        } else if (TextUtils.equals(event, "operateRecorder")) {
            syncMsgCtrl = new OperateAudioRecorderSyncCtrl(param);
        } else if (TextUtils.equals(event, "getLaunchOptionsSync")) {
            syncMsgCtrl = new GetLaunchOptionsSync(param);
        } else if (TextUtils.equals(event, "getBatteryInfoSync")) {
            syncMsgCtrl = new GetBatteryInfoSync(param);

        } else if (TextUtils.equals(event, "readFileSync")) {
            // Every file-system event uses FileSystemManagerSync; the event name is passed along
            // to select the operation.
            syncMsgCtrl = new FileSystemManagerSync(event, param);
        } else if (TextUtils.equals(event, "accessSync")) {
            syncMsgCtrl = new FileSystemManagerSync(event, param);
        } else if (TextUtils.equals(event, "copyFileSync")) {
            syncMsgCtrl = new FileSystemManagerSync(event, param);
        } else if (TextUtils.equals(event, "mkdirSync")) {
            syncMsgCtrl = new FileSystemManagerSync(event, param);
        } else if (TextUtils.equals(event, "readdirSync")) {
            syncMsgCtrl = new FileSystemManagerSync(event, param);
        } else if (TextUtils.equals(event, "renameSync")) {
            syncMsgCtrl = new FileSystemManagerSync(event, param);
        } else if (TextUtils.equals(event, "microappLog")) {
            syncMsgCtrl = new ApiMicroappLogCtrl(event, param);
        } else if (TextUtils.equals(event, "rmdirSync")) {
            syncMsgCtrl = new FileSystemManagerSync(event, param);
        } else if (TextUtils.equals(event, "statSync")) {
            syncMsgCtrl = new FileSystemManagerSync(event, param);
        } else if (TextUtils.equals(event, "saveFileSync")) {
            syncMsgCtrl = new FileSystemManagerSync(event, param);
        } else if (TextUtils.equals(event, "unlinkSync")) {
            syncMsgCtrl = new FileSystemManagerSync(event, param);
        } else if (TextUtils.equals(event, "writeFileSync")) {
            syncMsgCtrl = new FileSystemManagerSync(event, param);
        } else if (TextUtils.equals(event, "protocolPathToAbsPath")) {
            syncMsgCtrl = new FileSystemManagerSync(event, param);
        } else if (TextUtils.equals(event, "getMenuButtonBoundingClientRect")) {
            syncMsgCtrl = new ApiMenuButtonBoundingCtrl(param);
        } else if (TextUtils.equals(event, "getAudioStateSync")) {
            syncMsgCtrl = new GetAudioStateSyncCtrl(param);
        } else if (TextUtils.equals(event, "callHostMethodSync")) {
            syncMsgCtrl = new SyncCallHostMethodCtrl(param);

        } else if (TextUtils.equals(event, "ext_readpreloadextsrc")) {
            syncMsgCtrl = new ApiExtSrcSync(event, param);
        }

        if (syncMsgCtrl != null) {
            String msg = syncMsgCtrl.act();
            if (AppBrandLogger.debug()) {
                // In debug builds, results containing "fail" are logged at error level to make
                // them stand out.
                if (!TextUtils.isEmpty(msg) && msg.contains("fail")) {
                    AppBrandLogger.e(TAG, "******************invoke sync return " + msg);
                } else {
                    AppBrandLogger.d(TAG, "invoke sync return " + msg);
                }
            }
            return msg;
        }

        // Any event not matched above takes the async path; ApiInvokeCtrl on the message thread
        // decides how to handle it.
        ensureJsThreadStart();
        mJsMsgHandler.obtainMessage(1, new NativeApiEvent(event, param, callbackId)).sendToTarget();
        return "";
    }

    @Override
    public void invokeApi(final int callbackID, String msg) {
        if (AppBrandLogger.debug()) {
            if (!TextUtils.isEmpty(msg) && msg.contains("fail")) {
                AppBrandLogger.e(TAG, "******************invokeApi callbackID " + callbackID + " data " + msg);
            } else {
                AppBrandLogger.d(TAG, "invokeApi callbackID " + callbackID + " data " + msg);
            }
        }
        if (mV8HasReleased) {
            return;
        }
        AppbrandApplication.getInst().executeInGLThread(new Runnable() {
            @Override
            public void run() {
                final IRuntime iRuntime = AppbrandApplication.getInst().getRuntime();
                V8 v8 = null;
                if (iRuntime instanceof V8Runtime) {
                    v8 = ((V8Runtime) iRuntime).getV8();
                }
                V8Object ttJsBridgeV8 = v8.getObject("ttJSBridge");
                V8Object handleFunctionObject = null;
                if (ttJsBridgeV8 != null) {
                    handleFunctionObject = ttJsBridgeV8.getObject("invokeHandler");
                }
                if (handleFunctionObject == null) {
                    return;
                }
                if (handleFunctionObject instanceof V8Function) {
                    V8Array parameters = new V8Array(v8);
                    parameters.push(callbackID);
                    parameters.push(msg);
                    try {
                        ((V8Function) handleFunctionObject).call(handleFunctionObject, parameters);
                    } catch (V8ScriptExecutionException e) {
                        e.printStackTrace();
                    }
                    parameters.release();
                }

                ttJsBridgeV8.release();
                handleFunctionObject.release();
            }
        });
    }

    @Override
    public String publish(String event, String param, String webviewIds) {
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d("jscorelog", "event " + event + " param " + param + " webviewIds " + webviewIds);
        }
        try {
            JSONArray arrayIds = new JSONArray(webviewIds);
            for (int i = 0, size = arrayIds.length(); i < size; i++) {
                int id = arrayIds.getInt(i);
                if (id == DebugWebViewManager.getInst().getWebViewId()) {
                    DebugWebViewManager.getInst().publish(id, event, param);
                } else {
                    AppbrandApplicationImpl.getInst().getWebViewManager().publish(id, event, param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDocumentReady() {
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "onDocumentReady");
        }
        // The ready flag is set before onJsCoreReady runs, so code notified there already sees the
        // JS core as ready.
        AppbrandApplicationImpl.getInst().setJsCoreReady(true);
        AppbrandApplicationImpl.getInst().onJsCoreReady();
    }

    @Override
    public void print(String tag, String msg) {
        AppBrandLogger.i(TAG, "print..." + tag + "," + msg);
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(tag, msg);
        }
    }

    private void ensureJsTimerStart() {
        // Starts the timer thread once, on the first setTimer call.
        if (!jsTimerThreadStart) {
            mTimerThread.start();
            jsTimerThreadStart = true;
        }
    }

    @Override
    public void setTimer(String type, int functionId, long delay) {
        // The caller thread blocks in the loop below until the timer thread has assigned its
        // handler.
        ensureJsTimerStart();
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "setTimer type " + type + " functionId " + functionId + "time " + delay);
        }
        // wait briefly for the timer thread to create its handler
        while (mTimerThreadHandler == null) {
            // Polls every 10 ms until the timer thread has created its handler.
            try {
                Thread.sleep(10);
            } catch (Exception e) {
                AppBrandLogger.e(TAG, "", e);
            }
        }
        // Types other than Timeout and Interval are ignored and register nothing.
        if (TextUtils.equals(type, TYPE_TIMEOUT)) {
            synchronized (v8Functions) {
                // Registering the id before posting ensures the delayed message finds it live.
                // Reusing an id that is still pending replaces the entry, so both pending firings
                // run.
                v8Functions.put(functionId, new Object());
            }
            mTimerThreadHandler.sendMessageDelayed(mTimerThreadHandler.obtainMessage(2, functionId, 0), delay);
        } else if (TextUtils.equals(type, TYPE_INTERVAL)) {
            synchronized (v8Functions) {
                v8Functions.put(functionId, new Object());
            }
            // The delay is cast to int to fit arg2, so the interval period is the long delay cut
            // to 32 bits.
            mTimerThreadHandler.sendMessageDelayed(mTimerThreadHandler.obtainMessage(3, functionId, (int) delay), delay);
        }
    }

    @Override
    public void clearTimer(String type, int functionId) {
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "clearTimer type " + type + " id " + functionId);
        }
        synchronized (v8Functions) {
            v8Functions.delete(functionId);
        }
    }

    public void release() {
        // mV8HasReleased is set only in this branch, so it stays false if subscribeHandler was
        // never resolved.
        if (subscribeHandlerFunction != null) {
            subscribeHandlerFunction.release();
            subscribeHandlerFunction = null;
            mV8HasReleased = true;
        }
        if (mJsMsgHandler != null) {
            // Asks the message thread to stop all audio players; this is skipped if that thread
            // never created its handler.
            mJsMsgHandler.obtainMessage(6).sendToTarget();
        }
    }

}
