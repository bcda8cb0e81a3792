/*
 * Binder stub through which the mini-app side reports monitoring data and asks the host to scan a
 * QR image or open a chat. Each method turns its json strings into objects and forwards them, with
 * the stored context where needed, to the dependency given at construction.
 */
package com.ss.android.lark.littleapp.service.impl;

import android.content.Context;
import android.os.RemoteException;

import com.ss.android.lark.littleapp.ILittleAppGlobalCallback;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LittleAppGlobalCallbackImpl  extends ILittleAppGlobalCallback.Stub {

    private static final String TAG = "LittleAppGlobalCallbackImpl";
    private Context mContext ;
    ILittleAppService.Dependency mDependency;

    public LittleAppGlobalCallbackImpl(Context context, ILittleAppService.Dependency dependency) {
        mContext = context;
        mDependency = dependency;
    }

    /**
     *  利用依赖接口上报通用日志
     * @param logId 唯一ID
     */
    @Override
    public void monitorCommonLog(String logId, String jsonString) throws RemoteException {
        JSONObject extra = null;
        try {
            extra = new JSONObject(jsonString);
        } catch (JSONException e) {

            Log.e(TAG, "monitorCommonLog parse json error");
        }
        // A parse failure is logged and the report is still sent, with a null object in place of
        // the extra data.
        mDependency.reportCommonLog(logId, extra);
    }

    /***
     * 利用依赖接口上报状态频次
     */
    @Override
    public void monitorStatusRate(String logId, int i, String jsonString) throws RemoteException {
        JSONObject extra = null;
        try {
            extra = new JSONObject(jsonString);
        } catch (JSONException e) {
            Log.e(TAG, "monitorStatusRate parse json error");
        }
        mDependency.reportStatusRate(logId, i, extra);
    }

    /***
     * 利用依赖接口上报时长
     */
    @Override
    public void monitorDuration(String metrics, String category, String value) throws RemoteException {
        JSONObject json_category = null;
        JSONObject json_value = null;
        try {
            // Both strings are parsed in one try block. If category fails, value is never parsed
            // and both arrive as null; if only value fails, category is kept.
            json_category = new JSONObject(category);
            json_value = new JSONObject(value);
        } catch (JSONException e) {
            Log.e(TAG, "monitorDuration parse json error");
        }
        mDependency.reportDuration(metrics, json_category, json_value);
    }

    /***
     * 利用依赖接口打开扫码
     */
    @Override
    public void decodeQRCodeActivity(String path) throws RemoteException {
            // Passes the image path and the stored context to the dependency, and nothing is
            // returned to the caller.
            mDependency.decodeQRCode(mContext,path);
    }

    /***
     *   通过依赖接口打开会话窗口
     */
    @Override public boolean startChatWindowActivityByChatId(String chatId, String content)
            throws RemoteException {
        // The dependency's own result is discarded, so the caller always receives true.
        mDependency.startChatWindow(mContext,chatId,content);
        return true;
    }

}
