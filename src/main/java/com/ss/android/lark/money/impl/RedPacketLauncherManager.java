package com.ss.android.lark.money.impl;

import android.app.Activity;

/**
 * Opens the red packet screens from the money module's own screens (the history's rows).
 */
public class RedPacketLauncherManager {

    private static final RedPacketLauncherManager INSTANCE = new RedPacketLauncherManager();

    public static RedPacketLauncherManager getInstance() {
        return INSTANCE;
    }

    /** A red packet of the history: its detail, as the module opens one. */
    public void startRedPacketDetail(Activity activity, String redPacketId, boolean isGroup) {
        MoneyModule.getInstance().openRedPacket(activity, redPacketId, null, false, false);
    }
}
