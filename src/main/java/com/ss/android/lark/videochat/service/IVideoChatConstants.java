package com.ss.android.lark.videochat.service;

/**
 * Constants the video chat screens pass to each other.
 */
public interface IVideoChatConstants {

    /**
     * Where the invite page was opened from ("extra_page_from").
     */
    interface InvitePageSource {
        /** from a chat's meeting edit page: the chosen people go back to that page */
        int CHAT_FROM = 0;
        /** from a meeting in progress: call more people into it */
        int IN_MEETING = 1;
        /** from the meeting edit page: choose the attendees (the invite page's chat source) */
        int VIDEO_CHAT = CHAT_FROM;
        /** to share a meeting with chats */
        int SHOW_SHARE = 3;
    }
}
