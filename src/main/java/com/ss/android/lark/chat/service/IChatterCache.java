package com.ss.android.lark.chat.service;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import java.util.List;
import java.util.Map;

/**
 * The chatters known in memory, by id.
 */
public interface IChatterCache {
    void removeChatter(String chatterId);

    Chatter getChatter(String chatterId);

    Map<String, Chatter> getChatters(List<String> chatterIds);
}
