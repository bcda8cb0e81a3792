/*
 * Holds a list of offline-operated documents together with the request information, both set only
 * through the constructor and read back through getters.
 */
package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.list.cache.OfflineOperateDoc;

import java.util.List;

/**
 * 离线请求数据
 */

public class OfflineListRequest {

    //获取DocList需要的参数
    private List<OfflineOperateDoc> docs;
    private RequestInfo requestInfo;

    public OfflineListRequest(List<OfflineOperateDoc> docs, RequestInfo requestInfo) {
        // The list reference is stored as given, so the caller's later changes show through
        // getDocs.
        this.docs = docs;
        this.requestInfo = requestInfo;
    }

    public List<OfflineOperateDoc> getDocs() {
        return docs;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

}
