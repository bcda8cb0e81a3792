/*
 * Carries the members of a group chat for a video chat as four maps, each keyed by a String, plus
 * a count. Setters store the given map references and getters return those same references, so
 * changes made through either side are seen by the other.
 */
package com.ss.android.lark.videochat.entity;

import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.Map;

public class VideoChatGroupChatters {
    private Map<String, Chatter> chatters;
    private Map<String, ChatterMeetingStatus> chatterMeetingStatuses;
    private Map<String, String> chatterNames;
    private Map<String, Boolean> chatterFlags;
    private int chatterCount;

    public Map<String, Chatter> getChatters() {
        return chatters;
    }

    public void setChatters(Map<String, Chatter> chatters) {
        this.chatters = chatters;
    }

    public Map<String, ChatterMeetingStatus> getChatterMeetingStatuses() {
        return chatterMeetingStatuses;
    }

    public void setChatterMeetingStatuses(Map<String, ChatterMeetingStatus> chatterMeetingStatuses) {
        this.chatterMeetingStatuses = chatterMeetingStatuses;
    }

    public Map<String, String> getChatterNames() {
        return chatterNames;
    }

    public void setChatterNames(Map<String, String> chatterNames) {
        this.chatterNames = chatterNames;
    }

    public Map<String, Boolean> getChatterFlags() {
        return chatterFlags;
    }

    public void setChatterFlags(Map<String, Boolean> chatterFlags) {
        this.chatterFlags = chatterFlags;
    }

    /**
     * The count is set on its own and is not derived from the sizes of the maps.
     */
    public void setChatterCount(int chatterCount) {
        this.chatterCount = chatterCount;
    }
}
