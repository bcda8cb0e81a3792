package com.ss.android.lark.money;

import android.app.Activity;
import android.content.Context;

import com.ss.android.lark.module.api.IModule;

/**
 * Wallet and red packets, as the chat window and the Me tab open them.
 */
public interface IMoneyModule extends IModule {
    /**
     * Opens the send screen of a red packet for the chat; a group packet is shared by up to
     * memberCount people.
     */
    void sendRedPacket(Activity activity, String chatId, boolean isGroup, int memberCount);

    void openWallet(Context context);

    /**
     * Opens a red packet; canGrab is true while the user has not opened it yet.
     */
    void openRedPacket(Activity activity, String redPacketId, String messageId, boolean fromMe, boolean canGrab);
}
