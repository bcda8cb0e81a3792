/*
 * Pairs a map of read states under string keys with a hasMore flag; getReadStates hands back the
 * same map that was passed to the constructor.
 */
package com.ss.android.lark.chat.service.dto.readstate;

import com.ss.android.lark.chat.entity.message.ReadState;

import java.util.Map;

public class GetReadStateResult {

    private Map<String, ReadState> readStates;
    private boolean hasMore;

    public GetReadStateResult(Map<String, ReadState> readStates, boolean hasMore) {
        this.readStates = readStates;
        this.hasMore = hasMore;
    }

    public Map<String, ReadState> getReadStates() {
        return readStates;
    }
}
