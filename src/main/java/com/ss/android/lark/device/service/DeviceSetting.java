/*
 * Serializable holder for one device's locale identifier, read and written through its getter and
 * setter.
 */
package com.ss.android.lark.device.service;

import java.io.Serializable;

public class DeviceSetting implements Serializable {
    private String localeIdentifier;

    public String getLocaleIdentifier() {
        return localeIdentifier;
    }

    public void setLocaleIdentifier(String localeIdentifier) {
        this.localeIdentifier = localeIdentifier;
    }

}
