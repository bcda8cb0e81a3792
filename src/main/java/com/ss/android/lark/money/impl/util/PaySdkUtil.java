package com.ss.android.lark.money.impl.util;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.ss.android.lark.money.impl.R;

import com.ss.android.lark.money.impl.redpacket.send.PayParams;

/**
 * Entry points into the pay SDK. The wallet screen only goes through startPayWithToken.
 */
public class PaySdkUtil {

    public static void initSdk(Application app) {}

    /**
     * No pay service is reachable from this build: the cashier makes no payment and answers unpaid, so
     * the order (and the red packet it pays) stays unpaid.
     */
    public static void startPayWithParams(Context context, String merchantId, boolean isChinese, PayParams payParams) {
        Toast.makeText(context, R.string.red_packet_unpaid, Toast.LENGTH_SHORT).show();
    }

    /** The wallet's pages (balance, cards, transactions, security) are the pay service's too: none opens, unpaid. */
    public static void startPayWithToken(Context context, String token, boolean isChinese, String redirectUrl) {
        Toast.makeText(context, R.string.wallet_pay_unavailable, Toast.LENGTH_SHORT).show();
    }
}
