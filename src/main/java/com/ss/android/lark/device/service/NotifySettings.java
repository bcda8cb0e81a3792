/*
 * Serializable holder for the two notification flags that getNotifySettings and loadNotifySettings
 * return: whether mobile notification is disabled, and stillNotifyAt. Both are false until set.
 */
package com.ss.android.lark.device.service;

import java.io.Serializable;

public class NotifySettings implements Serializable {
    private boolean disableMobileNotify;
    private boolean stillNotifyAt;

    public boolean isDisableMobileNotify() {
        return disableMobileNotify;
    }

    public void setDisableMobileNotify(boolean disableMobileNotify) {
        this.disableMobileNotify = disableMobileNotify;
    }

    public boolean isStillNotifyAt() {
        return stillNotifyAt;
    }

    public void setStillNotifyAt(boolean stillNotifyAt) {
        this.stillNotifyAt = stillNotifyAt;
    }
}
