/*
 * Implements the money module's entry points: each open call builds an explicit Intent for one of
 * its own screens, puts the caller's arguments under that screen's public extra keys, and starts
 * it. One static instance is shared with the module's own screens, which reach it through
 * getInstance, and init starts the pay SDK at most once.
 */
package com.ss.android.lark.money.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.money.IMoneyModule;
import com.ss.android.lark.money.impl.redpacket.detail.RedPacketDetailActivity;
import com.ss.android.lark.money.impl.redpacket.send.SendRedPacketActivity;
import com.ss.android.lark.money.impl.util.PaySdkUtil;
import com.ss.android.lark.money.impl.wallet.WalletActivity;

/**
 * The wallet and red packets module.
 */
@ImplementModule(module = IMoneyModule.class)
public class MoneyModule implements IMoneyModule {
    private static final MoneyModule INSTANCE = new MoneyModule();

    /**
     * Read and written only inside the synchronized init, so concurrent callers cannot start the
     * SDK twice.
     */
    private boolean payInitialized;

    public static MoneyModule getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the pay SDK once.
     */
    public synchronized void init(Application application) {
        if (payInitialized) {
            return;
        }
        PaySdkUtil.initSdk(application);
        // Set only after initSdk returns, so if that call throws, a later init call tries again.
        payInitialized = true;
    }

    @Override
    public void openWallet(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as an Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void sendRedPacket(Activity activity, String chatId, boolean isGroup, int memberCount) {
        Intent intent = new Intent(activity, SendRedPacketActivity.class);
        intent.putExtra(SendRedPacketActivity.KEY_CHAT_ID, chatId);
        intent.putExtra(SendRedPacketActivity.KEY_IS_GROUP, isGroup);
        intent.putExtra(SendRedPacketActivity.KEY_MEMBER_COUNT, memberCount);
        activity.startActivity(intent);
    }

    @Override
    public void openRedPacket(Activity activity, String redPacketId, String messageId, boolean fromMe, boolean canGrab) {
        Intent intent = new Intent(activity, RedPacketDetailActivity.class);
        intent.putExtra(RedPacketDetailActivity.KEY_RED_PACKET_ID, redPacketId);
        intent.putExtra(RedPacketDetailActivity.KEY_MESSAGE_ID, messageId);
        intent.putExtra(RedPacketDetailActivity.KEY_FROM_ME, fromMe);
        intent.putExtra(RedPacketDetailActivity.KEY_CAN_GRAB, canGrab);
        activity.startActivity(intent);
    }
}
