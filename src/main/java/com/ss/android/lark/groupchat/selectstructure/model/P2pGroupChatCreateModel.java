/*
 * Prepares a picker for building a group from a chat. The chat's current members become
 * unselectable beans, and so do pre-chosen chatters from "selectedMembersId" that are neither
 * selected nor unselectable yet. Only people outside both groups can then be picked.
 * multiSelectEnabled is passed to the base model, which forwards it when fetching chats. The
 * lookup runs through execInIO and ends with onDataLoaded.
 */
package com.ss.android.lark.groupchat.selectstructure.model;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class P2pGroupChatCreateModel extends GroupChatBaseModel {

    public P2pGroupChatCreateModel(Intent intent, Bundle bundle, boolean multiSelectEnabled, ModelDelegate delegate) {
        super(intent, bundle, multiSelectEnabled, delegate);
    }

    @Override
    public void applyIntent(Intent intent) {
        Bundle args = intent.getExtras();
        // The chat is required here, because buildMap reads chat.getId() with no null check.
        chat = (Chat) args.get("chat");
        departmentId = args.getString("department_id");

        final List<String> selectedMembersIds = (List<String>) args.getSerializable("selectedMembersId");

        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<Map<String, BaseSelectBean>>() {
            @Override
            public Map<String, BaseSelectBean> produce() {
                return buildMap();
            }

            public Map<String, BaseSelectBean> buildMap() {
                Map<String, BaseSelectBean> map = new HashMap<>();
                // Members are added first. A pre-chosen id that is also a member has its bean
                // replaced by one parsed from the looked-up Chatter.
                for (ChatChatter currentMember : getChatMembers(chat.getId()).values()) {
                    map.put(currentMember.getId(), getParserFactory().parseChatter(currentMember));
                }

                // Stops with just the members when there are no pre-chosen ids or when the lookup
                // returns null.
                if (CollectionUtils.isEmpty(selectedMembersIds)) {
                    return map;
                }

                Map<String, Chatter> selectedChatters = getChatters(selectedMembersIds);
                if (selectedChatters == null) {
                    return map;
                }

                for (String chatterId : selectedMembersIds) {
                    // Checks against the maps as they stood before this load, such as those
                    // restored from the bundle. Ids absent from the lookup are skipped as well.
                    if (getSelectedMemberIds().contains(chatterId) || getSelectedIds().contains(chatterId))
                        continue;

                    Chatter chatter = selectedChatters.get(chatterId);
                    if (chatter == null)
                        continue;
                    map.put(chatterId, getParserFactory().parseChatter(chatter));
                }

                return map;
            }
        }, new RxScheduledExecutor.Consumer<Map<String, BaseSelectBean>>() {
            @Override
            public void consume(Map<String, BaseSelectBean> result) {
                handleResult(result);
            }

            public void handleResult(Map<String, BaseSelectBean> result) {
                // Merged into the existing unselectable map, keeping earlier entries, before the
                // delegate is told to refresh.
                unselectableMap.putAll(result);

                delegate.onDataLoaded();
            }
        });
    }

}
