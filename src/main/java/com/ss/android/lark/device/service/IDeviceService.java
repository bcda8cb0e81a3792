/*
 * Declares the service-layer contract for device work: listing, removing and deregistering
 * logged-in devices, reading and updating device and notification settings, resolving a country,
 * passing tokens and registering a push device token. Most calls report back through an
 * IGetDataCallback, while fetchDevicesStatus, loadNotifySettings and fetchDeviceToken hand their
 * value straight to the caller. Country and SetAccessTokenResult are the result types for
 * getCountry and setAccessToken.
 */
package com.ss.android.lark.device.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.sdk.SdkSender;

import java.io.Serializable;

/**
 * 设置设备相关的 service 层接口
 */
public interface IDeviceService {

    /**
     * Result of getCountry, pairing a numeric geocode name id with an ISO code; both are set in
     * the constructor and remain changeable through setters.
     */
    class Country implements Serializable {

        public Country(long geocodeNameId, String isoCode) {
            this.geocodeNameId = geocodeNameId;
            this.isoCode = isoCode;
        }

        private long geocodeNameId;

        private String isoCode;

        public long getGeocodeNameId() {
            return geocodeNameId;
        }

        public void setGeocodeNameId(long geocodeNameId) {
            this.geocodeNameId = geocodeNameId;
        }

        public String getIsoCode() {
            return isoCode;
        }

        public void setIsoCode(String isoCode) {
            this.isoCode = isoCode;
        }
    }

    /**
     * Result of setAccessToken, carrying only a public success flag.
     */
    class SetAccessTokenResult {
        public boolean success;
    }

    /**
     * 获取全部已登录设备列表
     */
    void getDevices(IGetDataCallback<Devices> callback);

    /**
     * 删除某个设备
     */
    void removeDevice(String deviceKey);

    /**
     * 查看当前所有设备的在线状态
     */
    SdkSender.SdkResult<DevicesStatus> fetchDevicesStatus();

    /**
     * 注销某个设备
     */
    void deleteDevice(String deviceKey, IGetDataCallback<Devices.DeleteDevice> callback);

    void getNotifySettings(IGetDataCallback<NotifySettings> callback);

    /**
     * Returns NotifySettings directly, while getNotifySettings delivers the same type through a
     * callback.
     */
    NotifySettings loadNotifySettings();

    /**
     * 获取某个设备的设置
     */
    void getDeviceSetting(String systemName, String deviceKey, IGetDataCallback<DeviceSetting> callback);

    /**
     * 更新某个设备
     */
    void updateDevice(String deviceId, String localeIdentifier, String deviceKey,
                      IGetDataCallback<Object> callback);

    void getCountry(String regionCode, IGetDataCallback<Country> callback);

    void setAccessToken(String accessToken, String refreshToken, String uid, String userAgent,
                        IGetDataCallback<SetAccessTokenResult> callback);

    void setPushEnabledAsync(boolean isPushEnabled, IGetDataCallback<String> callback);

    /**
     * 设置手机端是否接推送
     *
     * @param isMobileNotifyDisabled true:禁止推送，false:允许推送
     */
    void setMobileNotifyDisabledAsync(boolean isMobileNotifyDisabled, IGetDataCallback<String> callback);

    /**
     * 注册设备号
     */
    SdkSender.SdkResult<String> fetchDeviceToken(String deviceName, String deviceType, String pushToken);

    void clearDevices();
}
