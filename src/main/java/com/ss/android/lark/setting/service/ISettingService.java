/*
 * Contract for user settings: global and per-chat notifications, sound, vibration, the mine entry
 * and automatic work status. Methods that take an IGetDataCallback report their result through it,
 * instead of or as well as a return value.
 */
package com.ss.android.lark.setting.service;

import com.ss.android.callback.IGetDataCallback;

import java.util.List;

public interface ISettingService {

    /**
     * 保存通知开关状态
     */
    void setNotificationOn(boolean notificationOn);

    /**
     * 保存通知开关状态
     */
    void setNotificationOnWithCallback(boolean notificationOn, IGetDataCallback<Boolean> callback);

    /**
     * 获取当前通知状态
     */
    boolean isNotificationOn();

    /**
     * 获取服务器通知开关
     */
    void getNotificationOn(IGetDataCallback<Boolean> callback);

    /**
     * 获取单个会话通知设置状态
     */
    NotificationSettingItem getNotificationSetting(String chatId);

    /**
     * 设置单个会话通知设置
     */
    void setNotificationSetting(String chatId, NotificationSettingItem item);

    /**
     * 获取单个单品 通知设置列表
     */
    void getIgnoredChats(IGetDataCallback<List<String>> callback);

    /**
     * 获取声音开关状态
     */
    boolean isSoundOn();

    /**
     * 设置声音开关状态
     */
    void setSoundOn(boolean soundOn);

    /**
     * 获取震动开关
     */
    boolean isVibrateOn();

    /**
     * 设置震动
     */
    boolean setVibrateOn(boolean vibrateOn);

    /**
     * 获取设置开关状态
     */
    MineSystemSetting getMineSystemSetting(IGetDataCallback<MineSystemSetting> callBack);

    /**
     * 设置设置开关状态
     */
    void setShowMineEntry(boolean showMineEntry);

    /**
     * 获取设置开关接口
     */
    void fetchShowMineEntry(IGetDataCallback<Boolean> callback);

    /**
     * 当前设置开关状态
     */
    boolean isShowMineEntry();

    /**
     * 是否从服务端同步到设置
     */
    boolean isSettingsSynced();

    /** Whether the user's work status follows their leave (kept for the user on this device). */
    void setAutoUpdateWorkStatus(boolean autoUpdate);

    /**
     * Delivers the auto-update work status flag through the callback.
     */
    void getAutoUpdateWorkStatus(IGetDataCallback<Boolean> callback);

    /**
     * Value pair handed to getMineSystemSetting's callback and return value. enabled and visible
     * are separate public flags, set through the constructor or by direct field writes.
     */
    class MineSystemSetting {
        public boolean enabled;
        public boolean visible;

        public MineSystemSetting(boolean enabled, boolean visible) {
            this.enabled = enabled;
            this.visible = visible;
        }
    }
}
