/*
 * Chooses the message fetcher from a feature gate: ChatMessageFetcher when the gate is on and
 * CardMessageFetcher otherwise, with a new instance on every create call.
 */
package com.ss.android.lark.chatwindow.model.fetcher;

import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

/**
 * 消息拉取工厂
 * 特性开关 lark.chatwindow.reborn_v2 开启时:使用新消息拉取
 * 其他:使用卡片的消息拉取
 */

public class MessageFetcherFactory {

    /**
     * Read once when the class is initialised, so later changes to the gate do not affect create
     * in the same process.
     */
    private static final boolean rebornV2Enabled = LarkModuleManager.getModule(IFeatureGatingModule.class)
            .getFeatureGatingService().isEnabled("lark.chatwindow.reborn_v2");

    public static IMessageFetcher create() {
        if (rebornV2Enabled) {
            return new ChatMessageFetcher();
        } else {
            return new CardMessageFetcher();
        }
    }

}
