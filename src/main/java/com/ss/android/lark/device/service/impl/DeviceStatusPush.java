/*
 * Turns two kinds of raw SDK push into JSON pushes for the push service. registerPushListeners has
 * to run first: it subscribes to the device online status and device notify setting commands on
 * PushDispatcher, and each listener passes its bytes to the matching handler. Each handler decodes
 * the protobuf response, converts it through ModelParserDevice and wraps it in a
 * PushBaseJSONObject that carries the MQ and small-device flags. It then dispatches the object
 * under the same key it registered with. An IOException from decoding stops that dispatch and is
 * only logged or printed.
 */
package com.ss.android.lark.device.service.impl;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.PushDeviceNotifySettingResponse;
import com.bytedance.lark.pb.PushDeviceOnlineStatusResponse;
import com.ss.android.lark.device.service.DevicesStatus;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;

import java.io.IOException;

public class DeviceStatusPush {
    /**
     * Resolved once, when the object is built, rather than on each push.
     */
    private IPushService pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();

    public void registerPushListeners() {
        PushDispatcher.getInstance().registerListener(Command.PUSH_DEVICE_ONLINE_STATUS, "pushDeviceOnlineStatus", new PushDispatcher.ISdkPushListener() {

            @Override
            public void onMessage(byte[] commandData, String pushKey, boolean isMqPush, boolean isSmallDevice) {
                onDeviceOnlineStatus(commandData, pushKey, isMqPush, isSmallDevice);
            }
        });

        PushDispatcher.getInstance().registerListener(Command.PUSH_DEVICE_NOTIFY_SETTING, "pushNotifyStatus", new PushDispatcher.ISdkPushListener() {

            @Override
            public void onMessage(byte[] commandData, String pushKey, boolean isMqPush, boolean isSmallDevice) {
                onNotifySettingPush(commandData, pushKey, isMqPush, isSmallDevice);
            }
        });
    }

    public void onDeviceOnlineStatus(byte[] commandData, String pushKey, boolean isMqPush, boolean isSmallDevice) {
        try {
            PushDeviceOnlineStatusResponse status = PushDeviceOnlineStatusResponse.ADAPTER.decode(commandData);
            DevicesStatus.DeviceStatus deviceStatus = ModelParserDevice.parseDeviceStatus(status);
            PushBaseJSONObject pushJsonObject = new PushBaseJSONObject(isMqPush, isSmallDevice);
            // A null parse result still leads to a dispatch, just without the device entry.
            if (deviceStatus != null) {
                pushJsonObject.put("device", deviceStatus);
            }
            pushService.dispatchByKey(pushJsonObject, "pushDeviceOnlineStatus");
        } catch (IOException e) {
            Log.e(e.getMessage(), e, true);
        }
    }

    public void onNotifySettingPush(byte[] commandData, String pushKey, boolean isMqPush, boolean isSmallDevice) {
        try {
            PushDeviceNotifySettingResponse status = PushDeviceNotifySettingResponse.ADAPTER.decode(commandData);
            Boolean notifySetting = ModelParserDevice.parseNotifySetting(status);
            PushBaseJSONObject pushJsonObject = new PushBaseJSONObject(isMqPush, isSmallDevice);
            // Unlike the online status handler, this one puts the setting without first checking
            // the parse result for null.
            pushJsonObject.put("notify_setting", notifySetting);
            pushService.dispatchByKey(pushJsonObject, "pushNotifyStatus");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
