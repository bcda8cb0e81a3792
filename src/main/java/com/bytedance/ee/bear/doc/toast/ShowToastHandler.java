/*
 * Turns a show-toast call from the page into a native toast. The handler asks its plugin for the
 * host on every call and stops if that host is null or no longer alive. It then logs the model and
 * picks a toast style from the model's type. The message is shown with the host's context.
 */
package com.bytedance.ee.bear.doc.toast;

import android.text.TextUtils;

import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

public class ShowToastHandler implements IBearJSApiHandler<ToastModel> {

    private ToastPlugin plugin;

    public ShowToastHandler(ToastPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handle(ToastModel toastModel, CallBackFunction callBackFunction) {
        FeatureDocHost host = plugin.getHost();
        if (host == null || !host.isAlive()) {
            Log.logInfo("ShowToastHandler", "handle: host is not alive");
            return;
        }
        // A null model skips this log line and also fails the check below, so nothing is shown.
        if (toastModel != null) {
            Log.logInfo("ShowToastHandler", "ToastModel: type=" + toastModel.type + ", message:" + toastModel.message
                    + ", duration:" + toastModel.duration);
        }
        // A null or empty message shows no toast, whatever the type.
        if (toastModel != null && !TextUtils.isEmpty(toastModel.message)) {
            // durations shorter than 3 map to the short toast length (0), others to the long one (1)
            if (toastModel.type == ToastModel.TYPE_BOTTOM) {
                // Example: type 2 with duration 2 calls showBottom with length 0.
                Toast.showBottom(host.getContext(), toastModel.message, toastModel.duration < 3 ? 0 : 1);
            } else if (toastModel.type == ToastModel.TYPE_CENTER) {
                Toast.showCenter(host.getContext(), toastModel.message, toastModel.duration < 3 ? 0 : 1);
            } else if (toastModel.type == ToastModel.TYPE_SUCCESS) {
                Toast.showSuccess(host.getContext(), toastModel.message, toastModel.duration < 3 ? 0 : 1);
            } else {
                // Every type other than bottom, center or success lands here, so TYPE_FAIL (1) and
                // an unknown value such as 7 both give a failure toast; type 7 with duration 5
                // calls showFailure with length 1.
                Toast.showFailure(host.getContext(), toastModel.message, toastModel.duration < 3 ? 0 : 1);
            }
        }
    }

}
