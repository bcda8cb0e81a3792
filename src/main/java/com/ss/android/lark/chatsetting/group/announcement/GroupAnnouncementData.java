package com.ss.android.lark.chatsetting.group.announcement;

import com.ss.android.lark.chat.entity.chat.ChatAnnouncement;
import com.ss.android.lark.chat.entity.chatter.Chatter;

/**
 * What the group announcement model loads for one chat: the chat's announcement and the chatter who
 * edited it last.
 */
public class GroupAnnouncementData {
    private final ChatAnnouncement announcement;
    private final Chatter lastEditor;

    public GroupAnnouncementData(ChatAnnouncement announcement, Chatter lastEditor) {
        this.announcement = announcement;
        this.lastEditor = lastEditor;
    }

    public ChatAnnouncement getAnnouncement() {
        return announcement;
    }

    public Chatter getLastEditor() {
        return lastEditor;
    }
}
