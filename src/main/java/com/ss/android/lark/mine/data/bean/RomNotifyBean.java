package com.ss.android.lark.mine.data.bean;

import com.ss.android.util.RomUtils;

/**
 * The device's ROM and the address of the page that tells how to let the app's notifications through
 * on it (null when there is none).
 */
public class RomNotifyBean {
    private final RomUtils.RomType romType;
    private final String helpUrl;

    public RomNotifyBean(RomUtils.RomType romType, String helpUrl) {
        this.romType = romType;
        this.helpUrl = helpUrl;
    }

    public RomUtils.RomType getRomType() {
        return romType;
    }

    public String getHelpUrl() {
        return helpUrl;
    }
}
