/*
 * Bundles a SearchResponse with two string-keyed maps, one of ChatterMeetingStatus and one of
 * booleans, as the result of a video-chat chatter search. Fields start null, and the setters store
 * the given references directly.
 */
package com.ss.android.lark.search.service.entity;

import com.ss.android.lark.videochat.entity.ChatterMeetingStatus;

import java.util.Map;

public class VideoChatSearchChatters {

    private SearchResponse searchResponse;
    private Map<String, ChatterMeetingStatus> meetingStatuses;
    /**
     * Nothing here keeps these keys, or those of meetingStatuses, in step with the entries of
     * searchResponse.
     */
    private Map<String, Boolean> chatterFlags;

    public void setSearchResponse(SearchResponse searchResponse) {
        this.searchResponse = searchResponse;
    }

    public SearchResponse getSearchResponse() {
        return searchResponse;
    }

    public void setMeetingStatuses(Map<String, ChatterMeetingStatus> meetingStatuses) {
        this.meetingStatuses = meetingStatuses;
    }

    public Map<String, ChatterMeetingStatus> getMeetingStatuses() {
        return meetingStatuses;
    }

    public Map<String, Boolean> getChatterFlags() {
        return chatterFlags;
    }

    public void setChatterFlags(Map<String, Boolean> chatterFlags) {
        this.chatterFlags = chatterFlags;
    }
}
