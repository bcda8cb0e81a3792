package com.tt.miniapp.net;

import android.text.TextUtils;

import com.tt.miniapp.util.NetUtil;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.NativeModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native module that creates a download task for a URL and header.
 */
public class DownloadRequestImpl extends NativeModule {
    private String mUrl;
    private String mHeader;

    public DownloadRequestImpl(AppbrandContext appbrandContext) {
        super(appbrandContext);
    }

    @Override
    public String getName() {
        return "createDownloadTask";
    }

    @Override
    public String invoke(String data, NativeModuleCallback finishCallback) throws Exception {
        // decode request from origin params
        JSONObject oriInfo = new JSONObject(data);
        mUrl = oriInfo.optString("url");
        mHeader = oriInfo.optString("header");
        // assign a requestId, the unique id of this request.
        final int requestId = RequestIDCreator.create();

        // when data url not in request url list.
        if (!TextUtils.isEmpty(mUrl) && !NetUtil.isSafeDomain("download", mUrl)) {
            // report the failed state through the callback
            if (finishCallback != null) {
                // Any exception while building or sending the fail report is only printed, so the
                // id is still returned.
                try {
                    JSONObject json = new JSONObject();
                    json.put("downloadTaskId", requestId);

                    json.put("errMsg", "onDownloadTaskStateChange:fail, not in valid domains");
                    json.put("state", "fail");
                    finishCallback.onNativeModuleCall(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The rejected request still returns its downloadTaskId, so the caller gets the same
            // reply shape on both paths and can match it to the fail state sent through the
            // callback.
            return returnMsg(requestId);
        }

        // The request carries the same requestId returned below, tying later callback reports to
        // this task.
        FileLoadManager.DownloadRequest request = new FileLoadManager.DownloadRequest(requestId, mUrl, mHeader);
        FileLoadManager.getInst().addDownloadRequest(request, finishCallback);

        return returnMsg(requestId);
    }

    private String returnMsg(int requestId) throws JSONException {
        // build response data
        JSONObject json = new JSONObject();
        json.put("downloadTaskId", requestId);
        return json.toString();
    }

}
