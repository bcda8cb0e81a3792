/*
 * Remote analytics contract: a session id, event and screen tracking, and keyed data collection
 * that can be started, filled by tag, read back and ended.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.RemoteService;

import java.util.Map;

/**
 * 数据上报
 */
@RemoteService
public interface AnalyticService {

    String getSessionId();

    void trackEventExt(String eventKey, Map params);

    void trackScreen(String name);

    void beginCollectData(String key);

    void collectData(String key, String dataTag, String trackData);

    String getCollectedData(String key, String dataTag);

    void endCollectData(String key);
}
