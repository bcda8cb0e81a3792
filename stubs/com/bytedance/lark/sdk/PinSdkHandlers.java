// Part of the stand-in for the native messaging SDK (see LocalSdkServer): the pins of chats.
// PUT_CHAT_PIN pins a kept message (ChatSdkHandlers.keepMessage) for the user this device is signed
// in as (the real server knows that user from the session; here it is set with signIn) and answers
// the pin (a message pinned again keeps its pin); DELETE_CHAT_PIN drops a message's pin;
// GET_CHAT_PINS lists the pinned messages of a chat, newest pin first (count at a time, pinned before
// before_time when one is given), with the messages and their senders and pinners in the Entity. The
// pin times are seconds, made to differ so that paging by time never skips one. All in memory on this
// machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.DeleteChatPinRequest;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetChatPinsRequest;
import com.bytedance.lark.pb.GetChatPinsResponse;
import com.bytedance.lark.pb.Message;
import com.bytedance.lark.pb.PutChatPinRequest;
import com.bytedance.lark.pb.PutChatPinResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PinSdkHandlers {

    /** Pins by message id, oldest first. */
    private static final Map<String, Message.Pin> PINS = new LinkedHashMap<>();
    private static int nextId = 1;
    private static long lastPinTime;
    private static String signedInUser;

    private PinSdkHandlers() {
    }

    /** The user this device is signed in as (who pins). */
    public static void signIn(String userId) {
        synchronized (PINS) {
            signedInUser = userId;
        }
    }

    /** Forgets every pin. */
    public static void clear() {
        synchronized (PINS) {
            PINS.clear();
        }
    }

    private static void putChatter(Map<String, Chatter> chatters, String id) {
        Chatter chatter = id == null ? null : ChatSdkHandlers.keptChatter(id);
        if (chatter != null) {
            chatters.put(id, chatter);
        }
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("PUT_CHAT_PIN", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                PutChatPinRequest req = request.decode(PutChatPinRequest.class);
                if (req.message_id == null || ChatSdkHandlers.keptMessage(req.message_id) == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no message " + req.message_id);
                }
                Message.Pin pin;
                synchronized (PINS) {
                    pin = PINS.get(req.message_id);
                    if (pin == null) {
                        long now = Math.max(System.currentTimeMillis() / 1000L, lastPinTime + 1);
                        lastPinTime = now;
                        pin = new Message.Pin.Builder().id("pin_" + nextId++).operator_id(signedInUser).timestamp(now).build();
                        PINS.put(req.message_id, pin);
                    }
                }
                return LocalSdkServer.Reply.ok(new PutChatPinResponse.Builder().pin(pin).build().encode());
            }
        });
        server.registerHandler("DELETE_CHAT_PIN", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                DeleteChatPinRequest req = request.decode(DeleteChatPinRequest.class);
                synchronized (PINS) {
                    if (req.message_id == null || PINS.remove(req.message_id) == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "message not pinned " + req.message_id);
                    }
                }
                return LocalSdkServer.Reply.ok(new byte[0]);
            }
        });
        server.registerHandler("GET_CHAT_PINS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetChatPinsRequest req = request.decode(GetChatPinsRequest.class);
                int count = req.count == null || req.count <= 0 ? 20 : req.count;
                long beforeTime = req.before_time == null ? 0 : req.before_time;
                List<GetChatPinsResponse.PinnedMessage> pins = new ArrayList<>();
                Map<String, Message> messages = new LinkedHashMap<>();
                Map<String, Chatter> chatters = new LinkedHashMap<>();
                boolean hasMore = false;
                synchronized (PINS) {
                    List<String> newestFirst = new ArrayList<>(PINS.keySet());
                    Collections.reverse(newestFirst);
                    for (String messageId : newestFirst) {
                        Message message = ChatSdkHandlers.keptMessage(messageId);
                        Message.Pin pin = PINS.get(messageId);
                        if (message == null || req.chat_id == null || !req.chat_id.equals(message.chat_id)
                                || (beforeTime > 0 && pin.timestamp >= beforeTime)) {
                            continue;
                        }
                        if (pins.size() == count) {
                            hasMore = true;
                            break;
                        }
                        pins.add(new GetChatPinsResponse.PinnedMessage.Builder().message_id(messageId).pin(pin).build());
                        messages.put(messageId, message);
                        putChatter(chatters, message.from_id);
                        putChatter(chatters, pin.operator_id);
                    }
                }
                return LocalSdkServer.Reply.ok(new GetChatPinsResponse.Builder()
                        .pins(pins)
                        .has_more(hasMore)
                        .entity(new Entity.Builder().messages(messages).chatters(chatters).build())
                        .build().encode());
            }
        });
    }
}
