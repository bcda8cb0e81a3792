package com.tt.miniapp.msg;

import android.app.Activity;
import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.storage.filestorge.FileManager;
import com.tt.miniapp.util.StringUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.ModeManager;
import com.tt.miniapphost.NativeModule;
import com.tt.miniapphost.host.HostDependManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiPreviewImageCtrl extends ApiHandler {

    String TAG = "ApiPreviewImageCtrl";

    public ApiPreviewImageCtrl(String mApi, int callBackId, ApiHandlerCallback mApiHandlerCallback) {
        super(mApi, callBackId, mApiHandlerCallback);
    }

    @Override
    public void act() {
        try {

            JSONObject jsonObject = new JSONObject(mArgs);
            AppBrandLogger.d(TAG, "doAct mApi " + mArgs);
            String current = jsonObject.optString("current");

            if(!TextUtils.isEmpty(current) && current.startsWith("ttfile://")) {
                String currentFilePath = FileManager.inst().getRealFilePath(current);
                final File currentFile = new File(currentFilePath);
                if (currentFile.exists()) {
                    current = "file://" + currentFilePath;
                }
            }

            List<String> urlList = new ArrayList<>();
            JSONArray urls = jsonObject.optJSONArray("urls");

            if (urls != null) {
                int length = urls.length();
                for (int i = 0; i < length; ++i) {

                    String url = urls.getString(i);

                    if (url.startsWith("file://")) {
                        String filePath = url.substring("file://".length());
                        File file = new File(filePath);

                        if (file.exists()) {
                            // 传输file路径
                            urlList.add(urls.getString(i));
                        }

                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        urlList.add(url);
                    } else if (url.startsWith("ttfile://")) {
                        String realFilePath = FileManager.inst().getRealFilePath(url);
                        final File f = new File(realFilePath);
                        if (f.exists()) {
                            urlList.add("file://" + realFilePath);
                        }
                    }
                }
            }

            int size = urlList.size();
            // With nothing previewable, the call fails before any activity is looked up.
            if (size <= 0) {
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                return;
            }

            // A missing or unmatched current falls back to the first kept entry; for example, urls
            // [a, absent file, b] with current b give the list [a, b], and the loop below finds
            // index 1.
            if (!urlList.contains(current)) {
                current = urlList.get(0);
            }

            int index = 0;

            // Because current is now in the list, this loop always breaks at its first match, and
            // the initial 0 is only a default.
            for (int i = 0 ,len = urlList.size(); i < len; i++) {
                if (TextUtils.equals(current, urlList.get(i))) {
                    index = i;
                    break;
                }
            }

            Activity currentActivity = AppbrandContext.getInst().getCurrentActivity();
            if (currentActivity == null || currentActivity.isFinishing()) {
                mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                return;
            } else {
                AppBrandLogger.d(TAG, "doAct mApi  index is :" + index);
                // The host receives the raw arguments together with the filtered list and start
                // index, and a true return means it handled the preview, so success is reported at
                // once.
                if (HostDependManager.getInst().startImagePreviewActivity(currentActivity, mArgs, urlList, index)) {
                    mApiHandlerCallback.callback(mCallBackId, makeMsg(true));
                    return;
                }
                NativeModule module = ModeManager.getInst().get("previewImage");

                if (module == null) {
                    mApiHandlerCallback.callback(mCallBackId, makeMsg(false));
                    return;
                }
                try {
                    // The native module receives only the original mArgs, and its Boolean result
                    // decides between ok and fail.
                    module.invoke(mArgs, new NativeModule.NativeModuleCallback<Boolean>() {
                        @Override
                        public void onNativeModuleCall(Boolean result) {
                            mApiHandlerCallback.callback(mCallBackId, makeMsg(result));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps buildErrorMsg with this handler's action name and "ok" or "fail" into an errMsg
     * object, and returns StringUtil.empty() on a JSONException.
     */
    String makeMsg(boolean result) {
        try {
            JSONObject jsonObject = new JSONObject();

            if (result) {
                jsonObject.put("errMsg", buildErrorMsg(ApiPreviewImageCtrl.this.getActionName(), "ok"));
            } else {
                jsonObject.put("errMsg", buildErrorMsg(ApiPreviewImageCtrl.this.getActionName(), "fail"));
            }

            return jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return StringUtil.empty();
        }
    }


    @Override
    public String getActionName() {
        return "previewImage";
    }
}
