/*
 * Decodes upload-file pushes from the SDK and routes them by entity type. Message uploads are
 * re-dispatched through the push service under "pushFileUpload". Email uploads drive the progress
 * listener and data callback stored in callbackItems for their local key. registerListener must be
 * called before any push reaches handleUploadPush.
 */
package com.ss.android.lark.upload.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.File;
import com.bytedance.lark.pb.FileState;
import com.bytedance.lark.pb.PushUploadFileResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.OnUpdateProgressListener;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;
import com.ss.android.lark.upload.service.IUploadService;

import java.util.HashMap;
import java.util.Map;

public class UploadPush {
    private IPushService pushService;
    /**
     * Keyed by the upload's local key; terminal email states remove their entry.
     */
    private Map<String, IUploadService.CallbackItem> callbackItems;

    public UploadPush() {
        callbackItems = new HashMap<>();
        pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
    }

    public void registerListener() {
        PushDispatcher.getInstance().registerListener(Command.PUSH_UPLOAD_FILE, new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] buffer, String channelId, boolean isOffline, boolean bigPackage) {
                handleUploadPush(buffer, channelId, isOffline, bigPackage);
            }
        });
    }

    /**
     * A decode failure is logged and the push dropped.
     */
    public void handleUploadPush(byte[] buffer, String channelId, boolean isOffline, boolean bigPackage) {
        PushUploadFileResponse response = null;
        try {
            response = PushUploadFileResponse.ADAPTER.decode(buffer);
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
        if (response == null) {
            return;
        }

        String localKey = response.local_key;
        int progress = response.progress;
        File.EntityType fileType = response.type;
        FileState state = response.state;
        String pushChannelId = response.channel_id;

        // An unknown key leaves callback and listener null, which only affects email uploads;
        // message uploads still dispatch.
        IUploadService.CallbackItem item = callbackItems.get(localKey);
        OnUpdateProgressListener onUpdateProgressListener = null;
        IGetDataCallback callback = null;
        if (item != null) {
            callback = item.getCallback();
            onUpdateProgressListener = item.getProgressListener();
        }

        // Carries the offline and big-package flags into the re-dispatched message push.
        JSONObject pushObject = new PushBaseJSONObject(isOffline, bigPackage);

        pushObject.put("params_push_upload_key", localKey);
        pushObject.put("params_push_upload_channel_id", pushChannelId);

        switch (state) {
            case UPLOADING: {
                pushObject.put("params_push_upload_progress", progress);
                if (fileType == File.EntityType.MESSAGE) {
                    pushService.dispatchByKey(pushObject, "pushFileUpload");
                } else if (fileType == File.EntityType.EMAIL) {
                    if (onUpdateProgressListener != null) {
                        // Progress is reported against a total of 100, so the pushed progress is
                        // treated as a percentage.
                        onUpdateProgressListener.onUpdateProgress(100L, progress);
                    }
                }
            }
            break;
            // Only email uploads handle success here. The callback gets response.key, not the
            // local key.
            case UPLOAD_SUCCESS:
                if (fileType == File.EntityType.EMAIL) {
                    if (callback != null) {
                        // The entry is removed before the callback runs, so a later push with the
                        // same key finds no callback.
                        callbackItems.remove(localKey);
                        callback.onSuccess(response.key);
                    }
                }
                break;
            case UPLOAD_CANCEL:
            // Cancel and failure both set the failed flag for message uploads. For email uploads,
            // each state passes its own error message.
            case UPLOAD_FAIL: {
                pushObject.put("params_push_upload_failed", true);
                if (fileType == File.EntityType.MESSAGE) {
                    pushService.dispatchByKey(pushObject, "pushFileUpload");
                } else if (fileType == File.EntityType.EMAIL) {
                    if (callback != null) {
                        callbackItems.remove(localKey);
                        if (state == FileState.UPLOAD_CANCEL) {
                            callback.onError(new ErrorResult("上传取消"));
                        } else {
                            callback.onError(new ErrorResult("网络异常，上传失败"));
                        }
                    }
                }
            }
            break;
        // Other states send nothing.
        default:
                break;
        }
    }
}
