/*
 * Pair returned by paged on-call pulls: the entries of one page, and whether the server has more
 * to fetch.
 */
package com.ss.android.lark.oncall.impl.service.dto;

import com.ss.android.lark.oncall.impl.entity.OnCall;

import java.io.Serializable;
import java.util.List;

/**
 * 值班列表接口返回数据实体
 */
public class PullOnCallsResponse implements Serializable{

    public final List<OnCall> onCalls;

    public final boolean hasMore;


    public PullOnCallsResponse(List<OnCall> onCalls, boolean hasMore) {
        this.onCalls = onCalls;
        this.hasMore = hasMore;
    }
}
