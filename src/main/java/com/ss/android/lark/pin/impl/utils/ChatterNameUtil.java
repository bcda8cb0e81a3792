package com.ss.android.lark.pin.impl.utils;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.manager.LarkModuleManager;

/**
 * The name a chatter is shown under in the pin screens, by the chat module's name rules.
 */
public class ChatterNameUtil {

    public static String getDisplayName(Chatter chatter, IChatterNameService.NameDisplayRule rule) {
        return LarkModuleManager.getModule(IChatModule.class).getChatterNameService().getDisplayName(chatter, rule);
    }
}
