/*
 * Holds the confirmed and unconfirmed chatter IDs of one urgent. The DingStatus constructor copies
 * both lists into new ArrayLists, so later changes to that status do not alter this result.
 */
package com.ss.android.lark.ding.service;

import com.ss.android.lark.ding.entity.DingStatus;

import java.util.ArrayList;
import java.util.List;

public class PullOutDingConfirmResult {
    private List<String> confirmedChatterIds;
    private List<String> unconfirmedChatterIds;

    /**
     * Leaves both lists null, so the getters return null until something else fills them.
     */
    public PullOutDingConfirmResult() {
    }

    /**
     * Requires latestStatus and both of its ID lists to be non-null, since each one is iterated
     * directly.
     */
    public PullOutDingConfirmResult(DingStatus latestStatus) {
        confirmedChatterIds = new ArrayList<>();
        for (String id : latestStatus.getConfirmedChatterIds()) {
            confirmedChatterIds.add(id);
        }

        unconfirmedChatterIds = new ArrayList<>();
        for (String id : latestStatus.getUnconfirmedChatterIds()) {
            unconfirmedChatterIds.add(id);
        }
    }

    public List<String> getConfirmedChatterIds() {
        return confirmedChatterIds;
    }

    public List<String> getUnconfirmedChatterIds() {
        return unconfirmedChatterIds;
    }

    @Override
    public String toString() {
        return "PullOutDingConfirmResult{" +
                "confirmedChatterIds=" + confirmedChatterIds +
                ", unconfirmedChatterIds=" + unconfirmedChatterIds +
                '}';
    }
}
