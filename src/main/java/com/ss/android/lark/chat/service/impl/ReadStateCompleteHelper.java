/*
 * Fills in read states on MessageInfo objects, but only for messages the current user sent that
 * are not pre-messages. The map and list entry points query ReadStateService and set the states
 * that come back. fetchReadStates asks the chat module's message service instead. Both paths run
 * synchronously and leave messages without a returned state untouched.
 */
package com.ss.android.lark.chat.service.impl;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.ReadState;
import com.ss.android.lark.chat.service.IReadStateService;
import com.ss.android.lark.chat.service.dto.readstate.GetReadStateResult;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReadStateCompleteHelper {

    /**
     * Taken at class initialisation, so ReadStateService must be usable when this class is first
     * loaded.
     */
    private static IReadStateService readStateService = ReadStateService.getInstance();

    /**
     * The map's keys are used as the message ids to query, so each key must equal its message's id
     * for the results to land on the right entry.
     */
    public static void fillReadStatesFromMap(Map<String, MessageInfo> messageInfoMap) {
        Set<Map.Entry<String, MessageInfo>> entrySet = messageInfoMap.entrySet();
        List<String> needQueryIds = new ArrayList<>();
        for (Map.Entry<String, MessageInfo> entry : entrySet) {
            Message message = entry.getValue().getMessage();
            if (message.isFromMe() && !message.isPreMessage()) {
                needQueryIds.add(entry.getKey());
            }
        }
        applyReadStates(needQueryIds, messageInfoMap);
    }

    public static void fillReadStatesFromList(List<MessageInfo> messageInfos) {
        // Keyed by message id, so when two entries share an id only the later one is kept and
        // filled in.
        Map<String, MessageInfo> messageInfoMap = new HashMap<>(messageInfos.size());
        for (MessageInfo messageInfo : messageInfos) {
            messageInfoMap.put(messageInfo.getMessage().getId(), messageInfo);
        }
        fillReadStatesFromMap(messageInfoMap);
    }

    /**
     * An empty id list returns before any request is made; returned states whose id is not in the
     * map are ignored.
     */
    private static void applyReadStates(List<String> messageIds, Map<String, MessageInfo> messageInfoMap) {
        if (CollectionUtils.isEmpty(messageIds)) {
            return;
        }
        GetReadStateResult readStateResult = readStateService.getReadState(messageIds);
        Map<String, ReadState> readStates = readStateResult.getReadStates();
        for (Map.Entry<String, ReadState> entry : readStates.entrySet()) {
            MessageInfo msgInfo = messageInfoMap.get(entry.getKey());
            if (msgInfo != null) {
                msgInfo.setReadState(entry.getValue());
            }
        }
    }

    /**
     * 直接同步获取
     */
    public static void fetchReadStates(List<MessageInfo> messageInfos) {
        // Uses the same filter as fillReadStatesFromMap: only messages sent by the user that are
        // not pre-messages are queried.
        List<String> messageIds = new ArrayList<>();
        for(MessageInfo msgInfo : messageInfos) {
            Message msg = msgInfo.getMessage();
            if (msg.isFromMe() && !msg.isPreMessage()) {
                messageIds.add(msg.getId());
            }
        }
        if(CollectionUtils.isNotEmpty(messageIds)) {
            Map<String, ReadState> readStateMap = LarkModuleManager.getModule(IChatModule.class).getMessageService().getReadStates(messageIds);
            // The whole list is walked again rather than the map, so every entry with a matching
            // id is updated, duplicates included.
            for(MessageInfo msgInfo : messageInfos) {
                ReadState readState = readStateMap.get(msgInfo.getMessage().getId());
                if (readState != null) {
                    msgInfo.setReadState(readState);
                }
            }
        }
    }
}
