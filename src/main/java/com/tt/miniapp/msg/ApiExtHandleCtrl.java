/*
 * Handles three "ext_" calls from a mini-app by forwarding each to the host process through
 * AcrossProcessBridge and waiting for the host's answer. act takes a fresh id from IDCreator,
 * stores it in mId and passes it with the request. It also registers a HostCallback whose
 * getCallbackId returns that same id. When the host answers, onHostCall builds a reply carrying
 * errMsg, and for the gift-token call also data and callbackid. It sends the reply through
 * mApiHandlerCallback, or through the V8 bridge if that is null, and then unregisters itself. A
 * function name that matches no case registers nothing and sends no reply.
 */
package com.tt.miniapp.msg;

import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.util.ToolUtils;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.HostCallBackManager;
import com.tt.miniapphost.IDCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiExtHandleCtrl extends ApiHandler {

    /**
     * Log tag, "tma_" followed by the class's simple name.
     */
    private static final String TAG = "tma_" + ApiExtHandleCtrl.class.getSimpleName();

    /**
     * Selects the switch branch and is also the action name put into every errMsg built here.
     */
    private String mFunctionName;

    /**
     * Links the host's answer to the callback registered in act; it is reassigned on every act
     * call.
     */
    private int mId;

    public ApiExtHandleCtrl(String functionName, String args, int callbackId, ApiHandlerCallback apiHandlerCallback) {
        super(args, callbackId, apiHandlerCallback);
        this.mFunctionName = functionName;
    }

    @Override
    public void act() {
        // A new id per call keeps each registered callback distinct in HostCallBackManager.
        mId = IDCreator.create();
        try {
            JSONObject data = new JSONObject(mArgs);
            switch (this.mFunctionName){
                case "ext_requestgifttoken":
                    // The caller's "callbackid" is read as an int and widened to long, then echoed
                    // back as a string in the reply. For example, 7 returns as "7", and a missing
                    // key returns as "0".
                    final long callbackId = data.optInt("callbackid");
                    long currentRPRainTime = data.optLong("currentRPRainTime");
                    int totalCount = data.optInt("totalCount");
                    // The request carries the play time, the count, the current app id and mId;
                    // the answer arrives later through the callback registered next.
                    AcrossProcessBridge.requestGiftToken(currentRPRainTime,totalCount, AppbrandApplication.getInst().getAppInfo().appId,mId);
                    HostCallBackManager.getInst().registerHostCallback(new HostCallBackManager.HostCallback() {
                        @Override
                        public void onHostCall(String jsonStr) {
                            // json stays empty if the host's string is not valid JSON, which
                            // triggers the fail reply built below.
                            String json = "";
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                // The host's "data" object is passed through unchanged. If it is
                                // absent, optJSONObject gives null and JSONObject.put with a null
                                // value leaves "data" out of the reply.
                                JSONObject content = jsonObject.optJSONObject("data");
                                String result = jsonObject.optString("result");
                                JSONObject data = new JSONObject();
                                data.put("errMsg",buildErrorMsg(mFunctionName,result));
                                data.put("data",content);
                                data.put("callbackid",String.valueOf(callbackId));
                                json = data.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(json)){
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("errMsg",buildErrorMsg(mFunctionName,"fail"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                json = jsonObject.toString();
                            }

                            // The reply goes to the handler callback when one was supplied,
                            // otherwise straight to the V8 JS bridge, under the same mCallBackId
                            // either way.
                            if (mApiHandlerCallback != null) {
                                mApiHandlerCallback.callback(mCallBackId, json);
                            } else {
                                AppbrandApplication.getInst().getV8JsBridge().invokeApi(mCallBackId, json);
                            }
                            // Unregistering makes the callback one-shot; without it this instance
                            // would stay registered in the manager after replying.
                            HostCallBackManager.getInst().unRegisterHostCallback(this);
                        }

                        @Override
                        public int getCallbackId() {
                            return mId;
                        }
                    });

                    break;
                // The reply for this call carries only errMsg, with no data or callbackid.
                case "ext_opengift":
                    // The token and play time are forwarded together with the app id and mId.
                    final String token = data.optString("token");
                    final  long currentRPRainTime1 = data.optLong("currentRPRainTime");
                    AcrossProcessBridge.onOpenGiftHandler(token,currentRPRainTime1, AppbrandApplication.getInst().getAppInfo().appId,mId);
                    HostCallBackManager.getInst().registerHostCallback(new HostCallBackManager.HostCallback() {
                        @Override
                        public void onHostCall(String jsonStr) {
                            // onActivityExit runs on the current activity before the reply is
                            // built and sent.
                            ToolUtils.onActivityExit(AppbrandContext.getInst().getCurrentActivity(),2);
                            String json = "";
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                String result = jsonObject.optString("result");
                                JSONObject data = new JSONObject();
                                data.put("errMsg",buildErrorMsg(mFunctionName,result));
                                json = data.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(json)){
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("errMsg",buildErrorMsg(mFunctionName,"fail"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                json = jsonObject.toString();
                            }

                            if (mApiHandlerCallback != null) {
                                mApiHandlerCallback.callback(mCallBackId, json);
                            } else {
                                AppbrandApplication.getInst().getV8JsBridge().invokeApi(mCallBackId, json);
                            }
                            HostCallBackManager.getInst().unRegisterHostCallback(this);
                        }

                        @Override
                        public int getCallbackId() {
                            return mId;
                        }
                    });
                    break;
                case "ext_showplaytrialendview":
                    // Only the app id and mId are sent; the host's "result" alone decides errMsg.
                    AcrossProcessBridge.onTrialEndViewShow(AppbrandApplication.getInst().getAppInfo().appId,mId);
                    HostCallBackManager.getInst().registerHostCallback(new HostCallBackManager.HostCallback() {
                        @Override
                        public void onHostCall(String jsonStr) {
                            // 确保小玩法进程成功退出
                            ToolUtils.onActivityExit(AppbrandContext.getInst().getCurrentActivity(),2);
                            String json = "";
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                // A missing "result" gives "" from optString, which is passed to
                                // buildErrorMsg as it stands.
                                String result = jsonObject.optString("result");
                                JSONObject data = new JSONObject();
                                data.put("errMsg",buildErrorMsg(mFunctionName,result));
                                json = data.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(json)){
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("errMsg",buildErrorMsg(mFunctionName,"fail"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                json = jsonObject.toString();
                            }

                            if (mApiHandlerCallback != null) {
                                mApiHandlerCallback.callback(mCallBackId, json);
                            } else {
                                AppbrandApplication.getInst().getV8JsBridge().invokeApi(mCallBackId, json);
                            }
                            HostCallBackManager.getInst().unRegisterHostCallback(this);
                        }

                        @Override
                        public int getCallbackId() {
                            return mId;
                        }
                    });
                    break;
            }
        } catch (Exception e) {

            // Bad argument JSON or a null function name ends up here. It is logged, and the
            // caller gets a fail reply.
            AppBrandLogger.e(TAG,"[act] error:",e);
            String json = generateResult(mFunctionName, false, null).toString();
            if (mApiHandlerCallback != null) {
                mApiHandlerCallback.callback(mCallBackId, json);
            } else {
                AppbrandApplication.getInst().getV8JsBridge().invokeApi(mCallBackId, json);
            }
        }
    }

    @Override
    public String getActionName() {
        // Returns the function name given to the constructor, so the action name varies by
        // instance and is null if that name was null.
        return mFunctionName;
    }

}
