/*
 * Connects JavaScript running in a V8 runtime to native APIs and timers. invoke runs a fixed set
 * of synchronous calls inline through a SyncMsgCtrl and returns their result; every other call is
 * posted to the "jsmsg#" thread, where ApiInvokeCtrl runs and results reach JS through invokeApi
 * on the JS thread. setTimer records a timer id in v8Functions and posts delayed messages to the
 * lazily started "jstimer#" thread; when a message fires and the id is still present, the timer is
 * sent to JS, or queued while the app is hidden and replayed by onShow. v8Functions is shared
 * across threads under its own monitor, and mIsShow is shared by onShow and the timer thread.
 */
package com.tt.miniapp.v8bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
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
import com.tt.miniapp.V8Runtime;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.monitor.JSApiCallStatistics;
import com.tt.miniapp.monitor.JSBridgeStatistics;
import com.tt.miniapp.msg.ApiInvokeCtrl;
import com.tt.miniapp.msg.ApiMicroappLogCtrl;
import com.tt.miniapp.msg.file.FileSystemManagerSync;
import com.tt.miniapp.msg.monitor.AppPerformanceInfo;
import com.tt.miniapp.msg.monitor.PerformanceKeyConstant;
import com.tt.miniapp.msg.sync.ApiExtSrcSync;
import com.tt.miniapp.msg.sync.ApiRequestCtrl;
import com.tt.miniapp.msg.sync.ClearStorageSync;
import com.tt.miniapp.msg.sync.CreateAudioInstanceCtrl;
import com.tt.miniapp.msg.sync.CreateDownloadTaskCtrl;
import com.tt.miniapp.msg.sync.CreateSocketTaskSync;
import com.tt.miniapp.msg.sync.CreateUploadTaskCtrl;
import com.tt.miniapp.msg.sync.DestroyAudioInstanceCtrl;
import com.tt.miniapp.msg.sync.GetAudioStateCtrl;
import com.tt.miniapp.msg.sync.GetLaunchOptionsSync;
import com.tt.miniapp.msg.sync.GetStorageInfoSyncCtrl;
import com.tt.miniapp.msg.sync.GetStorageSyncCtrl;
import com.tt.miniapp.msg.sync.GetSystemInfoSyncCtrl;
import com.tt.miniapp.msg.sync.OperateAudioCtrl;
import com.tt.miniapp.msg.sync.OperateAudioRecorderSyncCtrl;
import com.tt.miniapp.msg.sync.RemoveStorageSync;
import com.tt.miniapp.msg.sync.SetAudioStateSync;
import com.tt.miniapp.msg.sync.SetKeyboardValueSync;
import com.tt.miniapp.msg.sync.SetStorageSyncCtrl;
import com.tt.miniapp.msg.sync.SyncCallHostMethodCtrl;
import com.tt.miniapp.msg.sync.SyncMsgCtrl;
import com.tt.miniapp.util.NetUtil;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V8JsBridge extends V8BaseBridge {
   private static final String TAG = "tma_V8JsBridge";
   private static final String TYPE_INTERVAL = "Interval";
   private static final String TYPE_TIMEOUT = "Timeout";
   /**
    * Assigned inside the message thread's run and polled by invoke on other threads, so volatile
    * makes the assignment visible to the polling loop.
    */
   private volatile Handler mJsMsgHandler;
   /**
    * Starts true; only message 4 on the timer thread sets it false, and only onShow sets it back
    * to true.
    */
   private boolean mIsShow;
   /**
    * Assigned once the timer thread has prepared its Looper; setTimer polls it until it is
    * non-null.
    */
   private volatile Handler mTimerThreadHandler;
   /**
    * Holds timer firings that arrive while mIsShow is false, until sendAllTimerCache drains them.
    */
   private TimerCacheManager mTimerCacheManager;
   /**
    * Looked up once from ttJSBridge.subscribeHandler and reused by both sendMsgToJsCore overloads.
    */
   private V8Function subscribeHandlerFunction;
   Thread jsMsgHandleThread;
   ApiHandlerCallback mApiHandlerCallBack;
   Thread mTimerThread;
   boolean jsMsgThreadStart;
   boolean jsTimerThreadStart;
   /**
    * Maps a timer id to a placeholder object; only whether an id is present is read, and presence
    * means the timer is still live.
    */
   SparseArray<Object> v8Functions;

   /**
    * Builds both worker threads but starts only the message thread; the timer thread waits for the
    * first setTimer.
    */
   public V8JsBridge(IRuntime runtime) {
      this.mIsShow = true;
      // The handler is created inside run so it binds to this thread's Looper rather than the
      // constructing thread's.
      this.jsMsgHandleThread = new Thread(new Runnable() {
         public void run() {
            Looper.prepare();
            V8JsBridge.this.mJsMsgHandler = new Handler() {
               public void handleMessage(Message message) {
                  super.handleMessage(message);
                  // Only what 1 is handled, and its obj must be a NativeApiEvent, as invoke posts
                  // it.
                  if (message.what == 1) {
                     NativeApiEvent event = (NativeApiEvent)message.obj;

                     try {
                        // Call time per API name is logged from this start time once doAct
                        // returns; a JSONException skips the logging and is only logged as an
                        // error.
                        long startTime = System.currentTimeMillis();
                        (new ApiInvokeCtrl(event, V8JsBridge.this.mApiHandlerCallBack)).doAct();
                        JSApiCallStatistics.logCallTime(event.mApi, startTime);
                     } catch (JSONException e) {
                        AppBrandLogger.e("tma_V8JsBridge", new Object[]{"handle server msg error " + e});
                     }

                  }
               }
            };
            Looper.loop();
         }
      }, "jsmsg#");
      this.jsMsgThreadStart = false;
      // Results from ApiInvokeCtrl arrive here and are forwarded to invokeApi, which moves the
      // delivery onto the JS thread.
      this.mApiHandlerCallBack = new ApiHandlerCallback() {
         public void callback(int callbackId, String data) {
            V8JsBridge.this.invokeApi(callbackId, data);
         }
      };
      this.mTimerThread = new Thread(new Runnable() {
         public void run() {
            Looper.prepare();
            V8JsBridge.this.mTimerThreadHandler = new Handler() {
               public void handleMessage(Message message) {
                  super.handleMessage(message);
                  // 2: timeout fired, 3: interval tick, 4: app hidden, 5: flush cached timers
                  switch(message.what) {
                  // Timeout: the lookup and delete share one synchronized block, so a timeout
                  // fires at most once, and an id removed by clearTimer before now is skipped.
                  case 2:
                     int timeoutId = message.arg1;
                     boolean timeoutLive;
                     synchronized (V8JsBridge.this.v8Functions) {
                        timeoutLive = V8JsBridge.this.v8Functions.get(timeoutId) != null;
                        V8JsBridge.this.v8Functions.delete(timeoutId);
                     }
                     if (timeoutLive) {
                        V8JsBridge.this.invokeOrCacheTimer("Timeout", timeoutId);
                     }
                     break;
                  // Interval: the id is not removed, and after dispatch the same message is
                  // re-posted with the period from arg2. Example: setTimer("Interval", 7, 100)
                  // fires about every 100 ms until clearTimer removes 7; the next tick then finds
                  // no entry and does not re-post, ending the chain.
                  case 3:
                     int intervalId = message.arg1;
                     int interval = message.arg2;
                     boolean intervalLive;
                     synchronized (V8JsBridge.this.v8Functions) {
                        intervalLive = V8JsBridge.this.v8Functions.get(intervalId) != null;
                     }
                     if (intervalLive) {
                        V8JsBridge.this.invokeOrCacheTimer("Interval", intervalId);
                        V8JsBridge.this.mTimerThreadHandler.sendMessageDelayed(V8JsBridge.this.mTimerThreadHandler.obtainMessage(3, intervalId, interval), interval);
                     }
                     break;
                  // Posted by onHide with a 5000 ms delay, so timers keep reaching JS for five
                  // seconds after hiding unless onShow removes this message first.
                  case 4:
                     V8JsBridge.this.mIsShow = false;
                     break;
                  // Posted by onShow to replay timers queued while hidden.
                  case 5:
                     V8JsBridge.this.sendAllTimerCache();
                  }

               }
            };
            Looper.loop();
         }
      }, "jstimer#");
      this.jsTimerThreadStart = false;
      this.v8Functions = new SparseArray();
      // The flag is set here, so the same call in invoke does nothing afterwards.
      this.ensureJsThreadStart();
      this.mTimerCacheManager = new TimerCacheManager();
   }

   /**
    * Delivers an async API result to JS by calling ttJSBridge.invokeHandler(callbackID, data) on
    * the JS thread. The handler is looked up on every call; if the runtime is not a V8Runtime or
    * either object is missing, the result is dropped.
    */
   public void invokeApi(final int callbackID, @NonNull final String data) {
      if (AppBrandLogger.debug()) {
         AppBrandLogger.d("tma_V8JsBridge", new Object[]{"invokeApi callbackID " + callbackID + " data " + data});
      }

      AppbrandApplication.getInst().executeInJsThread(new Runnable() {
         public void run() {
            IRuntime runtime = AppbrandApplication.getInst().getRuntime();
            V8 v8 = null;
            if (runtime instanceof V8Runtime) {
               v8 = ((V8Runtime)runtime).getV8();
            }

            V8Object bridgeObject = null;
            if (v8 != null) {
               bridgeObject = v8.getObject("ttJSBridge");
            }

            V8Object invokeHandler = null;
            if (bridgeObject != null) {
               invokeHandler = bridgeObject.getObject("invokeHandler");
            }

            if (invokeHandler != null) {
               if (invokeHandler instanceof V8Function) {
                  // The argument array and both looked-up handles are released after use, even
                  // when the script throws or invokeHandler is not a function.
                  V8Array args = new V8Array(v8);
                  args.push(callbackID);
                  args.push(data);
                  try {
                     ((V8Function)invokeHandler).call(invokeHandler, args);
                  } catch (V8ScriptExecutionException e) {
                     // A script error is printed and not propagated, so the release calls below
                     // still run.
                     e.printStackTrace();
                  }
                  args.release();
               }
               invokeHandler.release();
            }

            if (bridgeObject != null) {
               bridgeObject.release();
            }
         }
      });
   }

   /**
    * Calls the global JS function nativeInvokeTimer(type, functionId) on the JS thread; if that
    * global is absent or not a function, the firing is dropped.
    */
   public void invokeTimer(final String type, final int functionId) {
      if (AppBrandLogger.debug()) {
         AppBrandLogger.d("tma_V8JsBridge", new Object[]{"invokeTimer type " + type + " functionId " + functionId});
      }

      AppbrandApplication.getInst().executeInJsThread(new Runnable() {
         public void run() {
            IRuntime runtime = AppbrandApplication.getInst().getRuntime();
            V8 v8 = null;
            V8Object timerFunction = null;
            if (runtime instanceof V8Runtime) {
               v8 = ((V8Runtime)runtime).getV8();
            }

            if (v8 != null) {
               timerFunction = v8.getObject("nativeInvokeTimer");
            }

            if (timerFunction != null) {
               if (timerFunction instanceof V8Function) {
                  V8Array args = new V8Array(v8);
                  args.push(type);
                  args.push(functionId);

                  try {
                     ((V8Function)timerFunction).call(timerFunction, args);
                  } catch (V8ScriptExecutionException e) {
                     e.printStackTrace();
                     // The type and id are logged so the failing timer callback can be found.
                     Log.e("tma_V8JsBridge", "run: type = " + type + " id = " + functionId);
                  }

                  args.release();
               }
               timerFunction.release();
            }
         }
      });
   }

   /**
    * Drains the cache until getTimerData returns null, handing each entry to invokeTimer in the
    * order the cache returns them; it runs on the timer thread.
    */
   private void sendAllTimerCache() {
      if (this.mTimerCacheManager.hasData()) {
         while(true) {
            TimerCacheManager.TimerData timerData = this.mTimerCacheManager.getTimerData();
            if (timerData == null) {
               break;
            }

            this.invokeTimer(timerData.type, timerData.id);
         }
      }

   }

   /**
    * Runs on the timer thread for every live firing.
    */
   private void invokeOrCacheTimer(String type, int functionId) {
      AppBrandLogger.d("tma_V8JsBridge", new Object[]{"invokeOrCacheTimer mIsShow = " + this.mIsShow + " \uff0ctype = " + type + " , functionId = " + functionId});
      if (this.mIsShow) {
         // Queued firings are flushed first so they reach the JS thread before the current one.
         this.sendAllTimerCache();
         this.invokeTimer(type, functionId);
      } else {
         // while hidden, timers are queued and replayed on show
         TimerCacheManager.TimerData timerData = new TimerCacheManager.TimerData(type, functionId);
         this.mTimerCacheManager.addData(timerData);
      }

   }

   /**
    * Returns the result string for synchronous APIs, or "" for async and intercepted calls, whose
    * results come later through invokeApi with callbackId.
    */
   public String invoke(String event, String params, int callbackId) {
      JSBridgeStatistics.getInstance().computeTimeV8(params);
      if (AppBrandLogger.debug()) {
         AppBrandLogger.d("tma_V8JsBridge", new Object[]{"invoke event " + event + " param " + params + " callbackId " + callbackId});
      }

      // When ApiPermissionManager.intercept returns true the call is not dispatched at all.
      if (ApiPermissionManager.intercept(event, callbackId)) {
         return "";
      } else {
         SyncMsgCtrl ctrl = null;
         // TextUtils.equals accepts null, so a null event matches no name and takes the async
         // path.
         if (TextUtils.equals(event, "getStorageSync")) {
            ctrl = new GetStorageSyncCtrl(params);
         } else if (TextUtils.equals(event, "setStorageSync")) {
            ctrl = new SetStorageSyncCtrl(params);
         } else if (TextUtils.equals(event, "clearStorageSync")) {
            ctrl = new ClearStorageSync(params);
         } else if (TextUtils.equals(event, "removeStorageSync")) {
            ctrl = new RemoveStorageSync(params);
         } else if (TextUtils.equals(event, "getStorageInfoSync")) {
            ctrl = new GetStorageInfoSyncCtrl(params);
         } else if (TextUtils.equals(event, "getSystemInfoSync")) {
            ctrl = new GetSystemInfoSyncCtrl(params);
         } else if (TextUtils.equals(event, "createRequestTask")) {
            ctrl = new ApiRequestCtrl(params);
         } else if (TextUtils.equals(event, "createUploadTask")) {
            ctrl = new CreateUploadTaskCtrl(params);
         } else if (TextUtils.equals(event, "createDownloadTask")) {
            ctrl = new CreateDownloadTaskCtrl(params);
         } else if (TextUtils.equals(event, "createSocketTask")) {
            ctrl = new CreateSocketTaskSync(params);
         } else if (TextUtils.equals(event, "createAudioInstance")) {
            ctrl = new CreateAudioInstanceCtrl(params);
         } else if (TextUtils.equals(event, "setAudioState")) {
            ctrl = new SetAudioStateSync(params);
         } else if (TextUtils.equals(event, "destroyAudioInstance")) {
            ctrl = new DestroyAudioInstanceCtrl(params);
         } else if (TextUtils.equals(event, "getAudioState")) {
            ctrl = new GetAudioStateCtrl(params);
         } else if (TextUtils.equals(event, "operateAudio")) {
            ctrl = new OperateAudioCtrl(params);
         } else if (TextUtils.equals(event, "operateRecorder")) {
            ctrl = new OperateAudioRecorderSyncCtrl(params);
         } else if (TextUtils.equals(event, "setKeyboardValue")) {
            ctrl = new SetKeyboardValueSync(params);
         } else if (TextUtils.equals(event, "protocolPathToAbsPath")) {
            // This controller and the two below also receive the event name, unlike the others.
            ctrl = new FileSystemManagerSync(event, params);
         } else if (TextUtils.equals(event, "callHostMethodSync")) {
            ctrl = new SyncCallHostMethodCtrl(params);
         } else if (TextUtils.equals(event, "microappLog")) {
            ctrl = new ApiMicroappLogCtrl(event, params);
         } else if (TextUtils.equals(event, "ext_readpreloadextsrc")) {
            ctrl = new ApiExtSrcSync(event, params);
         } else if (TextUtils.equals(event, "getLaunchOptionsSync")) {
            ctrl = new GetLaunchOptionsSync(params);
         }

         if (ctrl != null) {
            long startTime = System.currentTimeMillis();
            // act runs on the caller's thread and its string is returned straight to JS.
            String result = ctrl.act();
            if (AppBrandLogger.debug()) {
               AppBrandLogger.d("tma_V8JsBridge", new Object[]{"invoke sync return " + result});
            }

            JSApiCallStatistics.logCallTime(ctrl.getName(), startTime);
            return result;
         } else {
            // asynchronous APIs are handled on the js message thread
            this.ensureJsThreadStart();
            // the message thread makes its handler once it runs
            while (this.mJsMsgHandler == null) {
               // Spins with yield until the message thread has run far enough to assign its
               // handler.
               Thread.yield();
            }
            // what 1 matches the only case the message handler handles.
            this.mJsMsgHandler.obtainMessage(1, new NativeApiEvent(event, params, callbackId)).sendToTarget();
            return "";
         }
      }
   }

   /**
    * Forwards event and params to every webview id in the JSON array webviewIds, for example
    * "[1,3]" publishes to webview 1 then 3, and always returns null.
    */
   public String publish(String event, String params, String webviewIds) {
      JSBridgeStatistics.getInstance().computeTimeV8(params);
      boolean recordSetDataTime = this.recordSetDataTimeIfNeeded(params);
      if (recordSetDataTime) {
         AppPerformanceInfo.INSTANCE.setTiming(PerformanceKeyConstant.SET_DATA_RECEIVE, System.currentTimeMillis());
         // Size is the byte count of params in the platform default charset.
         AppPerformanceInfo.INSTANCE.setDataSize(params.getBytes().length);
      }

      if (AppBrandLogger.debug()) {
         AppBrandLogger.d("jscorelog", new Object[]{"event " + event + " param " + params + " webviewIds " + webviewIds});
      }

      try {
         // A parse error, or a non-integer entry partway through, aborts the remaining ids; the
         // exception is printed, and the send timing below is still recorded.
         JSONArray idArray = new JSONArray(webviewIds);
         int index = 0;

         for(int length = idArray.length(); index < length; ++index) {
            int webviewId = idArray.getInt(index);
            // The manager is fetched for each id; while it is null, that id is skipped.
            WebViewManager webViewManager = AppbrandApplicationImpl.getInst().getWebViewManager();
            if (webViewManager != null) {
               webViewManager.publish(webviewId, event, params);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (recordSetDataTime) {
         AppPerformanceInfo.INSTANCE.setTiming(PerformanceKeyConstant.SET_DATA_SEND_JS, System.currentTimeMillis());
      }

      return null;
   }

   /**
    * True only for params shaped like
    * {"data":{"name":"appDataChange","args":{"data":{"needDataPerformance":true}}}}; an empty
    * string, a missing level, a different name or invalid JSON all give false.
    */
   private boolean recordSetDataTimeIfNeeded(String params) {
      if (TextUtils.isEmpty(params)) {
         return false;
      } else {
         try {
            JSONObject dataObject = (new JSONObject(params)).optJSONObject("data");
            if (dataObject == null) {
               return false;
            } else if (!"appDataChange".equals(dataObject.optString("name"))) {
               return false;
            } else {
               JSONObject argsObject = dataObject.optJSONObject("args");
               if (argsObject == null) {
                  return false;
               } else {
                  JSONObject argsData = argsObject.optJSONObject("data");
                  if (argsData == null) {
                     return false;
                  } else {
                     boolean needDataPerformance = argsData.optBoolean("needDataPerformance", false);
                     return needDataPerformance;
                  }
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
            return false;
         }
      }
   }

   /**
    * Records the ready timing before marking the JS core ready and notifying the application.
    */
   public void onDocumentReady() {
      if (AppBrandLogger.debug()) {
         AppBrandLogger.d("tma_V8JsBridge", new Object[]{"onDocumentReady"});
      }

      AppPerformanceInfo.INSTANCE.setTiming(PerformanceKeyConstant.JS_CORE_DOCUMENT_READY, System.currentTimeMillis());
      AppbrandApplicationImpl.getInst().setJsCoreReady(true);
      AppbrandApplicationImpl.getInst().onJsCoreReady();
   }

   public void print(String tag, String msg) {
      if (AppBrandLogger.debug()) {
         AppBrandLogger.d(tag, new Object[]{msg});
      }
   }

   /**
    * If the timer thread has not started, there are no timers to resume and only the foreground
    * event is sent.
    */
   public void onShow() {
      AppBrandLogger.d("tma_V8JsBridge", new Object[]{"===onShow==="});
      if (this.mTimerThreadHandler != null) {
         // Cancels a pending hide from onHide, so a hide followed by a show within 5 s never marks
         // the app hidden.
         if (this.mTimerThreadHandler.hasMessages(4)) {
            this.mTimerThreadHandler.removeMessages(4);
         }

         // Set directly on the caller's thread so new firings stop being queued, then message 5
         // flushes what is already queued on the timer thread.
         this.mIsShow = true;
         this.mTimerThreadHandler.sendEmptyMessage(5);
      }

      try {
         JSONObject object = new JSONObject();
         object.put("scene", AppbrandApplication.getInst().getScene());
         // The event goes through whatever bridge the application returns, which may be a
         // different instance from this one.
         IJsBridge jsBridge = AppbrandApplication.getInst().getV8JsBridge();
         if (jsBridge != null) {
            jsBridge.sendMsgToJsCore("onAppEnterForeground", object.toString());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Hiding is delayed by 5000 ms on the timer thread; the background event below is sent at once.
    */
   public void onHide() {
      AppBrandLogger.d("tma_V8JsBridge", new Object[]{"===onHide==="});
      if (this.mTimerThreadHandler != null) {
         this.mTimerThreadHandler.sendEmptyMessageDelayed(4, 5000L);
      }

      try {
         JSONObject object = new JSONObject();
         // Scene 0 is sent for every background event, while onShow sends the application's
         // current scene.
         object.put("scene", 0);
         IJsBridge jsBridge = AppbrandApplication.getInst().getV8JsBridge();
         if (jsBridge != null) {
            jsBridge.sendMsgToJsCore("onAppEnterBackground", object.toString());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Network changes are handled by registering the NetUtil listener.
    */
   public void onNetworkStatusChange() {
      NetUtil.registerListener();
   }

   /**
    * The flag keeps the thread from being started twice, which Thread.start would reject with
    * IllegalThreadStateException.
    */
   private void ensureJsThreadStart() {
      if (!this.jsMsgThreadStart) {
         this.jsMsgHandleThread.start();
         this.jsMsgThreadStart = true;
      }

   }

   /**
    * Called only from setTimer, so apps that never set a timer never start this thread.
    */
   private void ensureJsTimerStart() {
      if (!this.jsTimerThreadStart) {
         this.mTimerThread.start();
         this.jsTimerThreadStart = true;
      }

   }

   /**
    * The type is not used: timeouts and intervals share one id space, and removing the id makes
    * any queued message for it skip on arrival.
    */
   public void clearTimer(String type, int functionId) {
      if (AppBrandLogger.debug()) {
         AppBrandLogger.d("tma_V8JsBridge", new Object[]{"clearTimer type " + type + " id " + functionId});
      }

      synchronized (this.v8Functions) {
         this.v8Functions.delete(functionId);
      }
   }

   /**
    * time is the delay in milliseconds; for an interval it is also the period between ticks.
    */
   public void setTimer(String type, int functionId, long time) {
      this.ensureJsTimerStart();
      if (AppBrandLogger.debug()) {
         AppBrandLogger.d("tma_V8JsBridge", new Object[]{"setTimer type " + type + " functionId " + functionId + "time " + time});
      }

      // wait briefly for the timer thread to create its handler
      // Waits in 10 ms steps until mTimerThreadHandler is assigned, which happens only once the
      // new thread reaches Looper.prepare.
      while(this.mTimerThreadHandler == null) {
         try {
            Thread.sleep(10L);
         } catch (Exception e) {
            AppBrandLogger.e("tma_V8JsBridge", new Object[]{"", e});
         }
      }

      // A type other than Timeout or Interval schedules nothing, though the timer thread is still
      // started.
      if (TextUtils.equals(type, "Timeout")) {
         synchronized (this.v8Functions) {
            // The id is recorded before the message is posted, so the firing always finds its
            // entry unless clearTimer removed it.
            this.v8Functions.put(functionId, new Object());
         }
         Message timeoutMessage = this.mTimerThreadHandler.obtainMessage(2, functionId, 0);
         this.mTimerThreadHandler.sendMessageDelayed(timeoutMessage, time);
      } else if (TextUtils.equals(type, "Interval")) {
         synchronized (this.v8Functions) {
            this.v8Functions.put(functionId, new Object());
         }
         // The period travels as an int in arg2, so each re-post in case 3 uses this narrowed
         // value.
         Message intervalMessage = this.mTimerThreadHandler.obtainMessage(3, functionId, (int)time);
         // The first interval tick comes one period after this call, and later ticks are spaced by
         // the period in case 3.
         this.mTimerThreadHandler.sendMessageDelayed(intervalMessage, time);
      }

   }

   /**
    * Calls subscribeHandler(event, data) on the JS thread. If ttJSBridge or its subscribeHandler
    * is missing or undefined the message is dropped and the lookup is tried again on the next
    * call.
    */
   public void sendMsgToJsCore(final String event, final String data) {
      if (AppBrandLogger.debug()) {
         AppBrandLogger.d("tma_V8JsBridge", new Object[]{"publishToServer event " + event + " data " + data});
      }

      AppbrandApplication.getInst().executeInJsThread(new Runnable() {
         public void run() {
            IRuntime runtime = AppbrandApplication.getInst().getRuntime();
            V8 v8 = null;
            if (runtime instanceof V8Runtime) {
               v8 = ((V8Runtime)runtime).getV8();
            }

            // Once found, the handler is cached and later calls skip the lookup.
            if (V8JsBridge.this.subscribeHandlerFunction == null) {
               V8Object bridgeObject;
               if (v8 != null) {
                  bridgeObject = v8.getObject("ttJSBridge");
               } else {
                  bridgeObject = null;
               }

               V8Object subscribeHandler;
               if (bridgeObject != null && !bridgeObject.isUndefined()) {
                  subscribeHandler = bridgeObject.getObject("subscribeHandler");
               } else {
                  subscribeHandler = null;
               }

               if (subscribeHandler == null || subscribeHandler.isUndefined()) {
                  return;
               }

               V8JsBridge.this.subscribeHandlerFunction = (V8Function)subscribeHandler;
            }

            V8Array args = new V8Array(v8);
            args.push(event);
            args.push(data);
            V8JsBridge.this.subscribeHandlerFunction.call(V8JsBridge.this.subscribeHandlerFunction, args);
            args.release();
         }
      });
   }

   /**
    * Same delivery as the two-argument overload, with webviewId passed as a third argument to
    * subscribeHandler.
    */
   public void sendMsgToJsCore(final String event, final String data, final int webviewId) {
      if (AppBrandLogger.debug()) {
         AppBrandLogger.d("tma_V8JsBridge", new Object[]{"publishToServer event " + event + " data " + data});
      }

      AppbrandApplication.getInst().executeInJsThread(new Runnable() {
         public void run() {
            IRuntime runtime = AppbrandApplication.getInst().getRuntime();
            boolean isV8Runtime = runtime instanceof V8Runtime;
            V8 v8 = null;
            if (isV8Runtime) {
               v8 = ((V8Runtime)runtime).getV8();
            }

            V8Object subscribeHandler;
            // The lookup is made only when a V8 instance exists; otherwise the cached handler, if
            // any, is used as is.
            if (V8JsBridge.this.subscribeHandlerFunction == null && v8 != null) {
               V8Object bridgeObject = v8.getObject("ttJSBridge");
               if (bridgeObject != null && !bridgeObject.isUndefined()) {
                  subscribeHandler = bridgeObject.getObject("subscribeHandler");
               } else {
                  subscribeHandler = null;
               }

               if (subscribeHandler == null || subscribeHandler.isUndefined()) {
                  return;
               }

               V8JsBridge.this.subscribeHandlerFunction = (V8Function)subscribeHandler;
            }

            V8Array args = new V8Array(v8);
            args.push(event);
            args.push(data);
            // The webview id is pushed last, after event and data.
            args.push(webviewId);
            V8JsBridge.this.subscribeHandlerFunction.call(V8JsBridge.this.subscribeHandlerFunction, args);
            args.release();
         }
      });
   }
}
