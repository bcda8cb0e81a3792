package com.ss.android.lark.voip.service.impl.service;

import java.io.Serializable;

/**
 * One voice call: who calls whom, where it stands, and the channel it is carried on (the ByteDance
 * channel when {@link #isUseByteDanceChannel()}, else the Agora channel).
 */
public class VoiceCall implements Serializable {

    public enum Status {
        UNKNOWN,
        CALLING,
        RINGING,
        ACCEPTED,
        ON_THE_CALL,
        REFUSED,
        CANCELLED,
        TERMINATED,
        OCCUPIED,
        OFFLINE
    }

    private String id;
    private String fromUserId;
    private String toUserId;
    private Status status = Status.UNKNOWN;
    private String channelKey;
    private String byteDanceChannelKey;
    private boolean useByteDanceChannel;

    public String getId() {
        return id;
    }

    public VoiceCall setId(String id) {
        this.id = id;
        return this;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public VoiceCall setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
        return this;
    }

    public String getToUserId() {
        return toUserId;
    }

    public VoiceCall setToUserId(String toUserId) {
        this.toUserId = toUserId;
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public VoiceCall setStatus(Status status) {
        this.status = status;
        return this;
    }

    /** The key to join the Agora channel with. */
    public String getChannelKey() {
        return channelKey;
    }

    public VoiceCall setChannelKey(String channelKey) {
        this.channelKey = channelKey;
        return this;
    }

    /** The key to join the ByteDance channel with. */
    public String getByteDanceChannelKey() {
        return byteDanceChannelKey;
    }

    public VoiceCall setByteDanceChannelKey(String byteDanceChannelKey) {
        this.byteDanceChannelKey = byteDanceChannelKey;
        return this;
    }

    public boolean isUseByteDanceChannel() {
        return useByteDanceChannel;
    }

    public VoiceCall setUseByteDanceChannel(boolean useByteDanceChannel) {
        this.useByteDanceChannel = useByteDanceChannel;
        return this;
    }
}
