/*
 * Module interface that hands out the group audio/video chat service and the video chat debug
 * service.
 */
package com.ss.android.lark.videochat.service;

import com.ss.android.lark.module.api.IModule;

public interface IVideoChatModule extends IModule {

    /**
     * 获取多人音视频业务service代理
     */
    IVideoChatService getVideoChatService();

    /**
     * 获取音视频调试相关service代理
     */
    IVideoChatDebugService getVideoChatDebugService();
}
