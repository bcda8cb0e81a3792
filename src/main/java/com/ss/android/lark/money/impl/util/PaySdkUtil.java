package com.ss.android.lark.money.impl.util;

import android.app.Application;
import android.content.Context;

import com.ss.android.lark.money.impl.redpacket.send.PayParams;

/**
 * Entry points into the pay SDK. The wallet screen only goes through startPayWithToken.
 */
public class PaySdkUtil {

    public static void initSdk(Application app) {}

    public static void startPayWithParams(Context context, String merchantId, boolean isChinese, PayParams payParams) {}

    public static void startPayWithToken(Context context, String token, boolean isChinese, String redirectUrl) {}
}
