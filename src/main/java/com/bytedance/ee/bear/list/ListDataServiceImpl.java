/*
 * Keeps the list screens' change callbacks and fans each event out to them. Add, move, home
 * refresh and folder-share updates go out at once. Pin, star and rename go to the server first and
 * notify only when it accepts; deletes go through DeleteExecutor and notify through told. Folders,
 * documents, sheets and surveys are all made through one create method that posts to the explorer
 * create endpoint and maps the parsed answer to its data. Documents made offline live in an
 * in-memory map keyed by a generated token; clearUserData empties it along with the header token.
 */
package com.bytedance.ee.bear.list;

import android.app.Application;

import com.bytedance.ee.bear.contract.AbsListDataService;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.BinderIDeleteDocCallback;
import com.bytedance.ee.bear.contract.BinderListDataChangeCallback;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.create.DocumentCreateInfo;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.contract.share.ShareDocInfo;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.pingview.PinExecutor;
import com.bytedance.ee.bear.list.star.StarExecutor;
import com.bytedance.ee.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Flowable;

/**
 * The list data service: keeps the screens' change callbacks and tells them what changed (added,
 * pinned, folder shared, home to reload); pins go to the docs server first.
 */
public class ListDataServiceImpl extends AbsListDataService {
    private static final String TAG = "ListDataServiceImpl";

    /** The personal root folder's token, set when a list load brings the header entry. */
    static volatile String headerToken;

    /**
     * A copy-on-write list lets a callback unregister, or a server answer arrive on another
     * thread, while a loop runs; each loop walks a snapshot and cannot throw
     * ConcurrentModificationException.
     */
    private final List<BinderListDataChangeCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Documents created on the device and not yet synced, by their fake token.
     */
    private final Map<String, OfflineDoc> offlineDocs = new ConcurrentHashMap<>();

    @Override
    public void init(Application application) {
    }

    @Override
    public void destroy() {
        // Only the callbacks are dropped; the header token and offline documents stay until
        // clearUserData.
        callbacks.clear();
    }

    @Override
    public void clearUserData() {
        Log.logInfo(TAG, "clearUserData");
        // Cleared with the user so getPersonalDirToken returns null until the token is set again.
        headerToken = null;
        offlineDocs.clear();
    }

    @Override
    public void notifyListAdd() {
        // Callbacks run synchronously on the caller's thread, in registration order.
        for (BinderListDataChangeCallback callback : callbacks) {
            callback.onAdd();
        }
    }

    @Override
    public void registerChangeCallback(BinderListDataChangeCallback callback) {
        // Null and an already held callback (by equals) are ignored, so registering twice still
        // gives one call per event.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unRegisterChangeCallback(BinderListDataChangeCallback callback) {
        // Removing a callback that was never registered, or null, leaves the list unchanged.
        callbacks.remove(callback);
    }

    @Override
    public void refreshHomePage() {
        for (BinderListDataChangeCallback callback : callbacks) {
            callback.onRefreshHome();
        }
    }

    @Override
    public void notifyListUpdateFolderItem(ShareDocInfo shareDocInfo) {
        for (BinderListDataChangeCallback callback : callbacks) {
            callback.updateDocFolderItem(shareDocInfo);
        }
    }

    @Override
    public void notifyListMoveChange(List<String> nodes, String targetToken) {
        for (BinderListDataChangeCallback callback : callbacks) {
            callback.onMove(nodes, targetToken);
        }
    }

