package com.ss.android.lark.money.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.money.IMoneyModule;
import com.ss.android.lark.money.impl.util.PaySdkUtil;
import com.ss.android.lark.money.impl.wallet.WalletActivity;

/**
 * The wallet and red packets module.
 */
@ImplementModule(module = IMoneyModule.class)
public class MoneyModule implements IMoneyModule {
    private static final String TAG = "MoneyModule";
    private static final MoneyModule INSTANCE = new MoneyModule();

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
        payInitialized = true;
    }

    @Override
    public void openWallet(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void sendRedPacket(Activity activity, String chatId, boolean isGroup, int memberCount) {
        // The send screen of a red packet is not in this build.
        Log.w(TAG, "sendRedPacket: no send screen for chat " + chatId);
    }

    @Override
    public void openRedPacket(Activity activity, String redPacketId, String messageId, boolean fromMe, boolean canGrab) {
        // The detail screen of a red packet is not in this build.
        Log.w(TAG, "openRedPacket: no detail screen for " + redPacketId);
    }
}
