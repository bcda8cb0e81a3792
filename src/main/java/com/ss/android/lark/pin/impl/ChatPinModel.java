/*
 * Loads a chat's pins page by page from PinService into a PinMessageInfoCache and answers with the
 * cache's sorted list. The time of the oldest pin seen so far is the paging cursor, and hasMore
 * comes from the last page. create must run first, since it reads the chat's last-seen pin time
 * from shared preferences. Each load writes back the newest pin time, so the next opening of the
 * list can tell which pins are new.
 */
package com.ss.android.lark.pin.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.pin.impl.entity.Pin;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.pin.impl.service.PinService;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pins of one chat, loaded page by page (newest pin first) into the pin cache; the newest pin
 * time the user has seen in the list is kept per chat, so the pins added since then flash once.
 */
public class ChatPinModel extends BaseModel implements IChatPinContract.IModel {
    private static final int PAGE_SIZE = 20;
    private static final String PREFS = "chat_pin_last_seen";

    private final String chatId;
    private final String chatOwnerId;
    private final PinMessageInfoCache cache = new PinMessageInfoCache();
    private boolean hasMore = true;
    /**
     * Stays 0 until a page with pins arrives, and 0 asks for the first page.
     */
    private long oldestPinTime;
    /**
     * Read once in create. Loads store newer values in preferences but not here, so within one
     * screen the pins flash against the time seen when it opened.
     */
    private long lastSeenPinTime;

    public ChatPinModel(String chatId, String chatOwnerId) {
        this.chatId = chatId;
        this.chatOwnerId = chatOwnerId;
    }

    private static SharedPreferences prefs() {
        return CommonConstants.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void create() {
        super.create();
        lastSeenPinTime = prefs().getLong(chatId, 0);
    }

    @Override
    public String getChatId() {
        return chatId;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public long getLastSeenPinTime() {
        return lastSeenPinTime;
    }

    @Override
    public void loadPins(final IGetDataCallback<List<PinInfo>> callback) {
        PinService.getChatPins(chatId, oldestPinTime, PAGE_SIZE, getCallbackManager().wrap(new IGetDataCallback<PinService.ChatPins>() {
            @Override
            public void onSuccess(PinService.ChatPins page) {
                hasMore = page.hasMore;
                for (PinInfo info : page.pins) {
                    Pin pin = info.getPin();
                    // Keeps the smallest pin time of the page: times 500, 480 and 470 leave 470 as
                    // the cursor of the next call. Infos without a pin do not move it.
                    if (pin != null && (oldestPinTime == 0 || pin.getTimeStamp() < oldestPinTime)) {
                        oldestPinTime = pin.getTimeStamp();
                    }
                }
                cache.updatePins(page.pins);
                List<PinInfo> pins = cache.getSortedPins();
                // Only the head of the sorted list is looked at, and only when it has a pin. max
                // keeps the stored time from going back: stored 400 and newest 500 store 500.
                if (!pins.isEmpty() && pins.get(0).getPin() != null) {
                    prefs().edit().putLong(chatId, Math.max(lastSeenPinTime, pins.get(0).getPin().getTimeStamp())).apply();
                }
                callback.onSuccess(pins);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        }));
    }

    @Override
    public void unpin(final Message message, final IGetDataCallback<List<PinInfo>> callback) {
        PinService.unpinMessage(message.getId(), getCallbackManager().wrap(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                // The cache removal takes a list, so the message goes in as a one-element list
                // holding a PinInfo without a pin. The answer is what the cache holds afterwards.
                List<PinInfo> removed = new ArrayList<>();
                removed.add(new PinInfo(message, null, ""));
                cache.removePins(removed);
                callback.onSuccess(cache.getSortedPins());
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        }));
    }

    @Override
    public Chatter getSelf() {
        return LarkModuleManager.getModule(IChatModule.class).getChatterService().getSelfChatter();
    }

    @Override
    public boolean isTranslated() {
        Chat chat = LarkModuleManager.getModule(IChatModule.class).getChatService().peekChat(chatId);
        // A chat the local chat service does not hold counts as not translated.
        return chat != null && chat.isAutoTranslate();
    }
}
