/*
 * Search result bean for a thread, adding a Channel, a topic, two new-message counts and its own
 * avatar key to BaseSearchInfo.
 */
package com.ss.android.lark.search.service.entity;

import com.ss.android.lark.chat.entity.Channel;

public class SearchThreadInfo extends BaseSearchInfo {
    private Channel channel;
    private String topic;
    private int newMessageCount;
    private int noBadgedNewMessageCount;
    /**
     * This field backs the overridden avatar accessors below.
     */
    private String avatarKey;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public int getNoBadgedNewMessageCount() {
        return noBadgedNewMessageCount;
    }

    public void setNoBadgedNewMessageCount(int noBadgedNewMessageCount) {
        this.noBadgedNewMessageCount = noBadgedNewMessageCount;
    }

    /**
     * These overrides read and write only this class's field, so BaseSearchInfo's own avatar
     * accessors are bypassed for threads.
     */
    @Override
    public String getAvatarKey() {
        return avatarKey;
    }

    @Override
    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }
}
