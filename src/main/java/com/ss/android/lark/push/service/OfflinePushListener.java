/*
 * Handles an offline push that arrives as a JSON string. The push is dropped when no account is
 * logged in, when the payload is null, or when "text" or "title" is empty. Otherwise the parsed
 * payload is wrapped together with the source code and the extra string. With no "extra_str", that
 * wrapper goes to the push service's offline-last-executed listener. With an "extra_str", the push
 * passes an age check and is then cached under its embedded sid, and the push service is asked to
 * load that sid's packet locally.
 */
package com.ss.android.lark.push.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.DateTimeUtils;
import com.ss.lark.android.module.offlinepush.OfflinePush;

import java.util.ArrayList;
import java.util.Collections;

public final class OfflinePushListener implements OfflinePush.OffLinePushListener {
    private IAccountManager accountManager;
    private IPushService pushService;

    public OfflinePushListener() {
        // Both module lookups happen once, at construction, so the module manager must already
        // hold the login and push modules when this listener is created.
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
    }

    @Override
    public void onPushReceived(Context context, String data, int from, String extra) {
        Log.d("OfflinePushListener", "Packet received! " + data);
        if (!accountManager.isLoggedIn()) {
            Log.e("收到离线推送时，手机已经处于未登录状态！");
            return;
        }
        if (data == null) {
            return;
        }
        try {
            JSONObject json = JSONObject.parseObject(data);
            JSONObject item = JSONObject.parseObject(data);
            String message = item.getString("text");
            String title = item.getString("title");
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(title)) {
                return;
            }
            String extraStr = json.getString("extra_str");
            Log.d("extra_str = " + extraStr);
            JSONObject messageBody = new JSONObject();
            messageBody.put("msg", json);
            messageBody.put("from", from);
            messageBody.put("extra", extra);
            // A push without "extra_str" carries no sid, so it skips the cache and fetch path and
            // goes straight to the offline-last-executed listener.
            if (TextUtils.isEmpty(extraStr)) {
                pushService.notifyOfflineLastExecuted(messageBody);
                return;
            }
            JSONObject contentJson = JSONObject.parseObject(extraStr);

            String sid = contentJson.getString("Sid");
            String packet = contentJson.getString("Packet");
            long time = contentJson.getLongValue("Time");

            Log.d("sid = " + sid);
            Log.d("packet = " + packet);

            // A missing or zero "Time" skips the age check. Otherwise the push is dropped when it
            // is more than 3*60*60 = 10800 units behind DateTimeUtils.getCurrentTime(); for
            // example, with now at 20000 and Time at 9000, the gap of 11000 exceeds the limit.
            if (time != 0) {
                if ((DateTimeUtils.getCurrentTime() - time) > 3 * 60 * 60) {
                    Log.e("offline push tool late -- sid = " + sid);
                    return;
                }
            }

            // The wrapper is cached even when sid is null; only the fetch below is skipped in that
            // case.
            pushService.cachePacket(sid, messageBody);
            if (sid != null) {
                ArrayList<String> sids = new ArrayList<>(Collections.singletonList(sid));
                pushService.fetchPacketsBySids(sids, contentJson);
            }
        } catch (Exception e) {
            // Any parse failure, including a malformed "extra_str", is logged here and the push is
            // discarded.
            Log.e(e.getMessage(), e);
        }
    }
}
