/*
 * Holds the paging state and the loaded friend requests for the new-contact screen, and talks to
 * the contact service. create must run first, because it registers the push listeners and fetches
 * the service. loadFriendRequests asks for 20 requests after the current cursor, appends them, and
 * moves the cursor to the id of the last one. Deletes go through deleteExternalContact and remove
 * the matching entry from the loaded list. Pushed applications go straight to the delegate.
 * destroy unregisters the listeners and drops the delegate.
 */
package com.ss.android.lark.contacts.new_contact;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.ChatApplication;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link INewContactContract}
 */

public class NewContactModel extends BaseModel implements INewContactContract.IModel {

    private PushAnnotationCollector pushCollector;
    // id of the last loaded application, used as the paging cursor
    private String cursor = "0";
    /**
     * It starts true, so hasMore() reports more data until a loaded page says otherwise.
     */
    private boolean hasMore = true;
    private Delegate delegate;
    private List<ChatApplication> applications = new ArrayList<>();
    IContactService contactService;

    @Override
    public void create() {
        super.create();
        pushCollector = new PushAnnotationCollector(this);
        pushCollector.registerAnnotatedListeners();
        contactService = LarkModuleManager.getModule(IContactModule.class).getContactService();
    }

    @Override
    public void destroy() {
        super.destroy();
        // pushCollector is created in create, so destroy assumes create ran. Nulling the delegate
        // keeps a later onPushChatApplication from reaching the presenter.
        pushCollector.unregisterListeners();
        delegate = null;
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public String getCursor() {
        return cursor;
    }

    @Override
    public void loadFriendRequests(IGetDataCallback<IContactService.GetFriendRequestResult> callback) {
        // Requests a page of 20 after the current cursor, and the wrapped callback is registered
        // with the callback manager from BaseModel.
        contactService.getFriendRequests(cursor, 20, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<IContactService.GetFriendRequestResult>() {
            @Override
            public void onSuccess(IContactService.GetFriendRequestResult result) {
                // The model's state is updated before the caller's callback runs, so the caller
                // already sees the new cursor and hasMore value.
                appendResult(result);
                if (callback != null) {
                    callback.onSuccess(result);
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
    public void deleteFriendRequest(final String id, final IGetDataCallback<Boolean> callback) {
        contactService.deleteExternalContact(id, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The local list is trimmed only after the service confirms the delete, and on
                // error it is left as it is.
                removeApplication(id);
                if (callback != null) {
                    // Reports true no matter which Boolean the service returned.
                    callback.onSuccess(true);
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

    private void appendResult(IContactService.GetFriendRequestResult result) {
        hasMore = result.isHasMore();
        // Applications accumulate across pages, and nothing in this class clears the list.
        applications.addAll(result.getChatApplications());
        // While nothing has been loaded, the cursor keeps its value, for example "0" after an
        // empty first page, which the presenter reads as an empty screen.
        if (CollectionUtils.isEmpty(applications)) {
            return;
        }
        int applicationCount = applications.size();
        // For example, a page with ids a and b moves the cursor to "b", and a following page with
        // c moves it to "c".
        cursor = applications.get(applicationCount - 1).getId();
    }

    private void removeApplication(String id) {
        if (CollectionUtils.isEmpty(applications)) {
            return;
        }
        for (int i = 0; i < applications.size(); i++) {
            ChatApplication application = applications.get(i);
            if (application != null) {
                // Only the first entry with a matching id is removed, and null entries are
                // skipped.
                if (id.equals(application.getId())) {
                    applications.remove(i);
                    break;
                }
            }
        }
    }

    @Push("pushChatApplication")
    public void onPushChatApplication(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The payload is read as an ArrayList under "chat_applications", and a null or empty list
        // is ignored.
        ArrayList<ChatApplication> applications = (ArrayList<ChatApplication>) jsonObject.get("chat_applications");
        if (CollectionUtils.isEmpty(applications)) {
            return;
        }
        // The pushed list is not added to applications, so the local list and the cursor stay as
        // they were.
        if (delegate != null) {
            delegate.onChatApplicationsPushed(applications);
        }
    }
}
