package com.ss.android.lark.chat.service;

import com.ss.android.lark.chat.service.dto.readstate.GetReadStateResult;

import java.util.List;

/**
 * IM InnerService, 消息已读未读数据提供
 */
public interface IReadStateService {

    /**
     * 同步接口
     */
    public GetReadStateResult getReadState(List<String> messageIds);
}
