/*
 * Keeps the current friend-request badge count and passes it to every registered
 * ContactDataListener. The count arrives in two ways: a fetch through the contact service's
 * getChatApplicationBadgeInfo, delivered on a UI callback, and the pushChatApplicationBadge push
 * that ContactPush dispatches, which the PushAnnotationCollector routes here. addListener drives
 * both paths. It refetches when the logged-in user changes and registers for pushes on first use;
 * after that it replays the cached count.
 */
package com.ss.android.lark.contact.service.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.IContractManager;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.contact.service.SdkChatApplicationBadge;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;

import java.util.concurrent.ConcurrentHashMap;

public class ContactDataManager implements IContractManager {
    /**
     * Becomes true once, in registerPush; until then a new listener waits for the fetch instead of
     * getting the cached count.
     */
    private volatile boolean initialized;
    private String currentUserId;
    /**
     * Used as a concurrent set: the value 0 carries no meaning, and iteration in notifyListeners
     * tolerates adds and removes made during it. Passing a null listener makes put throw
     * NullPointerException.
     */
    ConcurrentHashMap<ContactDataListener, Integer> listeners = new ConcurrentHashMap<>();
    private IContactService contactService;
    private CallbackManager callbackManager = new CallbackManager();
    private PushAnnotationCollector pushCollector = new PushAnnotationCollector(this);
    private int friendBadge = 0;

    public ContactDataManager() {
        contactService = LarkModuleManager.getModule(IContactModule.class).getContactService();
    }

    public synchronized void registerPush() {
        if (initialized) {
            return;
        }
        initialized = true;
        pushCollector.registerAnnotatedListeners();
    }

    @Override
    public synchronized void refreshBadge() {
        fetchBadge(null);
    }

    /**
     * Example: the first listener for user A finds currentUserId null, so a fetch starts and push
     * registration runs. A second listener for A skips the fetch and calls notifyListeners with
     * the cached count, which reaches every listener, not only the new one.
     */
    @Override
    public synchronized void addListener(ContactDataListener listener) {
        listeners.put(listener, 0);
        String userId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
        // Refetch the badge when the logged-in user has changed
        if (!TextUtils.equals(currentUserId, userId)) {
            currentUserId = userId;
            refreshBadge();
        }
        if (initialized) {
            notifyListeners(friendBadge);
        } else {
            registerPush();
        }
    }

    @Override
    public synchronized void removeListener(ContactDataListener listener) {
        listeners.remove(listener);
    }

    private void fetchBadge(IGetDataCallback<Integer> callback) {
        contactService.getChatApplicationBadgeInfo(callbackManager.createUiGetDataCallback(new IGetDataCallback<IContactService.ChatApplicationBadge>() {
            @Override
            public void onSuccess(IContactService.ChatApplicationBadge chatApplicationBadge) {
                // A null badge is dropped without telling the caller's callback or the listeners.
                if (chatApplicationBadge == null) {
                    return;
                }
                int badge = chatApplicationBadge.getFriendBadge();
                if (callback != null) {
                    callback.onSuccess(badge);
                }
                setFriendBadge(badge);
                notifyListeners(badge);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Push("pushChatApplicationBadge")
    public void onPushChatApplication(JSONObject jsonObject) {
        // Reads the object that ContactPush.handleChatApplicationBadgePush stored under this key;
        // only the friend count is used.
        SdkChatApplicationBadge badge = (SdkChatApplicationBadge) jsonObject.get("chat_application_badge");
        if (badge != null) {
            setFriendBadge(badge.getFriendBadge());
            notifyListeners(badge.getFriendBadge());
        }
    }

    private void setFriendBadge(int badge) {
        friendBadge = badge;
    }

    private void notifyListeners(int badge) {
        for (ContactDataListener listener : listeners.keySet()) {
            if (listener == null) {
                continue;
            }
            listener.onBadgeChanged(badge);
        }
    }
}
