/*
 * Fills the seven @BindModule service fields of a VideoChatService by asking LarkModuleManager for
 * each owning module and taking the matching service from it. The chat module is looked up three
 * times, once for each of the chatter, chat and chatter-name services.
 */
package com.ss.android.lark.videochat.service.impl;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.lark.wschannel.service.IWschannelModule;

public final class VideoChatService$$ModuleBinder {

    /**
     * target must be non-null, because it is dereferenced by the first assignment.
     */
    public static void bind(VideoChatService target) {
        target.featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();
        target.chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        target.chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        target.voIpCall = LarkModuleManager.getModule(IVoIpModule.class).getVoIpCall();
        target.wsChannelService = LarkModuleManager.getModule(IWschannelModule.class).getWschannelService();
        target.chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
        target.ntpService = LarkModuleManager.getModule(ISettingModule.class).getNtpService();
    }
}
