/*
 * Builds a chat's member list for a select-member page: run reads the chat from the init data and
 * fetches its members through the chat module. The subclass's accept and disabled shape each row,
 * each bean gets an index letter, and the sorted list goes to the callback.
 */
package com.ss.android.lark.groupchat.selectmember.model.loader;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectChatterInfo;
import com.ss.android.lark.groupchat.selectmember.bean.SelectChatterInfoParser;
import com.ss.android.lark.groupchat.selectmember.bean.SelectMemberInitData;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Loads the members of the page's chat (run on an IO thread) into beans sorted by the first letter
 * of their name pinyin ('#' for any other first character), then by pinyin. Each loader says which
 * members it offers and which it shows disabled; a disabled bean is put first.
 */
abstract class MemLoader implements Runnable {
    final SelectMemberInitData initData;
    final IGetDataCallback<List<SelectBean>> callback;

    MemLoader(SelectMemberInitData initData, IGetDataCallback<List<SelectBean>> callback) {
        this.initData = initData;
        this.callback = callback;
    }

    /** Whether the member is listed at all. */
    abstract boolean accept(Chat chat, ChatChatter chatter);

    /** Whether the listed member is shown disabled (not selectable). */
    abstract boolean disabled(Chat chat, ChatChatter chatter);

    @Override
    public void run() {
        Chat chat = initData.getChat();
        // A missing chat or an empty chat id ends the load with onError, and onSuccess is never
        // called for it.
        if (chat == null || TextUtils.isEmpty(chat.getId())) {
            callback.onError(new ErrorResult("chat is null"));
            return;
        }
        Map<String, ChatChatter> chatters = LarkModuleManager.getModule(IChatModule.class).getChatService()
                .getChatChatters(chat.getId());
        List<SelectBean> beans = new ArrayList<>();
        for (ChatChatter chatter : chatters.values()) {
            // Null entries in the member map are skipped before the subclass sees them, so accept
            // and disabled can always assume a chatter.
            if (chatter == null || !accept(chat, chatter)) {
                continue;
            }
            SelectChatterInfo info = SelectChatterInfoParser.parse(chatter);
            info.setNickName(chatter.getNickName());
            SelectBean bean = new SelectBean(info);
            bean.setDisabled(disabled(chat, chatter));
            bean.setIndexChar(indexChar(info));
            beans.add(bean);
        }
        Collections.sort(beans, new Comparator<SelectBean>() {
            @Override
            public int compare(SelectBean a, SelectBean b) {
                if (a.isDisabled() != b.isDisabled()) {
                    return a.isDisabled() ? -1 : 1;
                }
                if (a.getIndexChar() != b.getIndexChar()) {
                    // '#' sorts after every letter, and two letters compare by code: 'A' against
                    // 'C' gives -2, so the A rows come first.
                    return a.getIndexChar() == '#' ? 1 : b.getIndexChar() == '#' ? -1 : a.getIndexChar() - b.getIndexChar();
                }
                // Within one letter, rows order by pinyin, or by display name when the pinyin is
                // empty, ignoring case; Collections.sort is stable, so equal keys keep the map's
                // iteration order.
                return name(a).compareToIgnoreCase(name(b));
            }
        });
        callback.onSuccess(beans);
    }

    private static String name(SelectBean bean) {
        SelectChatterInfo info = bean.getChatterInfo();
        // A null display name with empty pinyin becomes "", which indexChar turns into '#'.
        String key = TextUtils.isEmpty(info.getNamePy()) ? info.getDisplayName() : info.getNamePy();
        return key == null ? "" : key;
    }

    private static char indexChar(SelectChatterInfo info) {
        String key = name(new SelectBean(info));
        if (key.isEmpty()) {
            return '#';
        }
        char c = Character.toUpperCase(key.charAt(0));
        // Only ASCII A to Z count as letters: a display name "3D" with no pinyin, or one that
        // starts with a non-Latin character, goes under '#'.
        return c >= 'A' && c <= 'Z' ? c : '#';
    }
}
