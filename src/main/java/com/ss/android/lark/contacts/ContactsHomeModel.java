/*
 * Backs the contacts home screen by relaying contact changes from the contact, chat and tenant
 * services to a delegate that refreshes the UI. create() reads the login state, registers push
 * listeners only when logged in, resolves the services and subscribes to badge changes; destroy()
 * undoes each of those steps and clears the delegate. A contact push is handled in sequence: it
 * fetches the chatter, then looks up the name of that chatter's tenant, and only then calls
 * delegate.onChatterChanged. Async results pass through the BaseModel callback manager. create()
 * must run before any fetch, because the service fields stay null until then.
 */
package com.ss.android.lark.contacts;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.IContractManager;
import com.ss.android.lark.contact.service.ExternalContact;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.tenant.service.ITenantModule;
import com.ss.android.lark.tenant.service.ITenantService;
import com.ss.android.mvp.BaseModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * {@link IContactsHomeContract.IModel} 的实现
 */
public class ContactsHomeModel
        extends BaseModel
        implements IContactsHomeContract.IModel {
    /**
     * Receives every UI update and may be null before setDelegate and after destroy, so each
     * callback checks it before use.
     */
    private IContactsHomeContract.IModel.Delegate delegate;

    IAccountManager accountManager;
    IChatterService chatterService;
    IContactService contactService;
    ITenantService tenantService;
    IContractManager contractManager;

    /**
     * This is captured once in create(). destroy() checks the same flag, so pushCollector is
     * non-null exactly when it is true and is unregistered only if it was registered.
     */
    private boolean loggedIn = false;

    private PushAnnotationCollector pushCollector;

    /**
     * 监听联系人变化
     * 在Delegate里回调刷新UI
     */
    private IContractManager.ContactDataListener contactDataListener = new IContractManager.ContactDataListener() {
        @Override
        public void onBadgeChanged(int badgeCount) {
            if (delegate != null) {
                delegate.onContactBadgeChanged(badgeCount);
            }
        }
    };

    @Override
    public void create() {
        super.create();
        // If the account manager is null, loggedIn stays false and no push listeners are
        // registered.
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        if (accountManager != null) {
            loggedIn = accountManager.isLoggedIn();
        }

        // 如果已经登录，注册push
        if (loggedIn) {
            // The collector is built on this model so that its @Push-annotated methods, such as
            // onPushContact, are registered as listeners.
            pushCollector = new PushAnnotationCollector(this);
            pushCollector.registerAnnotatedListeners();
        }

        chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        contactService = LarkModuleManager.getModule(IContactModule.class).getContactService();
        tenantService = LarkModuleManager.getModule(ITenantModule.class).getTenantService();
        contractManager = LarkModuleManager.getModule(IContactModule.class).getContractManager();
        contractManager.addListener(contactDataListener);
    }

    @Override
    public void destroy() {
        super.destroy();
        // This assumes create() already ran, because contractManager is only assigned there.
        contractManager.removeListener(contactDataListener);

        // 释放push
        if (loggedIn) {
            pushCollector.unregisterListeners();
            pushCollector = null;
        }
        // Once the delegate is cleared, callbacks that finish after destroy update no UI.
        delegate = null;
    }

    @Override
    public void setDelegate(IContactsHomeContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Either callback may be null, and results are then dropped silently.
     */
    public void fetchTenantNames(List<String> tenantIds, final IGetDataCallback<Map<String, String>> callback) {
        tenantService.getTenantNames(tenantIds, true, getCallbackManager().wrap(new IGetDataCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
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
    public void fetchChatter(String chatterId, IGetDataCallback<Chatter> callback) {
        chatterService.fetchChatter(chatterId, getCallbackManager().wrap(callback));
    }

    @Override
    public void blockChatter(String chatterId1, String chatterId2, IGetDataCallback<Boolean> callback) {
        contactService.blockChatter(chatterId1, getCallbackManager().wrap(callback));
    }

    @Override
    public void refreshContacts() {
        // Only asks the manager to refresh the badge; the new count reaches the delegate later
        // through contactDataListener.onBadgeChanged.
        contractManager.refreshBadge();
    }

    @Push("pushContact")
    public void onPushContact(JSONObject eventJson) {
        if (eventJson == null) {
            return;
        }
        // The payload must hold an ExternalContact object under "external_contact"; any other type
        // makes this cast throw ClassCastException.
        final ExternalContact externalContact = (ExternalContact) eventJson.get("external_contact");
        if (externalContact == null) {
            return;
        }
        // Fetch errors are ignored and a null chatter is dropped, so the delegate hears nothing in
        // either case.
        fetchChatter(externalContact.getChatterId(), getCallbackManager().wrap(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter result) {
                if (result != null) {
                    // The contact's deleted flag is what arrives at the delegate as the blocked
                    // argument.
                    notifyChatterChanged(result, externalContact.isDeleted());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {

            }
        }));
    }

    /**
     * push事件Chatter有变化时，刷新界面
     */
    private void notifyChatterChanged(final Chatter chatter, final boolean blocked) {
        // A one-element list is sent, so the result map is keyed by that id: for tenant "t1" the
        // name is read with result.get("t1"). A missing key gives a null name, which is passed on
        // unchanged.
        final String tenantId = chatter.getTenantId();
        fetchTenantNames(Collections.singletonList(tenantId), getCallbackManager().wrap(new IGetDataCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                if (delegate != null) {
                    // 注意这里result的key是tenantId
                    String tenantName = result.get(tenantId);
                    delegate.onChatterChanged(chatter, tenantName, blocked);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // On failure this only logs the error, and the delegate is not told that the
                // chatter changed.
                Log.e(errorResult.getErrorMsg());
            }
        }));
    }
}
