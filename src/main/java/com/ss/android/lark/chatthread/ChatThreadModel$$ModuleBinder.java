/*
 * Fills the model's two module fields, the translate service and the docs handle, by looking up
 * each module in the module manager when bind runs.
 */
package com.ss.android.lark.chatthread;

import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.translate.service.ITranslateModule;

public final class ChatThreadModel$$ModuleBinder {

    public static void bind(ChatThreadModel chatThreadModel) {
        chatThreadModel.translateService = LarkModuleManager.getModule(ITranslateModule.class).getTranslateService();
        chatThreadModel.docs = LarkModuleManager.getModule(IDocModule.class).getDocs();
    }
}
