/*
 * Holds the share payload and the storage-permission flag for the share page, and sends the
 * payload to the current user's own chat. shareToMyself looks up the chat keyed by the logged-in
 * user's id through the chat service and hands it to ShareHelper.
 */
package com.ss.android.lark.share.systemshare;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.share.entity.ShareData;
import com.ss.android.lark.share.helper.ShareHelper;
import com.ss.android.mvp.BaseModel;

/**
 * ShareContentActivity的Model
 */

public class ShareContentModel extends BaseModel implements IShareContentContract.IModel {

    private ShareData shareData;
    /**
     * Starts as true, so actions are allowed until the presenter records a denial.
     */
    private boolean permitted = true;
    private IChatService chatService;

    public ShareContentModel(ShareData shareData) {
        this.chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        this.shareData = shareData;
    }

    @Override
    public ShareData getShareData() {
        return shareData;
    }

    @Override
    public boolean isPermitted() {
        return permitted;
    }

    @Override
    public void setPermitted(boolean permitted) {
        this.permitted = permitted;
    }

    @Override
    public void shareToMyself(final ShareData shareData, final IGetDataCallback<Boolean> callback) {
        final String userId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
        chatService.refreshChat(userId, new UIGetDataCallback<>(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                // When the chat is found, the callback is not called at all. A null chat or a
                // lookup error both end in callback.onSuccess(true), which the presenter answers
                // with a failure toast.
                if (chat != null) {
                    ShareHelper.share(shareData, chat);
                } else if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        }));
    }
}
