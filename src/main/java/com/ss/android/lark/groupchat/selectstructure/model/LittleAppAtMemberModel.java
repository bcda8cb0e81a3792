/*
 * Sets up the picker for choosing chat members to mention. It reads the chat, the department id
 * and whether to hide the logged-in user from search results. Each chatter in "selectedMembersId"
 * that is neither selected nor already unselectable then becomes an unselectable bean. Unlike the
 * add-member picker, current chat members are not added here, so they stay pickable. Search comes
 * from GroupChatBaseModel.
 */
package com.ss.android.lark.groupchat.selectstructure.model;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择要@的群成员
 */
public class LittleAppAtMemberModel extends GroupChatBaseModel {

    /**
     * This initializer runs after the base constructor has called applyIntent, and the constructor
     * then overwrites the field with its argument.
     */
    private boolean enabled = true;

    public LittleAppAtMemberModel(Intent intent, Bundle bundle, boolean enabled, ModelDelegate delegate) {
        super(intent, bundle, false, delegate);
        this.enabled = enabled;
    }

    @Override
    public void applyIntent(Intent intent) {
        Bundle args = intent.getExtras();
        chat = (Chat) args.get("chat");
        // Read straight from the intent, defaulting to false. The base search skips the logged-in
        // user's id only when this is true.
        ignoreCurrentUser = intent.getBooleanExtra("ignore", false);
        departmentId = args.getString("department_id");

        final List<String> selectedMembersIds = (List<String>) args.getSerializable("selectedMembersId");

        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<Map<String, BaseSelectBean>>() {
            @Override
            public Map<String, BaseSelectBean> produce() {
                return buildMap();
            }

            public Map<String, BaseSelectBean> buildMap() {
                Map<String, BaseSelectBean> map = new HashMap<>();

                // An empty or missing id list, or a null lookup result, leaves the unselectable
                // map unchanged, though onDataLoaded still fires.
                if (CollectionUtils.isEmpty(selectedMembersIds)) {
                    return map;
                }

                Map<String, Chatter> selectedChatters = getChatters(selectedMembersIds);
                if (selectedChatters == null) {
                    return map;
                }

                for (String chatterId : selectedMembersIds) {
                    // Skips ids that are already selected or unselectable, and ids with no
                    // matching chatter.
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
                unselectableMap.putAll(result);

                delegate.onDataLoaded();
            }
        });
    }

}
