/*
 * Turns a schema string passed in the launching intent into an action, and reports the outcome
 * through HostCallHelper.callRemote using the remote_flag and callback_id query parameters.
 * Schemas whose host is microapp or microgame open a mini app and finish at once. Any other schema
 * is handed to the host. On success this activity stays alive, so that onResume can later bring
 * the class_name activity back to the front.
 */
package com.tt.miniapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.HostCallHelper;
import com.tt.miniapphost.MiniappOpenTool;
import com.tt.miniapphost.host.HostDependManager;

import org.json.JSONObject;

public class AppbrandOpenSchemaActivity extends Activity {
    private static final String TAG = "AppbrandOpenSchemaActivity";
    private String mClassName;
    /**
     * Stays 0 when callback_id is absent or not an integer, because the parse below throws and the
     * exception is caught.
     */
    private int mCallbackId;
    /**
     * The first onResume follows onCreate; any later one means the user came back from whatever
     * the schema opened.
     */
    private boolean isFirstOnResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String schema = getIntent().getStringExtra("schema");
        mClassName = getIntent().getStringExtra("class_name");
        AppBrandLogger.d(TAG, "onCreate " + schema);
        if (TextUtils.isEmpty(schema)) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        Uri uri = Uri.parse(schema);
        String host = uri.getHost();
        String remoteFlag = uri.getQueryParameter("remote_flag");
        try {
            mCallbackId = Integer.parseInt(uri.getQueryParameter("callback_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.equals("microapp", host) || TextUtils.equals("microgame", host)) {
            MiniappOpenTool.openAppbrand(AppbrandContext.getInst().getApplicationContext(), schema,
                true, true,
                1037);
            HostCallHelper.callRemote(remoteFlag, mCallbackId , makeMsg("success"));
            if (!isFinishing()) {
                finish();
            }
            return;
        } else if (HostDependManager.getInst().openShema(this, schema)) {
            HostCallHelper.callRemote(remoteFlag, mCallbackId , makeMsg("success"));
        } else {
            HostCallHelper.callRemote(remoteFlag, mCallbackId , makeMsg("fail"));
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Builds the JSON reply, for example {"errMsg":"openSchema:fail"} for "fail"; returns an empty
     * string if building it throws.
     */
    private String makeMsg(String status) {
        try {
            JSONObject result = new JSONObject();
            result.put("errMsg", "openSchema:" + status);
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "onResume " + isFirstOnResume + " " + mClassName);
        }
        if (isFirstOnResume) {
            isFirstOnResume = false;
        } else {
            // Coming back from the opened schema: bring the calling activity to front again
            if (!TextUtils.isEmpty(mClassName)) {
                Intent intent = new Intent();
                intent.setClassName(this, mClassName);
                // REORDER_TO_FRONT reuses an existing instance of the calling activity instead of
                // creating a new one, and the zero transition hides the hop through this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(0, 0);
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "onPause");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "onDestroy");
        }
    }
}
