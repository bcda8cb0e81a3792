package com.ss.android.lark.doc;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.BinderHostService;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.StatisticsLazy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the messenger does when the docs editor calls its host: the editor's events go to the app's
 * statistics, a user's profile opens in the contacts' profile page. Handed to the editor as its
 * host binder.
 */
public class DocCallbackImpl extends BinderHostService.Stub {
    private static final String TAG = "DocCallbackImpl";

    @Override
    public void sendEvent(String name, String eventJson) {
        JSONObject params = new JSONObject();
        if (!TextUtils.isEmpty(eventJson)) {
            try {
                params = new JSONObject(eventJson);
            } catch (JSONException e) {
                Log.e(TAG, "sendEvent: the event of " + name + " is not JSON", e);
            }
        }
        StatisticsLazy.sendEvent(name, params);
    }

    @Override
    public void goToProfileMain(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "goToProfileMain: no user");
            return;
        }
        EasyRouter.build("/contacts/profile")
                .withString("chatterID", userId)
                .open(CommonConstants.getAppContext());
    }

    /**
     * The messenger takes no commands from the editor: null, as when there is no host.
     */
    @Override
    public Bundle doCommand(Bundle bundle) {
        Log.i(TAG, "doCommand: not handled " + bundle);
        return null;
    }

    @Override
    public void notifyAnnouncementChange(String appType, String objToken, boolean isVisible) {
        Log.i(TAG, "notifyAnnouncementChange: " + appType + " " + objToken + " visible=" + isVisible);
    }
}
