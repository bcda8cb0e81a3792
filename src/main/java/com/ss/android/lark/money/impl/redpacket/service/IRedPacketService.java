package com.ss.android.lark.money.impl.redpacket.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.money.impl.redpacket.dto.WalletBalance;

/**
 * The wallet's data from the SDK: the balance and the pay service's token.
 */
public interface IRedPacketService {
    void getWalletBalance(IGetDataCallback<WalletBalance> callback);

    void getPayToken(IGetDataCallback<String> callback);
}
