/*
 * Holds one pinned chat together with its place in the shortcut bar, as a plain serializable bean.
 */
package com.ss.android.lark.feed;

import com.ss.android.lark.chat.entity.Channel;

import java.io.Serializable;

/**
 * A chat pinned to the top of the feed.
 */
public class Shortcut implements Serializable {
    private Channel channel;
    /**
     * The shortcut's place in the bar; it is stored and returned as given.
     */
    private int position;

    public Shortcut() {
    }

    public Shortcut(Channel channel, int position) {
        this.channel = channel;
        this.position = position;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
