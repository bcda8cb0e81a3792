/*
 * Fills the two @BindModule fields of a MultiMeetingModel with the chatter service and the chatter
 * name service, both taken from the chat module.
 */
package com.ss.android.lark.videochat.meeting.model;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

public final class MultiMeetingModel$$ModuleBinder {
    public static void bind(MultiMeetingModel multiMeetingModel) {
        multiMeetingModel.chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        multiMeetingModel.chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
    }
}
