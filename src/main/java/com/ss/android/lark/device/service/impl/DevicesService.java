/*
 * Each method builds a request with its protobuf builder and sends it through SdkSender, either
 * asynchronously with the caller's callback or synchronously. A lambda decodes the answer bytes
 * into an app object. Many of these lambdas, and the push listeners set up in the constructor,
 * also write into the LarkDeviceHelper singleton, so answers and pushes update one shared cache of
 * devices, statuses and notify flags. removeDevice and clearDevices touch only that cache and send
 * nothing.
 */
package com.ss.android.lark.device.service.impl;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.DeleteDeviceRequest;
import com.bytedance.lark.pb.GetCountryRequest;
import com.bytedance.lark.pb.GetCountryResponse;
import com.bytedance.lark.pb.GetDeviceSettingRequest;
import com.bytedance.lark.pb.GetDeviceSettingResponse;
import com.bytedance.lark.pb.GetDeviceTokenRequest;
import com.bytedance.lark.pb.GetDeviceTokenResponse;
import com.bytedance.lark.pb.GetDevicesRequest;
import com.bytedance.lark.pb.GetDevicesResponse;
import com.bytedance.lark.pb.GetDevicesStatusRequest;
import com.bytedance.lark.pb.GetDevicesStatusResponse;
import com.bytedance.lark.pb.GetNotifySettingRequest;
import com.bytedance.lark.pb.GetNotifySettingResponse;
import com.bytedance.lark.pb.SetAccessTokenRequest;
import com.bytedance.lark.pb.SetNotifySettingRequest;
import com.bytedance.lark.pb.UpdateDeviceSettingRequest;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.device.service.DeviceSetting;
import com.ss.android.lark.device.service.Devices;
import com.ss.android.lark.device.service.DevicesStatus;
import com.ss.android.lark.device.service.IDeviceService;
import com.ss.android.lark.device.service.NotifySettings;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.sdk.SdkSender;

/**
 * The signed-in user's devices through the SDK: the sessions and their online status, signing one out,
 * the notify settings of this device (push on, mobile notifications off while another device is
 * online), the device's language, the push token. What the SDK answers is also kept by LarkDeviceHelper.
 */
class DevicesService implements IDeviceService {
    /**
     * The shared singleton cache: anything else that reads LarkDeviceHelper.getInstance() sees
     * what is written here.
     */
    private final LarkDeviceHelper deviceHelper = LarkDeviceHelper.getInstance();

    /**
     * The SDK's pushes of the devices' online status and of the notify setting reach the push service
     * (DeviceStatusPush) and from there what is known here.
     */
    DevicesService() {
        // Listeners are added on every construction, so each instance registers its own set.
        new DeviceStatusPush().registerPushListeners();
        IPushService pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
        pushService.addListener("pushDeviceOnlineStatus", json -> {
            Object status = json.get("device");
            // Payloads of any other type, and a missing one, are ignored.
            if (status instanceof DevicesStatus.DeviceStatus) {
                deviceHelper.setDeviceStatus((DevicesStatus.DeviceStatus) status);
            }
        });
        pushService.addListener("pushNotifyStatus", json -> {
            Boolean disabled = json.getBoolean("notify_setting");
            // A missing flag (null) leaves the cached value as it was.
            if (disabled != null) {
                deviceHelper.setMobileNotifyDisabled(disabled);
            }
        });
    }

    @Override
    public void getDevices(IGetDataCallback<Devices> callback) {
        SdkSender.sendAsync(Command.GET_DEVICES, new GetDevicesRequest.Builder(), callback, bytes -> {
            // The parsed list is cached before it is returned to the callback.
            Devices devices = ModelParserDevice.parseDevices(GetDevicesResponse.ADAPTER.decode(bytes).sessions);
            deviceHelper.setDevices(devices);
            return devices;
        });
    }

    @Override
    public void removeDevice(String deviceKey) {
        deviceHelper.removeDevice(deviceKey);
    }

    @Override
    public SdkSender.SdkResult<DevicesStatus> fetchDevicesStatus() {
        SdkSender.SdkResult<DevicesStatus> result = SdkSender.sendRequestSyncForResult(Command.GET_DEVICES_STATUS, new GetDevicesStatusRequest.Builder(),
                bytes -> ModelParserDevice.parseDevicesStatus(GetDevicesStatusResponse.ADAPTER.decode(bytes).statuses));
        // Either the result or its data may be null; the cache is updated only when data is
        // present, and the result is returned as it came.
        if (result != null && result.data != null) {
            deviceHelper.setDevicesStatus(result.data);
        }
        return result;
    }

    @Override
    public void deleteDevice(final String deviceKey, IGetDataCallback<Devices.DeleteDevice> callback) {
        SdkSender.sendAsync(Command.DELETE_DEVICE, new DeleteDeviceRequest.Builder().device_key(deviceKey), callback, bytes -> {
            // The answer bytes are not read: the device is dropped from the cache and success is
            // reported as true.
            deviceHelper.removeDevice(deviceKey);
            return new Devices.DeleteDevice(true);
        });
    }