    @Override
    public void pinDoc(final String token, String type) {
        // A new executor per call; screens hear onPin only once the server accepts, and a failure
        // is only logged, so no screen moves the row.
        new PinExecutor(getService(NetService.class)).addPin(token, type, new PinExecutor.OnRequestCallback() {
            @Override
            public void onSuccess() {
                for (BinderListDataChangeCallback callback : callbacks) {
                    callback.onPin(token);
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                Log.logError(TAG, "pinDoc failed, code=" + code, throwable);
            }
        });
    }

    @Override
    public void unpinDoc(final String token, String type) {
        // Mirrors pinDoc: onUnpin reaches the screens only on success.
        new PinExecutor(getService(NetService.class)).removePin(token, type, new PinExecutor.OnRequestCallback() {
            @Override
            public void onSuccess() {
                for (BinderListDataChangeCallback callback : callbacks) {
                    callback.onUnpin(token);
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                Log.logError(TAG, "unpinDoc failed, code=" + code, throwable);
            }
        });
    }

    @Override
    public String getPersonalDirToken() {
        // Null until set, and again after clearUserData.
        return headerToken;
    }

    /**
     * Asks the docs server for a new folder (type 0) under parentToken. A non-zero code or an
     * answer without a token fails the flow; the callers refresh their lists themselves.
     */
    @Override
    public Flowable<DocumentCreateInfo> createFolder(String parentToken, final String name) {
        return create(parentToken, name, "0");
    }

    /**
     * Documents are type 2, sheets 3; a survey is a document made from the survey template.
     */
    @Override
    public Flowable<DocumentCreateInfo> createDoc(String parentToken) {
        return create(parentToken, "", "2");
    }

    @Override
    public Flowable<DocumentCreateInfo> createSheet(String parentToken) {
        return create(parentToken, "", "3");
    }

    @Override
    public Flowable<DocumentCreateInfo> createSurvey(String parentToken) {
        // Same type as a document (2) plus the template key, which create adds only when the
        // template is non-null.
        return create(parentToken, "", "2", "survey");
    }

    private Flowable<DocumentCreateInfo> create(String parentToken, final String name, String type) {
        // A null template keeps the template key out of the params.
        return create(parentToken, name, type, null);
    }

    private Flowable<DocumentCreateInfo> create(String parentToken, final String name, String type, String template) {
        NetService.Request request = new NetService.SimpleRequest("/api/explorer/create/");
        request.setMethod(1);
        HashMap<String, String> params = new HashMap<>();
        // A null parent becomes an empty string, so parent_token is always sent; name goes as
        // given, empty for documents, sheets and surveys.
        params.put("parent_token", parentToken == null ? "" : parentToken);
        params.put("name", name);
        params.put("type", type);
        if (template != null) {
            params.put("template", template);
        }
        request.setParams(params);
        NetService.Puller<CreateResult> puller = getService(NetService.class).createPuller(new CreateParser());
        // The check runs inside map, so a throw reaches the subscriber as onError rather than the
        // caller of create; e.g. code 0 with neither obj_token nor token leaves data null and
        // fails, and code 4 fails even with data.
        return puller.pull(request).map(result -> {
            if (result.code != 0 || result.data == null) {
                throw new IllegalStateException("create failed, type=" + type + " code=" + result.code + " msg=" + result.msg);
            }
            return result.data;
        });
    }

    @Override
    public Flowable<OfflineDoc> createOfflineDoc(String parentToken) {
        // fromCallable defers the work: nothing is made or stored until subscription, and each
        // subscription makes a new document.
        return Flowable.fromCallable(() -> {
            OfflineDoc doc = new OfflineDoc();
            // A random UUID without dashes leaves 32 hex characters after the prefix, so two
            // offline documents sharing a key is practically ruled out.
            doc.setFakeToken("fake_" + UUID.randomUUID().toString().replace("-", ""));
            doc.setName("");
            // Edit time in whole seconds: 12345678 ms becomes 12345.
            doc.setEdit_time(System.currentTimeMillis() / 1000);
            // Stored before returning, so deleteOfflineDoc and delOfflineDoc can find it by this
            // token.
            offlineDocs.put(doc.getFakeToken(), doc);
            Log.logInfo(TAG, "createOfflineDoc under " + parentToken + ": " + doc.getFakeToken());
            return doc;
        });
    }

    @Override
    public Flowable<Boolean> deleteOfflineDoc(String fakeToken) {
        // True only when a non-null token was present and removed; deleting the same token twice
        // gives false the second time. The null check matters because ConcurrentHashMap.remove
        // throws on null.
        return Flowable.fromCallable(() -> fakeToken != null && offlineDocs.remove(fakeToken) != null);
    }

    @Override
    public void deleteDoc(final String token, String objToken, IDeleteDocCallback callback) {
        // Wrapped by told so that the lists also hear onDelete for this token once the server
        // confirms.
        new DeleteExecutor(getService(NetService.class), this).delete(token, objToken, told(token, callback));
    }

    @Override
    public void removeDoc(final String token, String objToken, IDeleteDocCallback callback) {
        // Same wrapping as deleteDoc, with the executor's remove request.
        new DeleteExecutor(getService(NetService.class), this).remove(token, objToken, told(token, callback));
    }

    @Override
    public void delOfflineDoc(String fakeToken, IDeleteDocCallback callback) {
        // Runs synchronously on the caller's thread with no server call; a null callback only
        // removes the entry.
        if (callback != null) {
            callback.onPreExecute();
        }
        // False for a null or unknown token.
        boolean removed = fakeToken != null && offlineDocs.remove(fakeToken) != null;
        if (callback != null) {
            callback.onOfflinePostExecute(removed);
        }
    }

    /**
     * The screen's callback, and the lists are told of a deletion the server took.
     */
    private IDeleteDocCallback told(final String token, final IDeleteDocCallback callback) {
        // Every step goes to the screen's callback when there is one; only success also tells each
        // list callback onDelete with the token and an empty second argument, so a failed delete
        // reaches no list.
        return new IDeleteDocCallback() {
            @Override
            public void onPreExecute() {
                if (callback != null) {
                    callback.onPreExecute();
                }
            }

            @Override
            public void onOfflinePostExecute(boolean success) {
                if (callback != null) {
                    callback.onOfflinePostExecute(success);
                }
            }

            @Override
            public void onPostExecuteSuccess() {
                if (callback != null) {
                    callback.onPostExecuteSuccess();
                }
                // The screen's callback has run before any list hears of the deletion.
                for (BinderListDataChangeCallback changeCallback : callbacks) {
                    changeCallback.onDelete(token, "");
                }
            }

            @Override
            public void onPostExecuteFail() {
                if (callback != null) {
                    callback.onPostExecuteFail();
                }
            }
        };
    }

    @Override
    public void preloadRecentListData(int count) {
        // Each preload makes a new helper on the service context and passes the count on.
        new DocCacheHelper(getServiceContext()).preloadRecentList(count);
    }

    @Override
    public void preloadStarListData(int count) {
        new DocCacheHelper(getServiceContext()).preloadStarList(count);
    }

    @Override
    public void preloadQuickAccessOfflineDocs() {
        new DocCacheHelper(getServiceContext()).preloadQuickAccessDocs();
    }

    @Override
    public void setDocDataCached(String objToken) {
        // A null token stops here before the database is touched.
        if (objToken == null) {
            return;
        }
        DatabaseManager.getInstance().saveDocCachedStatus(objToken);
    }

    @Override
    public void starDoc(final String token, String type) {
        // Like pinDoc, but the star executor also takes the account service; onStar reaches the
        // screens only after the server accepts.
        new StarExecutor(getService(NetService.class), getService(AccountService.class)).addStar(token, type, new StarExecutor.OnRequestCallback() {
            @Override
            public void onSuccess() {
                for (BinderListDataChangeCallback callback : callbacks) {
                    callback.onStar(token);
                }
            }

            @Override
            public void onFailure(int code, Throwable e) {
                Log.logError(TAG, "starDoc failed, code=" + code, e);
            }
        });
    }

    @Override
    public void unstarDoc(final String token, String type) {
        // Mirrors starDoc: onUnstar only on success, failures only logged.
        new StarExecutor(getService(NetService.class), getService(AccountService.class)).removeStar(token, type, new StarExecutor.OnRequestCallback() {
            @Override
            public void onSuccess() {
                for (BinderListDataChangeCallback callback : callbacks) {
                    callback.onUnstar(token);
                }
            }

            @Override
            public void onFailure(int code, Throwable e) {
                Log.logError(TAG, "unstarDoc failed, code=" + code, e);
            }
        });
    }

    @Override
    public void addDoc(String token, String parentToken, String type) {
        RouteService routeService = getService(RouteService.class);
        // Without a route service the folder picker cannot open, so the call only logs.
        if (routeService == null) {
            Log.logError(TAG, "addDoc: no route service");
            return;
        }
        // Opens the folder picker in add mode with the source document's token, parent and type;
        // this method itself tells no list callback.
        routeService.createPostCard("/folder/select/activity")
                .withString("operate_type", "folder_select_add")
                .withString("src_token", token)
                .withString("src_parent_token", parentToken)
                .withString("src_obj_type", type)
                .navigate();
    }

    @Override
    public void deleteDocByObjToken(final String objToken, int type, BinderIDeleteDocCallback callback) {
        // The object token is the key here, and told also passes it to the lists' onDelete.
        new DeleteExecutor(getService(NetService.class), this).deleteByObjToken(objToken, type, told(objToken, callback));
    }

    @Override
    public void renameSheet(final String token, final String name) {
        new RenameExecutor(getService(NetService.class)).rename(token, name, 0, new RenameExecutor.RenameCallback() {
            @Override
            public void onResult(String code, String msg, int position) {
                // The code arrives as a string and only "0" counts as success; any other code, or
                // a transport failure in onFailure, leaves the lists untouched.
                if (!"0".equals(code)) {
                    Log.logError(TAG, "renameSheet failed, code=" + code + " msg=" + msg);
                    return;
                }
                for (BinderListDataChangeCallback callback : callbacks) {
                    callback.onRename(token, name);
                }
            }

            @Override
            public void onFailure() {
                Log.logError(TAG, "renameSheet failed: " + token);
            }
        });
    }

    /**
     * Binds the generic result to DocumentCreateInfo so the puller has a concrete type.
     */
    static class CreateResult extends NetService.Result<DocumentCreateInfo> {
    }

    /**
     * The answer: {"code":0,"msg":"","data":{"obj_token":"...","name":"..."}}.
     */
    static class CreateParser implements NetService.Parser<CreateResult> {
        @Override
        public CreateResult parse(String body) {
            CreateResult result = new CreateResult();
            try {
                JSONObject json = new JSONObject(body);
                // A missing code becomes -1, so create fails such an answer.
                result.code = json.optInt("code", -1);
                result.msg = json.optString("msg");
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // obj_token is read first and token is the fallback; when both are absent the
                    // empty string leaves data null.
                    String token = data.optString("obj_token", data.optString("token"));
                    if (!token.isEmpty()) {
                        result.data = new DocumentCreateInfo(token, data.optString("name"));
                    }
                }
            } catch (JSONException e) {
                // A body that is not JSON becomes code -1 with no data, which create turns into an
                // error.
                result.code = -1;
                Log.logError(TAG, "create answer is not JSON", e);
            }
            return result;
        }
    }
}
