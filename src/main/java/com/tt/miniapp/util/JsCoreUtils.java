/*
 * Sends page-route notifications to the JS core on the main thread. Both methods build the same
 * payload: webviewId, path, query, a fixed scene of 1001, and openType. They differ only in the
 * message name, onAppRoute or onAppRouteDone, passed to the V8 bridge along with the webview id.
 * Each task is posted to the front of the main handler's queue, so it runs before messages already
 * waiting there. Any exception while building or sending is caught and printed, so a failed
 * notification is lost without affecting the looper.
 */
package com.tt.miniapp.util;

import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONObject;

/**
 * 发送路由信息给jscore
 */
public class JsCoreUtils {

    private static final String TAG = "tma_JsCoreUtils";

    public static void sendAppRouteDone(final int webViewId, final String path, final JSONObject queryObject, final String openType)
    {
        // Arguments are captured as finals and read only when the posted task runs, not at call
        // time.
        AppbrandContext.mainHandler.postAtFrontOfQueue(new Runnable()
        {
            @Override
            public void run() {

                try
                {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("webviewId",webViewId);
                    jsonObject.put("path",path);
                    // JSONObject.put with a null value removes the key, so a null query or path is
                    // left out of the payload rather than sent as null.
                    jsonObject.put("query",queryObject);
                    jsonObject.put("scene",1001);
                    jsonObject.put("openType",openType);

                    AppBrandLogger.d(TAG,"sendAppRouteDone " + jsonObject.toString());

                    AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onAppRouteDone", jsonObject.toString(), webViewId);


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same payload as sendAppRouteDone, sent as onAppRoute instead.
     */
    public static void sendAppRoute(final int webViewId, final String path, final JSONObject queryObject, final String openType)
    {
        AppbrandContext.mainHandler.postAtFrontOfQueue(new Runnable()
        {
            @Override
            public void run() {

                try
                {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("webviewId",webViewId);
                    jsonObject.put("path",path);
                    jsonObject.put("query",queryObject);
                    jsonObject.put("scene",1001);
                    jsonObject.put("openType",openType);

                    AppBrandLogger.d(TAG,"sendAppRoute " + jsonObject.toString());

                    AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onAppRoute", jsonObject.toString(), webViewId);


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }


}
