/*
 * Gets data for the reason screen from chat and contact services, which are looked up once through
 * LarkModuleManager in the constructor. Each request wraps an inner callback with the callback
 * manager, passes it to a service, and relays the result to the caller's callback only when that
 * callback is non-null. setToken has to run before sendFriendRequest, because the stored token is
 * what updateChatApplication receives.
 */
package com.ss.android.lark.profile.friend_request;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseModel;

public class ReasonEditModel extends BaseModel implements IReasonEditContract.IModel {

    private IChatterService chatterService;

    private IContactService contactService;

    private String token;

    IChatterNameService chatterNameService;

    public ReasonEditModel() {
        chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        contactService = LarkModuleManager.getModule(IContactModule.class).getContactService();
        chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void loadChatterName(final IGetDataCallback<String> callback) {
        IGetDataCallback<Chatter> chatterICallback = getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                if (callback != null) {
                    // Converts the Chatter into a display name using the NAME rule, so the caller
                    // receives plain text for the default-reason template.
                    callback.onSuccess(chatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NAME));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
        // The current chatter is fetched, not one identified by the token.
        chatterService.fetchCurrentChatter(chatterICallback);
    }

    @Override
    public void sendFriendRequest(String reason, final IGetDataCallback<Boolean> callback) {
        IGetDataCallback<Boolean> boolCallback = getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback != null) {
                    // The service's Boolean is ignored, so any success reaches the caller as true.
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
        // token stays null until setToken runs; the presenter sets it from the bundle in
        // handleArguments.
        contactService.updateChatApplication(token, reason, boolCallback);
    }
}
