package com.ss.android.lark.mine.setting.notificationitem;

import android.net.Uri;

/**
 * One of the app's notification channels: its id, the name and description the system settings show,
 * its sound and whether it vibrates.
 */
public class LKNotificationChannel {
    private final String id;
    private final String name;
    private final String description;
    private final Uri sound;
    private final boolean enableVibration;

    public LKNotificationChannel(String id, String name, String description, Uri sound, boolean enableVibration) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.sound = sound;
        this.enableVibration = enableVibration;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Uri getSound() {
        return sound;
    }

    public boolean isEnableVibration() {
        return enableVibration;
    }
}
