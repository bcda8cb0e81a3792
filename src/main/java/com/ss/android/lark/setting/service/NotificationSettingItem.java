/*
 * Holds three independent notification switches for one channel or chat, each starting on, so a
 * freshly made item means notify with sound and vibration; being Serializable, it can be passed or
 * stored as a whole.
 */
package com.ss.android.lark.setting.service;

import java.io.Serializable;

/**
 * How one notification channel or chat notifies: at all, with sound, with vibration.
 */
public class NotificationSettingItem implements Serializable {

    private boolean notificationOn = true;
    private boolean soundOn = true;
    private boolean vibrateOn = true;

    public boolean isNotificationOn() {
        return notificationOn;
    }

    public void setNotificationOn(boolean notificationOn) {
        this.notificationOn = notificationOn;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public boolean isVibrateOn() {
        return vibrateOn;
    }

    public void setVibrateOn(boolean vibrateOn) {
        this.vibrateOn = vibrateOn;
    }
}
