/*
 * Refreshes device notification state on a core thread pool thread: it loads notify settings and
 * device online status through the device service and stores both in the device manager. When
 * status arrives, it also publishes an UpdateDevicesEvent. It then derives whether a device
 * notification should be shown, stores that flag and reports it to an optional listener.
 */
package com.ss.android.lark.feed.app.model;

import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.device.service.DevicesStatus;
import com.ss.android.lark.device.service.IDeviceManager;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.IDeviceService;
import com.ss.android.lark.device.service.NotifySettings;
import com.ss.android.lark.device.service.UpdateDevicesEvent;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.thread.CoreThreadPool;

public class ExtraLoader {
    IDeviceManager deviceManager = LarkModuleManager.getModule(IDeviceModule.class).getDeviceManager();
    IDeviceService deviceService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceService();

    /**
     * 拉取端状态
     */
    public void refreshDeviceStatus(DeviceNotifyListener listener) {

        // The method returns before any loading happens, and the listener is called on the
        // executor thread rather than the caller's.
        CoreThreadPool.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // 通知开关配置拉取
                NotifySettings notifySetting = deviceService.loadNotifySettings();
                // If loading fails, the manager keeps its earlier flags, and those still feed the
                // decision below.
                if (notifySetting == null) {
                    Log.e("FeedModule_ExtraLoader", "get device notify setting failed: ");
                } else {
                    deviceManager.setMobileNotifyDisabled(notifySetting.isDisableMobileNotify());
                    deviceManager.setStillNotifyAt(notifySetting.isStillNotifyAt());
                }

                // 端在线状态拉取
                SdkSender.SdkResult devicesResult = deviceService.fetchDevicesStatus();
                if (devicesResult.error != null) {
                    Log.e("FeedModule_ExtraLoader", "get device online status failed: " + devicesResult.error.getErrorMsg());
                } else {
                    // On success the result data is cast to DevicesStatus, and the same object is
                    // stored and sent with the event.
                    DevicesStatus devicesStatus = (DevicesStatus) devicesResult.data;
                    deviceManager.setDevicesStatus(devicesStatus);

                    // 触发模块设备状态变换事件
                    EventBus.getDefault().trigger(new UpdateDevicesEvent(devicesStatus));
                }
                // 判断是否需要弹通知
                boolean showDeviceNotify = !deviceManager.isMobileNotifyDisabled() || !deviceManager.isDeviceOnline();
                deviceManager.setShowDeviceNotify(showDeviceNotify);
                // The flag is stored even without a listener.
                if (listener != null) {
                    listener.onDeviceNotifyResult(showDeviceNotify);
                }
            }
        });
    }

    public interface DeviceNotifyListener {
        void onDeviceNotifyResult(boolean needNotify);
    }
}
