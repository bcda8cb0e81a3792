/*
 * Asks the user to confirm the device lock-screen credential. act reads authContent from the
 * arguments, takes the current activity and launches the system confirm-credential screen with
 * that text as its description. The outcome returns through handleActivityResult, matched by
 * REQUEST_CODE_DEVICE_CREDENTIAL. Each path ends in performCallback, which sends a JSON reply
 * carrying errMsg and, on failure, an errCode from ResultFailed.
 */
package com.tt.miniapp.msg;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.R;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用用户输入的密码/pin/图案 完成对设备的解锁
 */
public class ApiStartDeviceCredentialCtrl extends ApiHandler {

    private static final String TAG = "ApiStartDeviceCredentialCtrl";
    /**
     * Request code passed to startActivityForResult. handleActivityResult returns false for
     * results carrying any other code.
     */
    private static final int REQUEST_CODE_DEVICE_CREDENTIAL = 0x1234;

    private static final String KEY_ARGS_AUTH_CONTENT = "authContent";
    private static final String KEY_RESULT_ERROR_MESSAGE = "errMsg";
    private static final String KEY_RESULT_ERROR_CODE = "errCode";

    /**
     * Error codes with their localized messages. The String fields are not compile-time constants,
     * so they are read from application resources when the interface is first initialized, and
     * AppbrandContext must hold an application context by then.
     */
    interface ResultFailed {
        int ERROR_CODE_NOT_SET_DEVICE_CREDENTIAL = 40000;
        int ERROR_CODE_CANCEL = 40001;
        int ERROR_CODE_UNLOCK_FAILED = 40002;
        int ERROR_CODE_AUTH_CONTENT_NULL = 40003;

        String ERROR_MESSAGE_NOT_SET_DEVICE_CREDENTIAL =
                AppbrandContext.getInst().getApplicationContext().getString(R.string.tma_not_set_screen_pwd);
        String ERROR_MESSAGE_CANCEL = AppbrandContext.getInst().getApplicationContext().getString(R.string.tma_user_cancel);
        String ERROR_MESSAGE_UNLOCK_FAILED = AppbrandContext.getInst().getApplicationContext().getString(R.string.tma_unlock_failed);
        String ERROR_MESSAGE_AUTH_CONTENT_NULL =
                AppbrandContext.getInst().getApplicationContext().getString(R.string.tma_auth_not_null);
    }

    public ApiStartDeviceCredentialCtrl(String argsStr, int callBackId, ApiHandlerCallback apiCallback) {
        super(argsStr, callBackId, apiCallback);
    }

    @Override
    public void act() {
        String authContent = getAuthContent(mArgs);

        // A missing key, an empty value and unparsable arguments all yield an empty string here,
        // which is answered with code 40003.
        if (TextUtils.isEmpty(authContent)) {
            performCallback(false, ResultFailed.ERROR_CODE_AUTH_CONTENT_NULL, ResultFailed.ERROR_MESSAGE_AUTH_CONTENT_NULL);
            return;
        }

        final Activity activity = AppbrandContext.getInst().getCurrentActivity();

        // With no activity there is nothing to launch the screen from, so this reports the
        // unlock-failed code 40002.
        if (activity == null) {
            performCallback(false, ResultFailed.ERROR_CODE_UNLOCK_FAILED, ResultFailed.ERROR_MESSAGE_UNLOCK_FAILED);
            return;
        }

        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null, authContent);
        // createConfirmDeviceCredentialIntent returns null when no secure lock screen is set,
        // which maps to code 40000. Otherwise the reply waits for the activity result.
        if (intent == null) {
            performCallback(false, ResultFailed.ERROR_CODE_NOT_SET_DEVICE_CREDENTIAL, ResultFailed.ERROR_MESSAGE_NOT_SET_DEVICE_CREDENTIAL);
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE_DEVICE_CREDENTIAL);
        }
    }

    @Override
    public boolean shouldHandleActivityResult() {
        return true;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left alone, and false lets other handlers take them.
        if (requestCode != REQUEST_CODE_DEVICE_CREDENTIAL) {
            return false;
        }

        //验证成功返回RESULT_OK = -1；用户取消确认凭据，其返回RESULT_CANCELED = 0；
        if (resultCode == Activity.RESULT_OK) {
            performCallback(true, 0, null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            performCallback(false, ResultFailed.ERROR_CODE_CANCEL, ResultFailed.ERROR_MESSAGE_CANCEL);
        } else {
            //请求输入密码失败
            performCallback(false, ResultFailed.ERROR_CODE_UNLOCK_FAILED, ResultFailed.ERROR_MESSAGE_UNLOCK_FAILED);
        }
        return true;
    }

    private void performCallback(boolean isSuccess, int errorCode, String errorMessage) {
        mApiHandlerCallback.callback(mCallBackId, getResultMessage(isSuccess, errorCode, errorMessage));
    }

    /**
     * Parses the arguments and returns the authContent string. It returns an empty string when the
     * key is absent or the JSON cannot be parsed; the parse error is only logged.
     */
    @Nullable
    private String getAuthContent(String mArgs) {
        String authContent = "";
        try {
            JSONObject jsonObject = new JSONObject(mArgs);
            authContent = jsonObject.optString(KEY_ARGS_AUTH_CONTENT);
        } catch (JSONException e) {
            AppBrandLogger.w(TAG, e.getMessage());
        }

        return authContent;
    }

    /**
     * On success only errMsg is set. On failure errCode holds the specific reason. errMsg ends up
     * as the built fail string, because the later put under the same key replaces the earlier one.
     */
    private String getResultMessage(boolean isSuccess, int errCode, String errMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isSuccess) {
                jsonObject.put(KEY_RESULT_ERROR_MESSAGE, buildErrorMsg(getActionName(), "ok"));
            } else {
                jsonObject.put(KEY_RESULT_ERROR_CODE, errCode);
                jsonObject.put(KEY_RESULT_ERROR_MESSAGE, errMsg);
                jsonObject.put(KEY_RESULT_ERROR_MESSAGE, buildErrorMsg(getActionName(), "fail"));
            }
        } catch (JSONException e) {
            AppBrandLogger.w(TAG, e.getMessage());
        }
        return jsonObject.toString();
    }

    @Override
    public String getActionName() {
        return "startDeviceCredential";
    }
}
