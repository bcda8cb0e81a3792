/*
 * Adapts the contact service to the managed-groups model contract and forwards each result or
 * error to the caller's callback. Both requests first register their inner callback through
 * getCallbackManager().addCallback and then hand the wrapped callback to the service.
 */
package com.ss.android.lark.mygroup.manage;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseModel;

import java.util.List;

public class MyManageGroupModel extends BaseModel implements
        IMyManageGroupContract.IModel {
    private IContactService contactService;

    public MyManageGroupModel() {
        // The service is looked up once, when the model is built, so every request uses the same
        // instance.
        contactService = LarkModuleManager.getModule(IContactModule.class).getContactService();
    }

    @Override
    public void getCachedManagedGroups(IGetDataCallback<List<Chat>> callback) {
        // The cached list comes from the service's getChatApplicationBadge call, and its results
        // pass through unchanged. A null caller callback turns both the success and the error case
        // into a no-op.
        contactService.getChatApplicationBadge(getCallbackManager().addCallback(
                new IGetDataCallback<List<Chat>>() {
                    @Override
                    public void onSuccess(List<Chat> chats) {
                        if (callback != null) {
                            callback.onSuccess(chats);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (callback != null) {
                            callback.onError(errorResult);
                        }
                    }
                }));
    }

    @Override
    public void getManagedGroups(IGetDataCallback<List<Chat>> callback) {
        contactService.getChatList(getCallbackManager().addCallback(
                new IGetDataCallback<List<Chat>>() {
                    @Override
                    public void onSuccess(List<Chat> chats) {
                        if (callback != null) {
                            callback.onSuccess(chats);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // Unlike the cached path, a failure of the full list is logged before it
                        // is forwarded.
                        Log.e("get managed groups failed: " + errorResult.getErrorMsg());
                        if (callback != null) {
                            callback.onError(errorResult);
                        }
                    }
                }));
    }
}