    @Override
    public void getNotifySettings(IGetDataCallback<NotifySettings> callback) {
        // The async and sync getters share parseNotifySettings, so either one refreshes the cached
        // notify flags.
        SdkSender.sendAsync(Command.GET_NOTIFY_SETTING, new GetNotifySettingRequest.Builder(), callback, this::parseNotifySettings);
    }

    @Override
    public NotifySettings loadNotifySettings() {
        return SdkSender.sendRequestSync(Command.GET_NOTIFY_SETTING, new GetNotifySettingRequest.Builder(), this::parseNotifySettings);
    }

    private NotifySettings parseNotifySettings(byte[] bytes) throws java.io.IOException {
        GetNotifySettingResponse response = GetNotifySettingResponse.ADAPTER.decode(bytes);
        NotifySettings settings = new NotifySettings();
        // An absent field counts as false, so mobile notifications stay on unless the answer says
        // otherwise.
        settings.setDisableMobileNotify(Boolean.TRUE.equals(response.disable_mobile_notify));
        // mentions are notified unless turned off
        settings.setStillNotifyAt(!Boolean.FALSE.equals(response.still_notify_at));
        deviceHelper.setMobileNotifyDisabled(settings.isDisableMobileNotify());
        deviceHelper.setStillNotifyAt(settings.isStillNotifyAt());
        // Push enabled is cached only when the answer carries it; otherwise the earlier value
        // stays.
        if (response.is_push_enabled != null) {
            deviceHelper.setPushEnabled(response.is_push_enabled);
        }
        return settings;
    }

    @Override
    public void getDeviceSetting(String systemName, String deviceKey, IGetDataCallback<DeviceSetting> callback) {
        SdkSender.sendAsync(Command.GET_DEVICE_SETTING, new GetDeviceSettingRequest.Builder().system_name(systemName).device_key(deviceKey), callback, bytes -> {
            DeviceSetting setting = new DeviceSetting();
            setting.setLocaleIdentifier(GetDeviceSettingResponse.ADAPTER.decode(bytes).locale_identifier);
            return setting;
        });
    }

    @Override
    public void updateDevice(String deviceId, String localeIdentifier, String deviceKey, IGetDataCallback<Object> callback) {
        // The answer bytes are ignored; the callback receives the locale identifier that was sent.
        SdkSender.sendAsync(Command.UPDATE_DEVICE_SETTING, new UpdateDeviceSettingRequest.Builder()
                .device_id(deviceId).locale_identifier(localeIdentifier).device_key(deviceKey), callback, bytes -> localeIdentifier);
    }

    @Override
    public void getCountry(String regionCode, IGetDataCallback<Country> callback) {
        SdkSender.sendAsync(Command.GET_COUNTRY, new GetCountryRequest.Builder().region_code(regionCode), callback, bytes -> {
            GetCountryResponse response = GetCountryResponse.ADAPTER.decode(bytes);
            // A missing geocode id becomes 0; the iso code is passed on as received.
            return new Country(response.geocode_name_id == null ? 0 : response.geocode_name_id, response.iso_code);
        });
    }

    @Override
    public void setAccessToken(String accessToken, String refreshToken, String uid, String userAgent, IGetDataCallback<SetAccessTokenResult> callback) {
        SdkSender.sendAsync(Command.SET_ACCESS_TOKEN, new SetAccessTokenRequest.Builder()
                .access_token(accessToken).refresh_token(refreshToken).uid(uid).user_agent(userAgent), callback, bytes -> {
            // the SDK answered without an error: the token is set
            SetAccessTokenResult result = new SetAccessTokenResult();
            result.success = true;
            return result;
        });
    }

    @Override
    public void setPushEnabledAsync(final boolean isPushEnabled, IGetDataCallback<String> callback) {
        // The cache changes only inside the parser, so it follows the SDK's answer rather than the
        // request.
        SdkSender.sendAsync(Command.SET_NOTIFY_SETTING, new SetNotifySettingRequest.Builder().is_push_enabled(isPushEnabled), callback, bytes -> {
            deviceHelper.setPushEnabled(isPushEnabled);
            return String.valueOf(isPushEnabled);
        });
    }

    @Override
    public void setMobileNotifyDisabledAsync(final boolean isMobileNotifyDisabled, IGetDataCallback<String> callback) {
        // Works like setPushEnabledAsync for the mobile notify flag; the callback gets the flag as
        // text, e.g. "true".
        SdkSender.sendAsync(Command.SET_NOTIFY_SETTING, new SetNotifySettingRequest.Builder().disable_mobile_notify(isMobileNotifyDisabled), callback, bytes -> {
            deviceHelper.setMobileNotifyDisabled(isMobileNotifyDisabled);
            return String.valueOf(isMobileNotifyDisabled);
        });
    }

    @Override
    public SdkSender.SdkResult<String> fetchDeviceToken(String deviceName, String deviceType, String pushToken) {
        // Blocks for the answer and returns the device token without caching it.
        return SdkSender.sendRequestSyncForResult(Command.GET_DEVICE_TOKEN, new GetDeviceTokenRequest.Builder()
                .device_name(deviceName).device_type(deviceType).push_token(pushToken),
                bytes -> GetDeviceTokenResponse.ADAPTER.decode(bytes).device_token);
    }

    @Override
    public void clearDevices() {
        // Clears only the local cache; no request is sent.
        deviceHelper.clearDevices();
    }
}
