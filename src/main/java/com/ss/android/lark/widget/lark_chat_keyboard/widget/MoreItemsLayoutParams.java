package com.ss.android.lark.widget.lark_chat_keyboard.widget;

/**
 * Which items the keyboard's "more" panel offers for the chat (files, docs, vote, video chat, red
 * packet) and whether the chat is one-to-one (the video chat item then reads "call").
 */
public class MoreItemsLayoutParams {
    private boolean fileEnabled = true;
    private boolean docsEnabled;
    private boolean voteEnabled;
    private boolean videoChatEnabled;
    private boolean redPacketEnabled;
    private boolean singleChat;

    public boolean isFileEnabled() {
        return fileEnabled;
    }

    public MoreItemsLayoutParams setFileEnabled(boolean fileEnabled) {
        this.fileEnabled = fileEnabled;
        return this;
    }

    public boolean isDocsEnabled() {
        return docsEnabled;
    }

    public MoreItemsLayoutParams setDocsEnabled(boolean docsEnabled) {
        this.docsEnabled = docsEnabled;
        return this;
    }

    public boolean isVoteEnabled() {
        return voteEnabled;
    }

    public MoreItemsLayoutParams setVoteEnabled(boolean voteEnabled) {
        this.voteEnabled = voteEnabled;
        return this;
    }

    public boolean isVideoChatEnabled() {
        return videoChatEnabled;
    }

    public MoreItemsLayoutParams setVideoChatEnabled(boolean videoChatEnabled) {
        this.videoChatEnabled = videoChatEnabled;
        return this;
    }

    public boolean isRedPacketEnabled() {
        return redPacketEnabled;
    }

    public MoreItemsLayoutParams setRedPacketEnabled(boolean redPacketEnabled) {
        this.redPacketEnabled = redPacketEnabled;
        return this;
    }

    public boolean isSingleChat() {
        return singleChat;
    }

    public MoreItemsLayoutParams setSingleChat(boolean singleChat) {
        this.singleChat = singleChat;
        return this;
    }
}
