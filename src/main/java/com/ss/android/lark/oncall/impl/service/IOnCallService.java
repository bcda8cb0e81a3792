package com.ss.android.lark.oncall.impl.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.oncall.impl.entity.OnCall;
import com.ss.android.lark.oncall.impl.entity.OnCallTag;
import com.ss.android.lark.oncall.impl.service.dto.PullOnCallsResponse;

import java.util.List;

/**
 * Local reads return at once. Remote pulls answer through IGetDataCallback and page with limit
 * plus offset.
 */
public interface IOnCallService {


    /**
     * 从本地获取OnCall列表
     *
     * @param limit  每批拉取数量
     * @param offset 偏移量
     * @return 结果数据列表
     */
    List<OnCall> getLocalOnCalls( int limit, int offset);

    /**
     * 拉取OnCall列表
     *
     * @param limit  每批拉取数量
     * @param offset 偏移量
     * @param callBack 回调
     */
    void pullOnCalls(int limit, int offset, IGetDataCallback<PullOnCallsResponse> callBack);


    /**
     * 拉取标签列表
     *
     * @param callBack 回调
     */
    void pullOnCallTags(IGetDataCallback<List<OnCallTag>> callBack);

    /**
     *
     * @param key 搜索关键词
     * @param limit 每批拉取数量
     * @param offset 偏移量
     * @param callBack 回调
     */
    void pullOnCallsByQuery(String key, int limit, int offset,IGetDataCallback<PullOnCallsResponse> callBack);


    /**
     * 根据onCallId和chatId获取oncall信息
     *
     * @param onCallId 值班id
     * @param chatId 群聊id
     * @param callBack 回调
     */
    void fetchOnCallInfo(String onCallId, String chatId,IGetDataCallback<String> callBack);
}
