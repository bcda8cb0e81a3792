/*
 * Stores each setting as a boolean or string under its own key in UserSP and reads it back with a
 * fixed default, so nothing is cached here and every getter reflects the latest write. The
 * callback forms call the matching getter and pass its result to onSuccess at once, on the
 * caller's thread, and skip a null callback. Per-chat settings go to NotificationSettingNonGP,
 * while this class also keeps a comma-joined list of the chat ids whose notifications are off,
 * updated by setNotificationSetting and read by getIgnoredChats.
 */
package com.ss.android.lark.setting.service.impl;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.setting.service.NotificationSettingItem;
import com.ss.android.lark.util.share_preference.UserSP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user's settings, kept in the user's preferences: notifications, sound and
 * vibration, per-chat notification settings, and the entries of the "mine" page.
 */
public class SettingServiceImpl implements ISettingService {

    static final String KEY_NOTIFICATION_ON = "key_setting_notification_on";
    static final String KEY_SOUND_ON = "key_setting_sound_on";
    static final String KEY_VIBRATE_ON = "key_setting_vibrate_on";
    static final String KEY_SHOW_MINE_ENTRY = "key_setting_show_mine_entry";
    static final String KEY_SETTINGS_SYNCED = "key_setting_settings_synced";
    static final String KEY_IGNORED_CHATS = "key_setting_ignored_chats";
    static final String KEY_AUTO_UPDATE_WORK_STATUS = "key_setting_auto_update_work_status";

    /**
     * Fetches the store on every call instead of keeping a field, so each read or write goes to
     * whatever instance UserSP.getInstance returns at that moment.
     */
    private UserSP sp() {
        return UserSP.getInstance();
    }

    @Override
    public void setNotificationOn(boolean notificationOn) {
        sp().putBoolean(KEY_NOTIFICATION_ON, notificationOn);
    }

    @Override
    public void setNotificationOnWithCallback(boolean notificationOn, IGetDataCallback<Boolean> callback) {
        // The callback receives the value read back from the store after the write, not the
        // argument.
        setNotificationOn(notificationOn);
        if (callback != null) {
            callback.onSuccess(isNotificationOn());
        }
    }

    @Override
    public boolean isNotificationOn() {
        // Defaults to true, so a user who never touched the switch gets notifications.
        return sp().getBoolean(KEY_NOTIFICATION_ON, true);
    }

    @Override
    public void getNotificationOn(IGetDataCallback<Boolean> callback) {
        if (callback != null) {
            callback.onSuccess(isNotificationOn());
        }
    }

    @Override
    public NotificationSettingItem getNotificationSetting(String chatId) {
        return NotificationSettingNonGP.loadNotificationSetting(chatId);
    }

    /**
     * A chat whose setting turns notifications off is kept among the ignored chats.
     */
    @Override
    public void setNotificationSetting(String chatId, NotificationSettingItem item) {
        NotificationSettingNonGP.saveNotificationSetting(chatId, item);
        // The save above runs first, even for a null chat id or item; only the ignored-chats list
        // needs both to be present.
        if (chatId == null || item == null) {
            return;
        }
        List<String> ignored = ignoredChats();
        // Notifications on removes the id; off adds it only when absent, so no duplicates arise.
        // Example: stored "a,b", off for "c" gives "a,b,c"; on for "a" then gives "b,c"; off again
        // for "b" changes nothing and skips the write.
        boolean changed = item.isNotificationOn() ? ignored.remove(chatId)
                : !ignored.contains(chatId) && ignored.add(chatId);
        if (changed) {
            sp().putString(KEY_IGNORED_CHATS, join(ignored));
        }
    }

    @Override
    public void getIgnoredChats(IGetDataCallback<List<String>> callback) {
        if (callback != null) {
            callback.onSuccess(ignoredChats());
        }
    }

    private List<String> ignoredChats() {
        String stored = sp().getString(KEY_IGNORED_CHATS, "");
        List<String> chats = new ArrayList<>();
        // Without this check an empty stored string would split into one empty id; copying into an
        // ArrayList also makes the list growable, which the fixed-size Arrays.asList view is not,
        // so the add and remove above work.
        if (!stored.isEmpty()) {
            chats.addAll(Arrays.asList(stored.split(",")));
        }
        return chats;
    }

    /**
     * Puts a comma between items only, so [a, b] becomes "a,b" and an empty list becomes the empty
     * string that ignoredChats reads as no chats.
     */
    private static String join(List<String> items) {
        StringBuilder builder = new StringBuilder();
        for (String item : items) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(item);
        }
        return builder.toString();
    }

    @Override
    public boolean isSoundOn() {
        return sp().getBoolean(KEY_SOUND_ON, true);
    }

    @Override
    public void setSoundOn(boolean soundOn) {
        sp().putBoolean(KEY_SOUND_ON, soundOn);
    }

    @Override
    public boolean isVibrateOn() {
        return sp().getBoolean(KEY_VIBRATE_ON, true);
    }

    @Override
    public boolean setVibrateOn(boolean vibrateOn) {
        // Unlike the other setters, passes back whether the store took the write.
        return sp().putBoolean(KEY_VIBRATE_ON, vibrateOn);
    }

    /**
     * Whether the settings follow the account across devices (enabled), and whether the entry is
     * shown (visible). The callback gets the same value.
     */
    @Override
    public MineSystemSetting getMineSystemSetting(IGetDataCallback<MineSystemSetting> callBack) {
        MineSystemSetting setting = new MineSystemSetting(isSettingsSynced(), isShowMineEntry());
        if (callBack != null) {
            callBack.onSuccess(setting);
        }
        return setting;
    }

    @Override
    public void setShowMineEntry(boolean showMineEntry) {
        sp().putBoolean(KEY_SHOW_MINE_ENTRY, showMineEntry);
    }

    @Override
    public void fetchShowMineEntry(IGetDataCallback<Boolean> callback) {
        if (callback != null) {
            callback.onSuccess(isShowMineEntry());
        }
    }

    @Override
    public boolean isShowMineEntry() {
        return sp().getBoolean(KEY_SHOW_MINE_ENTRY, true);
    }

    @Override
    public boolean isSettingsSynced() {
        return sp().getBoolean(KEY_SETTINGS_SYNCED, false);
    }

    @Override
    public void setAutoUpdateWorkStatus(boolean autoUpdate) {
        sp().putBoolean(KEY_AUTO_UPDATE_WORK_STATUS, autoUpdate);
    }

    @Override
    public void getAutoUpdateWorkStatus(IGetDataCallback<Boolean> callback) {
        if (callback != null) {
            callback.onSuccess(sp().getBoolean(KEY_AUTO_UPDATE_WORK_STATUS, false));
        }
    }
}
