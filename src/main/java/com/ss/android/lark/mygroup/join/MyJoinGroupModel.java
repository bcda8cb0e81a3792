/*
 * Loads the current user's chat lists for the joined-groups screen from the contact service, which
 * it obtains through the module manager. Each load wraps an anonymous callback with the base
 * model's callback manager and passes success or error on to the caller's callback, skipping that
 * step when the caller passed null. The two loads differ in the service method they call, and the
 * second also logs the error message before passing the error on.
 */
package com.ss.android.lark.mygroup.join;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseModel;

import java.util.List;

public class MyJoinGroupModel extends BaseModel implements IMyJoinGroupContract.IModel {

    /**
     * Resolved once in the constructor and used by both loads.
     */
    private IContactService contactService;

    public MyJoinGroupModel() {
        this.contactService = LarkModuleManager.getModule(IContactModule.class).getContactService();
    }


    @Override
    public void loadJoinedGroups(final IGetDataCallback<List<Chat>> callback) {

        // The anonymous callback is registered with this model's callback manager through wrap, so
        // the service reports to the wrapped callback rather than to the caller's callback
        // directly.
        contactService.getChatApplicationList(getCallbackManager().wrap(
                (ICallback) new IGetDataCallback<List<Chat>>() {
                    @Override
                    public void onSuccess(List<Chat> data) {
                        if (null != callback) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (null != callback) {
                            callback.onError(errorResult);
                        }

                    }
                }));

    }

    @Override
    public void loadJoinedGroupsWithLog(final IGetDataCallback<List<Chat>> callback) {
        contactService.getUnreadChatList(getCallbackManager().wrap(
                (ICallback) new IGetDataCallback<List<Chat>>() {
                    @Override
                    public void onSuccess(List<Chat> data) {
                        if (null != callback) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // errorResult is dereferenced here before the null check on callback, so a
                        // null error would throw before the caller is notified.
                        Log.e("get joined groups failed: " + errorResult.getErrorMsg());
                        if (null != callback) {
                            callback.onError(errorResult);
                        }
                    }
                }));
    }

}
