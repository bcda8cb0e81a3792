/*
 * Fills the module-backed fields of a BaseChatModel by looking each module up in
 * LarkModuleManager. Six fields get a service that the module hands out, and the image field gets
 * the module object itself.
 */
package com.ss.android.lark.chatbase.model;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.favorite.service.IFavoriteModule;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sticker.service.IStickerModule;

/**
 * Static helper with no state. It writes straight into the package-private fields of
 * BaseChatModel, which only works because both classes sit in the same package.
 */
public final class BaseChatModel$$ModuleBinder {
    public static void bind(BaseChatModel target) {
        // IChatModule is looked up twice, once for the chat service and once for the chatter
        // service on the next line.
        target.chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        target.chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        target.dingService = LarkModuleManager.getModule(IDingModule.class).getDingService();
        target.docService = LarkModuleManager.getModule(IDocModule.class).getDocService();
        target.imageModule = LarkModuleManager.getModule(IImageModule.class);
        target.stickerService = LarkModuleManager.getModule(IStickerModule.class).getStickerService();
        target.favoriteService = LarkModuleManager.getModule(IFavoriteModule.class).getFavoriteService();
    }
}
