/*
 * Keeps the paging and cache state for the external-contacts list and answers the presenter's data
 * requests. updateExternalContact takes each fetched page: it records whether more pages exist,
 * merges the page's chatters and tenant names into in-memory maps keyed by id, and moves the
 * cursor to the page's last contact id. create must run before any fetch, since it looks up the
 * chatter, contact and tenant services and registers the contact push handler. A push fetches the
 * chatter, then its tenant name, and hands both to the delegate. destroy unregisters that handler
 * and drops the delegate.
 */
package com.ss.android.lark.contacts.external_contact;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.ExternalContact;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.tenant.service.ITenantModule;
import com.ss.android.lark.tenant.service.ITenantService;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExternalContactModel extends BaseModel implements IExternalContactContract.IModel {
    IChatterService chatterService;
    IContactService contactService;
    /**
     * Filled from pages and pushes and read by getChatter; an entry is removed after a successful
     * updateRemark.
     */
    private Map<String, Chatter> chatterCache = new HashMap<>();
    private IExternalContactContract.IModel.Delegate delegate;
    /**
     * True until a page reports otherwise.
     */
    private boolean hasMore = true;
    /**
     * Paging cursor; "0" means no page has yet advanced it, which the presenter uses to detect an
     * empty first page.
     */
    private String lastId = "0";
    private PushAnnotationCollector pushCollector;
    private Map<String, String> tenantNameCache = new HashMap<>();
    ITenantService tenantService;

    @Override
    public void create() {
        super.create();
        // The collector finds this object's @Push methods, so onPushContact receives contact
        // pushes from here until destroy.
        this.pushCollector = new PushAnnotationCollector(this);
        this.pushCollector.registerAnnotatedListeners();
        this.chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        this.contactService = LarkModuleManager.getModule(IContactModule.class).getContactService();
        this.tenantService = LarkModuleManager.getModule(ITenantModule.class).getTenantService();
    }

    @Override // com.ss.android.mvp.BaseModel
    public void destroy() {
        super.destroy();
        // Dropping the delegate stops push results from reaching a torn-down presenter.
        this.pushCollector.unregisterListeners();
        this.delegate = null;
    }

    @Override // com.ss.android.lark.contacts.external_contact.IExternalContactContract.IModel
    public void setDelegate(IExternalContactContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override // com.ss.android.lark.contacts.external_contact.IExternalContactContract.IModel
    public void getChatter(String chatterId, IGetDataCallback<Chatter> callback) {
        // A cache hit answers synchronously on the caller's thread; a miss passes the callback
        // straight to the chatter service without wrapping it in the callback manager.
        Chatter chatter = this.chatterCache.get(chatterId);
        if (chatter != null) {
            callback.onSuccess(chatter);
        } else {
            this.chatterService.fetchChatter(chatterId, callback);
        }
    }

    @Override // com.ss.android.lark.contacts.external_contact.IExternalContactContract.IModel
    public String getCursor() {
        return this.lastId;
    }

    @Override // com.ss.android.lark.contacts.external_contact.IExternalContactContract.IModel
    public void updateRemark(final String contactKey, String department, final IGetDataCallback<Boolean> callback) {
        // Calls blockChatter with the contact key, with the callback wrapped in the model's
        // callback manager.
        this.contactService.blockChatter(contactKey, getCallbackManager().wrap(new IGetDataCallback<Boolean>() {

            @Override // com.ss.android.callback.IGetDataCallback
            public void onSuccess(Boolean bool) {
                // Evicts the contact from the chatter cache so the next getChatter fetches it
                // again instead of returning the old entry.
                if (ExternalContactModel.this.chatterCache.containsKey(contactKey)) {
                    ExternalContactModel.this.chatterCache.remove(contactKey);
                }
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override // com.ss.android.callback.IGetDataCallback
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    public void fetchTenantNames(List<String> tenantIds, final IGetDataCallback<Map<String, String>> callback) {
        this.tenantService.getTenantNames(tenantIds, true, getCallbackManager().wrap(new IGetDataCallback<Map<String, String>>() {

            @Override // com.ss.android.callback.IGetDataCallback
            public void onSuccess(Map<String, String> map) {
                // Merged into the tenant name cache before the caller is told, so the cache is
                // current when the callback runs.
                ExternalContactModel.this.cacheTenantNames(map);
                if (callback != null) {
                    callback.onSuccess(map);
                }
            }

            @Override // com.ss.android.callback.IGetDataCallback
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override // com.ss.android.lark.contacts.external_contact.IExternalContactContract.IModel
    public boolean hasMore() {
        return this.hasMore;
    }

    public void fetchChatter(String chatterId, final IGetDataCallback<Chatter> callback) {
        this.chatterService.fetchChatter(chatterId, getCallbackManager().wrap(new IGetDataCallback<Chatter>() {

            @Override // com.ss.android.callback.IGetDataCallback
            public void onSuccess(Chatter chatter) {
                if (callback != null) {
                    callback.onSuccess(chatter);
                }
            }

            @Override // com.ss.android.callback.IGetDataCallback
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override // com.ss.android.lark.contacts.external_contact.IExternalContactContract.IModel
    public void updateExternalContact(IContactService.GetExternalContactResult getExternalContactResult) {
        // Example: a page of contacts with ids a, b, c and hasMore false leaves lastId "c" and
        // hasMore false; an empty page still sets hasMore but keeps the old cursor.
        setHasMore(getExternalContactResult.isHasMore());
        cacheChatters(getExternalContactResult.getChatters());
        cacheTenantNames(getExternalContactResult.getNameMap());
        updateLastId(getExternalContactResult.getExternalContacts());
    }

    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    private void cacheChatters(Map<String, Chatter> map) {
        if (!CollectionUtils.isEmpty(map)) {
            // put overwrites, so a chatter in a later page or push replaces the cached one with
            // the same id.
            for (String chatterId : map.keySet()) {
                this.chatterCache.put(chatterId, map.get(chatterId));
            }
        }
    }

    private void cacheTenantNames(Map<String, String> map) {
        if (!CollectionUtils.isEmpty(map)) {
            for (String tenantId : map.keySet()) {
                this.tenantNameCache.put(tenantId, map.get(tenantId));
            }
        }
    }

    private void updateLastId(List<ExternalContact> externalContacts) {
        if (!CollectionUtils.isEmpty(externalContacts)) {
            // List order decides the cursor: the last element's id is taken, and an empty list
            // leaves it unchanged.
            this.lastId = externalContacts.get(externalContacts.size() - 1).getId();
        }
    }

    /**
     * Handles "pushContact" pushes; a push with no "external_contact" entry is ignored.
     */
    @Push("pushContact")
    public void onPushContact(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The cast throws if the value under that key is not an ExternalContact.
            final ExternalContact externalContact = (ExternalContact) jsonObject.get("external_contact");
            if (externalContact != null) {
                fetchChatter(externalContact.getChatterId(), new IGetDataCallback<Chatter>() {

                    @Override // com.ss.android.callback.IGetDataCallback
                    public void onSuccess(Chatter chatter) {
                        if (chatter == null) {
                            Log.e("get chatter failed: chatter is null");
                            return;
                        }
                        // Cached by the chatter's own id before the tenant lookup, so a failed
                        // tenant fetch still leaves the chatter available to getChatter.
                        ExternalContactModel.this.chatterCache.put(chatter.getId(), chatter);
                        final String tenantId = chatter.getTenantId();
                        // One-element list: only this chatter's tenant is looked up, and the
                        // result also lands in the tenant name cache.
                        ExternalContactModel.this.fetchTenantNames(Collections.singletonList(tenantId), new IGetDataCallback<Map<String, String>>() {

                            @Override // com.ss.android.callback.IGetDataCallback
                            public void onSuccess(Map<String, String> map) {
                                if (ExternalContactModel.this.delegate != null) {
                                    // The tenant name is whatever the map holds for tenantId, null
                                    // when absent; the deleted flag comes from the push, not the
                                    // chatter.
                                    ExternalContactModel.this.delegate.onChatterFetched(chatter, map.get(tenantId), externalContact.isDeleted());
                                }
                            }

                            @Override // com.ss.android.callback.IGetDataCallback
                            public void onError(ErrorResult errorResult) {
                                Log.e(errorResult.getErrorMsg());
                            }
                        });
                    }

                    @Override // com.ss.android.callback.IGetDataCallback
                    public void onError(ErrorResult errorResult) {
                        // Fetch failures are only logged; the delegate hears nothing.
                        Log.e(errorResult.getErrorMsg());
                    }
                });
            }
        }
    }
}
