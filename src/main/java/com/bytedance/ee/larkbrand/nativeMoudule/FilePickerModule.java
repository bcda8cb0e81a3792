/*
 * Starts the system ACTION_GET_CONTENT picker from the current activity and keeps the caller's
 * callback in mPending. When onActivityResult sees its request code, it clears the pending
 * callback and answers it with one path and name object per picked uri. invoke and
 * onActivityResult share mPending, so a second invoke before the result replaces the first
 * callback.
 */
package com.bytedance.ee.larkbrand.nativeMoudule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tt.miniapphost.ActivityResultHandler;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.NativeModule;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "filePicker" module: lets the user pick files with the system picker and answers with the
 * list of picked files ({"path", "name"} each; empty when nothing was picked).
 */
public class FilePickerModule extends NativeModule implements ActivityResultHandler {
    private static final int REQUEST_CODE = 0x5f1;
    private NativeModuleCallback<JSONArray> mPending;

    public FilePickerModule(AppbrandContext appbrandContext) {
        super(appbrandContext);
    }

    @Override
    public String getName() {
        return "filePicker";
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> String invoke(String params, NativeModuleCallback<T> callback) throws Exception {
        Activity activity = mAppbrandContext.getCurrentActivity();
        if (activity == null) {
            ((NativeModuleCallback<JSONArray>) callback).onNativeModuleCall(new JSONArray());
            return null;
        }
        // A maxNum above 1 enables multiple selection; an absent maxNum or 1 picks one file, and
        // null params skip parsing. Non-JSON params throw out of invoke before the picker starts.
        boolean multiple = params != null && new JSONObject(params).optInt("maxNum", 1) > 1;
        mPending = (NativeModuleCallback<JSONArray>) callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another code, or with nothing pending, return false, leaving them to other
        // handlers.
        if (requestCode != REQUEST_CODE || mPending == null) {
            return false;
        }
        NativeModuleCallback<JSONArray> callback = mPending;
        // Cleared before answering, so a repeated result for the same code is not handled twice.
        mPending = null;
        JSONArray files = new JSONArray();
        if (resultCode == Activity.RESULT_OK && data != null) {
            // With multiple selection the picks arrive as clip data, while a single pick arrives
            // as the intent's data uri. A cancel or a missing intent answers with an empty array.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    add(files, data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                add(files, data.getData());
            }
        }
        callback.onNativeModuleCall(files);
        return true;
    }

    private static void add(JSONArray files, Uri uri) {
        try {
            JSONObject file = new JSONObject();
            file.put("path", uri.toString());
            // The name is only the uri's last path segment, not a name looked up from the content
            // provider.
            file.put("name", uri.getLastPathSegment());
            files.put(file);
        } catch (Exception ignored) {
        }
    }
}
