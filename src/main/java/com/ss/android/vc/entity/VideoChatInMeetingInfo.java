/*
 * Holds one server snapshot of a meeting as plain fields that callers fill through the setters and
 * read through the getters. The only setter that changes its input is setVersion, which turns a
 * null version into 0. The class is Serializable, so Java serialization writes the fields as they
 * stand, and toString prints every field in one line.
 */
package com.ss.android.vc.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The whole state of a meeting as the server syncs it: host, settings, who is in it and who shares
 * the screen, at a version.
 */
public class VideoChatInMeetingInfo implements Serializable {
    /**
     * Fixed so that serialized copies stay readable while the fields stay compatible; an
     * incompatible change to the fields calls for a new value.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String hostId;
    /**
     * Primitive, so it reads 0 until a version is set, and also after setVersion(null).
     */
    private int version;
    private String shareScreenUserId;
    private VideoChatSettings videoChatSettings;
    private List<Participant> participants;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Takes a boxed Integer so a possibly missing value can be passed straight in; null is stored
     * as 0 instead of failing on unboxing, e.g. setVersion(null) then getVersion() returns 0,
     * while setVersion(7) returns 7.
     */
    public void setVersion(Integer version) {
        this.version = version == null ? 0 : version;
    }

    public String getShareScreenUserId() {
        return shareScreenUserId;
    }

    public void setShareScreenUserId(String shareScreenUserId) {
        this.shareScreenUserId = shareScreenUserId;
    }

    public VideoChatSettings getVideoChatSettings() {
        return videoChatSettings;
    }

    public void setVideoChatSettings(VideoChatSettings videoChatSettings) {
        this.videoChatSettings = videoChatSettings;
    }

    public List<Participant> getParticipants() {
        return participants;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getParticipants.
     */
    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    @Override
    public String toString() {
        return "{id = " + id + ", hostId = " + hostId + ", version = " + version + ", shareScreenUserId = "
                + shareScreenUserId + ", settings = " + videoChatSettings + ", participants = " + participants + '}';
    }
}
