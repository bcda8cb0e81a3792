package com.ss.android.lark.money.impl.redpacket.service;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetPayTokenRequest;
import com.bytedance.lark.pb.GetPayTokenResponse;
import com.bytedance.lark.pb.GetWalletBalanceRequest;
import com.bytedance.lark.pb.GetWalletBalanceResponse;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.money.impl.redpacket.dto.WalletBalance;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;

public class RedPacketService implements IRedPacketService {
    private static final RedPacketService INSTANCE = new RedPacketService();

    public static RedPacketService getInstance() {
        return INSTANCE;
    }

    private RedPacketService() {
    }

    @Override
    public void getWalletBalance(IGetDataCallback<WalletBalance> callback) {
        SdkSender.sendRequest(Command.GET_WALLET_BALANCE, new GetWalletBalanceRequest.Builder(), callback,
                new SdkSender.IParser<WalletBalance>() {
                    @Override
                    public WalletBalance parse(byte[] bytes) throws IOException {
                        GetWalletBalanceResponse response = GetWalletBalanceResponse.ADAPTER.decode(bytes);
                        return new WalletBalance(response.balance,
                                WalletBalance.CurrencyType.forNumber(response.currency_type));
                    }
                });
    }

    @Override
    public void getPayToken(IGetDataCallback<String> callback) {
        SdkSender.sendRequest(Command.GET_PAY_TOKEN, new GetPayTokenRequest.Builder(), callback,
                new SdkSender.IParser<String>() {
                    @Override
                    public String parse(byte[] bytes) throws IOException {
                        return GetPayTokenResponse.ADAPTER.decode(bytes).token;
                    }
                });
    }
}
