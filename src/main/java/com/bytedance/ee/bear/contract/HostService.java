package com.bytedance.ee.bear.contract;

import android.os.Bundle;

import com.bytedance.ee.bear.binder.annotation.RemoteService;

@RemoteService
public interface HostService {
    /**
     * 发送host通知
     */
    void sendEvent(String name, String eventJson);

    /**
     * 进入个人主页
     */
    void goToProfileMain(String userId);

    /**
     * 事件
     */
    Bundle doCommand(Bundle bundle);

    /**
     * 文件详情页 公告变化时调用顶部消息区改变
     *
     * @param appType  当前应用的类型
     * @param objToken 文档的唯一标识
     * @param isVisible 顶部消息区是否可见
     */
    void notifyAnnouncementChange(String appType, String objToken, boolean isVisible);
}
