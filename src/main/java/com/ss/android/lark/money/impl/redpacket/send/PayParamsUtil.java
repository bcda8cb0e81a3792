/*
 * Turns a cashdesk URL into PayParams by reading its query parameters, after checking that it
 * starts with the AppEnv pay host plus "/cashdesk"; an empty or non-matching string gives null.
 */
package com.ss.android.lark.money.impl.redpacket.send;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.lark.setting.AppEnv;

import java.util.ArrayList;
import java.util.List;

public class PayParamsUtil {
    public static PayParams parsePayParams(String raw) {
        if (!PayParamsUtil.isCashdeskUrl(raw)) { return null; }

        Uri uri = Uri.parse(raw);
        String app_id = uri.getQueryParameter("app_id");
        String sign_type = uri.getQueryParameter("sign_type");
        String sign = uri.getQueryParameter("sign");
        String partner = uri.getQueryParameter("merchant_id");
        String uid = uri.getQueryParameter("uid");
        String timestamp = uri.getQueryParameter("timestamp");
        String amount = uri.getQueryParameter("total_amount");
        String type = uri.getQueryParameter("trade_type");
        // trade_no becomes the code argument, and any absent parameter reads as null.
        String code = uri.getQueryParameter("trade_no");

        return new PayParams(app_id, sign_type, sign, code,
                null, partner, uid, timestamp, amount, type,
                null, null, null, allowedTradeTypes);
    }

    private static boolean isCashdeskUrl(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return false;
        }
        String baseUrl = getCashdeskBaseUrl();
        // A prefix test: with pay host h, "h/cashdesk?trade_no=1" passes while "h/pay" does not.
        if (raw.startsWith(baseUrl)) {
            return true;
        }
        return false;
    }

    private static String getCashdeskBaseUrl() {
        return AppEnv.getInstance().getPayHost() + "/cashdesk";
    }

    /**
     * This one list instance, holding balance and quickpay, is passed to every PayParams built
     * here.
     */
    final private static List<String> allowedTradeTypes = new ArrayList<String>() {
        {
            add("balance");
            add("quickpay");
        }
    };
}
