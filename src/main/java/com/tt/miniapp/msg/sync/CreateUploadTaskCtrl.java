/*
 * Uploads one file of the app as a multipart form in the background and answers at once with a new
 * task id. act checks the url against the upload domain list and schedules upload on a long-IO
 * thread. upload resolves the app's file path, builds the form and headers, runs the call
 * blocking, and returns a state object that sendState pushes to the JS core. A rejected url still
 * gets an ok answer with the id; its failure arrives only as the event.
 */
package com.tt.miniapp.msg.sync;

import com.storage.async.Action;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.tt.miniapp.net.NetBus;
import com.tt.miniapp.net.RequestIDCreator;
import com.tt.miniapp.storage.filestorge.FileManager;
import com.tt.miniapp.util.NetUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * createUploadTask {"url", "filePath", "name", "header", "formData"}: answered with the
 * uploadTaskId; the file of the app goes up as a multipart form in the background, and the end goes
 * to the JS core as "onUploadTaskStateChange".
 */
public class CreateUploadTaskCtrl extends SyncMsgCtrl {
    public CreateUploadTaskCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            final JSONObject args = new JSONObject(mParams);
            final int taskId = RequestIDCreator.create();
            if (!NetUtil.isSafeDomain("upload", args.optString("url"))) {
                ApiRequestCtrl.sendState("onUploadTaskStateChange", new JSONObject().put("uploadTaskId", taskId)
                        .put("state", "fail").put("errMsg", "uploadFile:fail url not in domain list"));
            } else {
                Observable.create(new Action() {
                    @Override
                    public void act() {
                        // upload catches its own exceptions and returns a state, so exactly one
                        // event follows, for success or fail.
                        ApiRequestCtrl.sendState("onUploadTaskStateChange", upload(taskId, args));
                    }
                }).schudleOn(Schedulers.longIO()).subscribeSimple();
            }
            return makeOkMsg(new JSONObject().put("uploadTaskId", taskId));
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    private static JSONObject upload(int taskId, JSONObject args) {
        JSONObject state = new JSONObject();
        try {
            state.put("uploadTaskId", taskId);
            // filePath is in the app's path form; FileManager maps it to a real path before the
            // read check.
            File file = new File(FileManager.inst().getRealFilePath(args.optString("filePath")));
            // Files the app may not read, directories and missing files end here with a fail state
            // instead of an exception.
            if (!FileManager.inst().canRead(file) || !file.isFile()) {
                return state.put("state", "fail").put("errMsg", "uploadFile:fail no such file " + args.optString("filePath"));
            }
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Only a nested object is read; formData given as text is ignored. Each value is sent
            // as a string through optString, so 3 becomes "3".
            JSONObject formData = args.optJSONObject("formData");
            if (formData != null) {
                for (Iterator<String> keys = formData.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    form.addFormDataPart(key, formData.optString(key));
                }
            }
            // The file part comes after the form fields. Its field name defaults to "file", its
            // filename is the local file's name, and it is sent as octet-stream.
            form.addFormDataPart(args.optString("name", "file"), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            // The upload is always a POST to the given url, whatever method the args name.
            Request.Builder builder = new Request.Builder().url(args.optString("url")).post(form.build());
            JSONObject header = ApiRequestCtrl.headerOf(args);
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.header(key, header.optString(key));
            }
            Response response = NetBus.okHttpClient.newCall(builder.build()).execute();
            // Only the status code and the body text are reported; response headers are not.
            state.put("state", "success").put("statusCode", response.code())
                    .put("data", response.body() != null ? response.body().string() : "");
        } catch (Exception e) {
            try {
                state.put("state", "fail").put("errMsg", "uploadFile:fail " + e.getMessage());
            } catch (Exception ignored) {
            }
        }
        return state;
    }

    @Override
    public String getName() {
        return "createUploadTask";
    }
}
