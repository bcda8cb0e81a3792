/*
 * Holds, in final fields and unchanged, the order fields the pay cashier is started with, together
 * with the trade types it may offer. Instances come from a parsed cashdesk url. The class
 * implements Serializable so instances can travel through Java serialization.
 */
package com.ss.android.lark.money.impl.redpacket.send;

import java.io.Serializable;
import java.util.List;

/**
 * What the pay cashier is opened with: the signed order of a cashdesk url (PayParamsUtil) and the
 * ways of paying allowed for it.
 */
public class PayParams implements Serializable {
    public final String appId;
    public final String signType;
    public final String sign;
    public final String tradeNo;
    public final String token;
    public final String merchantId;
    public final String uid;
    public final String timestamp;
    public final String totalAmount;
    public final String tradeType;
    public final String subject;
    public final String body;
    public final String extra;
    /**
     * Serializing the object throws if the class of this list is not itself serializable.
     */
    public final List<String> allowedTradeTypes;

    /**
     * Assigns each argument as given, with no checks. Thirteen of the fourteen are Strings, so
     * arguments passed in the wrong order still compile.
     */
    public PayParams(String appId, String signType, String sign, String tradeNo, String token, String merchantId,
                     String uid, String timestamp, String totalAmount, String tradeType, String subject,
                     String body, String extra, List<String> allowedTradeTypes) {
        this.appId = appId;
        this.signType = signType;
        this.sign = sign;
        this.tradeNo = tradeNo;
        this.token = token;
        this.merchantId = merchantId;
        this.uid = uid;
        this.timestamp = timestamp;
        this.totalAmount = totalAmount;
        this.tradeType = tradeType;
        this.subject = subject;
        this.body = body;
        this.extra = extra;
        this.allowedTradeTypes = allowedTradeTypes;
    }
}
