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

import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.ChatChatters;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.pin.impl.parser.ModelParserPin;
import com.ss.android.lark.pin.impl.utils.ChatterNameUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The pins of chats, kept by the SDK: pin and unpin a message, list a chat's pins, and whether a
 * chat has pins.
 */
public class PinService {

    /** A page of a chat's pins, newest pin first. */
    public static class ChatPins {
        public final List<PinInfo> pins;
        public final boolean hasMore;

        public ChatPins(List<PinInfo> pins, boolean hasMore) {
            this.pins = pins;
            this.hasMore = hasMore;
        }
    }

    /**
     * A page of the chat's pins (count of them, pinned before beforeTime, a pin time in seconds, when
     * it is above 0), each with its message, its pin (who pinned it, when) and its sender's name.
     */
    public static void getChatPins(String chatId, long beforeTime, int count, IGetDataCallback<ChatPins> callback) {
        GetChatPinsRequest.Builder builder = new GetChatPinsRequest.Builder().chat_id(chatId).count(count);
        if (beforeTime > 0) {
            builder.before_time(beforeTime);
        }
        SdkSender.sendRequest(Command.GET_CHAT_PINS, builder, callback, new SdkSender.IParser<ChatPins>() {
            @Override
            public ChatPins parse(byte[] response) throws IOException {
                GetChatPinsResponse pbResponse = GetChatPinsResponse.ADAPTER.decode(response);
                IChatEntityModule entityModule = LarkModuleManager.getModule(IChatEntityModule.class);
                Map<String, Message> messages = entityModule.getMessageParser().parseMessageMap(pbResponse.entity);
                Map<String, Chatter> chatters = entityModule.getChatterParser().parseChatterMap(pbResponse.entity.chatters);
                ChatChatters chatChatters = new ChatChatters();
                for (Chatter chatter : chatters.values()) {
                    chatChatters.addChatChatter(new ChatChatter(chatter));
                }
                List<PinInfo> pins = new ArrayList<>();
                for (GetChatPinsResponse.PinnedMessage pinned : pbResponse.pins) {
                    Message message = messages.get(pinned.message_id);
                    if (message == null) {
                        continue;
                    }
                    Chatter sender = chatters.get(message.getFromId());
                    String senderName = sender == null ? ""
                            : ChatterNameUtil.getDisplayName(sender, IChatterNameService.NameDisplayRule.NICKNAME_NAME);
                    pins.add(new PinInfo(message, ModelParserPin.Companion.parsePin(pinned.pin, chatChatters), senderName));
                }
                return new ChatPins(pins, pbResponse.has_more != null && pbResponse.has_more);
            }
        });
    }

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
