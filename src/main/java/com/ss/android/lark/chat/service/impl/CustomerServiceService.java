/*
 * Returns the id of the user's customer service chat, caching it in UserSP preferences. A stored
 * id is returned synchronously once a fetch has succeeded. Otherwise the SDK is queried, and the
 * parser saves the id and clears the first-fetch flag before the callback receives it. The
 * instance is a lazy singleton held by the nested HOLDER class.
 */
package com.ss.android.lark.chat.service.impl;

import android.text.TextUtils;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetMyCustomerServiceChatRequest;
import com.bytedance.lark.pb.GetMyCustomerServiceChatResponse;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.service.ICustomerServiceService;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.util.share_preference.UserSP;

import java.io.IOException;

/**
 * 内部客服单实现
 *
 */
public class CustomerServiceService implements ICustomerServiceService {
    private CustomerServiceService() {
    }

    @Override
    public void fetchCustomerServiceChatId(final IGetDataCallback<String> callback) {
        final UserSP userSP = UserSP.getInstance();
        // While the flag is unset it reads as true, so calls go to the SDK until a parse has
        // succeeded; a stored empty id also falls through to a new request.
        if (!userSP.getBoolean("key_first_fetch_custom_id", true)) {
            String customerChatId = userSP.getString("key_my_customer_service");
            if (!TextUtils.isEmpty(customerChatId)) {
                callback.onSuccess(customerChatId);
                return;
            }
        }

        GetMyCustomerServiceChatRequest.Builder builder = new GetMyCustomerServiceChatRequest.Builder();
        SdkSender.sendRequest(Command.GET_MY_CUSTOMER_SERVICE_CHAT, builder, callback, new SdkSender.IParser() {
            @Override
            public Object parse(byte[] bytes) throws IOException {
                return parseChatId(bytes);
            }

            public String parseChatId(byte[] bytes) throws IOException {
                GetMyCustomerServiceChatResponse response = GetMyCustomerServiceChatResponse.ADAPTER.decode(bytes);
                String chatId = response.chat.id;
                // Saved inside the parser, so the cache is written before the callback runs and
                // regardless of what the callback does.
                userSP.putString("key_my_customer_service", chatId);
                userSP.putBoolean("key_first_fetch_custom_id", false);
                return chatId;
            }
        });
    }

    public static ICustomerServiceService getInstance() {
        return HOLDER.instance;
    }

    static final class HOLDER {
        private static final ICustomerServiceService instance = new CustomerServiceService();

        private HOLDER() {
        }
    }
}
