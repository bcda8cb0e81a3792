package com.ss.android.lark.pin.impl.service;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.DeleteChatPinRequest;
import com.bytedance.lark.pb.GetChatPinsRequest;
import com.bytedance.lark.pb.GetChatPinsResponse;
import com.bytedance.lark.pb.PutChatPinRequest;
import com.bytedance.lark.pb.PutChatPinResponse;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.pin.impl.entity.Pin;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;

/**
 * The pins of chats, kept by the SDK: pin and unpin a message, and whether a chat has pins.
 */
public class PinService {

    /**
     * Pins a message; the answer is its pin, made by the operator given (the signed-in user, with
     * the name shown for them).
     */
    public static void pinMessage(String messageId, final String operatorId, final String operatorName,
                                  IGetDataCallback<Pin> callback) {
        PutChatPinRequest.Builder builder = new PutChatPinRequest.Builder().message_id(messageId);
        SdkSender.sendRequest(Command.PUT_CHAT_PIN, builder, callback, new SdkSender.IParser<Pin>() {
            @Override
            public Pin parse(byte[] response) throws IOException {
                PutChatPinResponse pbResponse = PutChatPinResponse.ADAPTER.decode(response);
                com.bytedance.lark.pb.Message.Pin pin = pbResponse.pin;
                return new Pin(pin.id, operatorId, operatorName, pin.timestamp == null ? 0 : pin.timestamp);
            }
        });
    }

    /** Unpins a message; true once the SDK has dropped its pin. */
    public static void unpinMessage(String messageId, IGetDataCallback<Boolean> callback) {
        DeleteChatPinRequest.Builder builder = new DeleteChatPinRequest.Builder().message_id(messageId);
        SdkSender.sendRequest(Command.DELETE_CHAT_PIN, builder, callback, new SdkSender.IParser<Boolean>() {
            @Override
            public Boolean parse(byte[] response) {
                return true;
            }
        });
    }

    /** Whether the chat has any pinned message. */
    public static void queryPinStatus(String chatId, IGetDataCallback<Boolean> callback) {
        GetChatPinsRequest.Builder builder = new GetChatPinsRequest.Builder().chat_id(chatId).count(1);
        SdkSender.sendRequest(Command.GET_CHAT_PINS, builder, callback, new SdkSender.IParser<Boolean>() {
            @Override
            public Boolean parse(byte[] response) throws IOException {
                return !GetChatPinsResponse.ADAPTER.decode(response).pins.isEmpty();
            }
        });
    }
}
