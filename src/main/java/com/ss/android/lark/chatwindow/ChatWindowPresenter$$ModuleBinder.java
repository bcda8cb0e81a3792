/*
 * Fills the five @BindModule fields of a ChatWindowPresenter from LarkModuleManager. Four fields
 * take a service obtained from the looked-up module, while moneyModule keeps the module itself.
 */
package com.ss.android.lark.chatwindow;

import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.IMoneyModule;
import com.ss.android.lark.wschannel.service.IWschannelModule;

public final class ChatWindowPresenter$$ModuleBinder {
    /**
     * Must run before the presenter reads any of these fields; each lookup's result is
     * dereferenced at once, except the IMoneyModule one, which is stored as is.
     */
    public static void bind(ChatWindowPresenter chatWindowPresenter) {
        //绑定 ILoginModule
        chatWindowPresenter.accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        // 绑定 IDocModule
        chatWindowPresenter.docService = LarkModuleManager.getModule(IDocModule.class).getDocService();
        //绑定 IWschannelModule
        chatWindowPresenter.wsChannelService = LarkModuleManager.getModule(IWschannelModule.class).getWschannelService();
        //绑定 IMoneyModule
        chatWindowPresenter.moneyModule = LarkModuleManager.getModule(IMoneyModule.class);
        //绑定 IFeedModule
        chatWindowPresenter.feed = LarkModuleManager.getModule(IFeedModule.class).getFeed();
    }
}
