package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.lark.chat.entity.chat.ChatAnnouncement;

/**
 * A group announcement has been edited; the chat window sends it into its chat.
 */
public class GroupAnnouncementEvent extends BaseEvent {
    public final ChatAnnouncement announcement;

    public GroupAnnouncementEvent(ChatAnnouncement announcement) {
        this.announcement = announcement;
    }
}
