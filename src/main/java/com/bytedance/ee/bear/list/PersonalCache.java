/*
 * Keeps a per-user database cache of a document list, converting between `Document` list items and
 * `PersonalDoc` rows. Writes go through a `DataListCacher` built from the nested adapter and
 * query, and the resulting rows are filtered and stored through `DatabaseManager`. Reads through
 * `queryByIds` use the same kind of cacher. Every database call is keyed by the current user name
 * from `UserInfoAccessor` together with a token. `insertDocuments` removes the user's rows for a
 * token and then runs `updateDocuments`, so the new rows are written only after the old ones are
 * gone.
 */
package com.bytedance.ee.bear.list;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.cache.PersonalDoc;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PersonalCache implements ListCache {

    /**
     * Converts in both directions between list items and database rows; each new `DataListCacher`
     * in this class is given this same adapter.
     */
    private PersistAdapter<ArrayList<Document>, ArrayList<PersonalDoc>> persistAdapter;
    /**
     * Turns a token or a list of selection arguments into `PersonalDoc` rows for the cacher.
     */
    private ListQuery<ArrayList<PersonalDoc>> listQuery;

    private AccountService accountService;

    /**
     * Both helpers get the same `AccountService`, so they resolve the same current user as the
     * database calls here.
     */
    public PersonalCache(AccountService accountService) {
        this.accountService = accountService;
        persistAdapter = new PersonalPersistAdapter(this.accountService);
        listQuery = new PersonalListQuery(this.accountService);
    }

    @Override
    public void insertDocuments(final ArrayList<Document> list, final String token) {
        Log.logDebug("PersonalCache", "clear db! ");
        // `Flowable.just("")` only moves the work onto the secondary scheduler, and the emitted
        // value is ignored. The removal and the update run in the same callback, so the update
        // starts only after the removal returns. An exception thrown by the removal reaches the
        // error consumer and is logged.
        Flowable.just("").observeOn(BearSchedulers.getSecondaryScheduler())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DatabaseManager.getInstance()
                                .removePersonalDocs(new UserInfoAccessor(accountService).getUserName(), token);
                        updateDocuments(list, token);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Log.logError("PersonalCache", " clear throwable", (Throwable) o);
                    }
                });
    }

    @Override
    public void clearCache(final String token) {
        // Runs only the removal, directly on the secondary scheduler, and returns before it
        // finishes; nothing is re-inserted.
        BearSchedulers.getSecondaryScheduler().scheduleDirect(() ->
                DatabaseManager.getInstance()
                        .removePersonalDocs(new UserInfoAccessor(accountService).getUserName(), token));
    }


    @Override
    public void delete(String token) {
        // A null token returns without touching the cache.
        if (token == null) {
            return;
        }
        // The cacher's `delete` emits a list of `PersonalDoc` rows, and `deleteFromDb` removes
        // them one at a time; errors are only logged.
        new DataListCacher<>(persistAdapter, listQuery).delete(token)
                .subscribe(new Consumer<ArrayList<PersonalDoc>>() {
                    @Override
                    public void accept(ArrayList<PersonalDoc> personalDocs) throws Exception {
                        deleteFromDb(personalDocs);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError("PersonalCache", " cacher throwable in delete", throwable);
                    }
                });
    }

    private void deleteFromDb(ArrayList<PersonalDoc> personalDocs) {
        // A null or empty list ends here; null entries inside the list are skipped by the loop
        // below.
        if (null == personalDocs || personalDocs.size() == 0) {
            return;
        }
        for (PersonalDoc doc : personalDocs) {
            if (doc != null) {
                DatabaseManager.getInstance().deletePersonalDoc(doc);
                Log.logDebug("PersonalCache", "delete from DB  " + doc);
            }
        }
    }

    @Override
    public void updateDocuments(final ArrayList<Document> list, final String token) {
        // Only a null list is ignored; an empty list still goes through the cacher.
        if (list == null) {
            return;
        }
        // `loadById` receives the documents and emits `PersonalDoc` rows, which `saveToDb` filters
        // and then inserts as one batch.
        new DataListCacher<>(persistAdapter, listQuery).loadById(list)
                .subscribe(new Consumer<ArrayList<PersonalDoc>>() {
                    @Override
                    public void accept(ArrayList<PersonalDoc> personalDocs) throws Exception {
                        saveToDb(personalDocs, token);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError("PersonalCache", " cacher throwable in save", throwable);
                    }
                });

    }

    private void saveToDb(ArrayList<PersonalDoc> personalDocs, String token) {
        // The filter returns null only for null input, so an empty filtered list still reaches the
        // insert call.
        ArrayList<PersonalDoc> docs = filterValidDocs(personalDocs);
        if (docs == null) {
            return;
        }
        DatabaseManager.getInstance().insertPersonalDocList(docs);
    }


    /**
     * 只保留 fakeToken 为空且 token 不为空的文档
     */
    private ArrayList<PersonalDoc> filterValidDocs(ArrayList<PersonalDoc> personalDocs) {
        if (personalDocs == null) {
            return null;
        }
        ArrayList<PersonalDoc> docs = new ArrayList<PersonalDoc>();
        for (PersonalDoc personalDoc : personalDocs) {
            // `TextUtils.isEmpty` treats null as empty. A row with a null fake token and token
            // "abc" is kept, and a row with a null token is dropped.
            if (TextUtils.isEmpty(personalDoc.getFakeToken()) && !TextUtils.isEmpty(personalDoc.getToken())) {
                docs.add(personalDoc);
            }
        }

        return docs;
    }

    @Override
    public Flowable<ArrayList<Document>> queryByIds(ArrayList<String> ids) {
        // Null ids give one empty list instead of an error, so subscribers still receive a single
        // emission.
        if (ids == null) {
            Log.logDebug("PersonalCache", "query: args is null");
            return Flowable.just(new ArrayList<Document>());
        }
        // Non-null ids are resolved by a cacher built from this class's adapter and query.
        return new DataListCacher<>(persistAdapter, listQuery).loadList(ids);
    }

    /**
     * Provides two lookups, one by a list of arguments and one by a single token, both limited to
     * the current user's rows.
     */
    public static class PersonalListQuery implements ListQuery<ArrayList<PersonalDoc>> {

        private AccountService accountService;

        public PersonalListQuery(AccountService accountService) {
            this.accountService = accountService;
        }

        @Override
        public ArrayList<PersonalDoc> query(String token) {
            return queryByToken(token);
        }

        @Override
        public ArrayList<PersonalDoc> query(ArrayList<String> selectArgs) {
            return queryByArgs(selectArgs);
        }

        /**
         * 根据token获取文档列表
         *
         */
        public ArrayList<PersonalDoc> queryByArgs(ArrayList<String> selectArgs) {
            // Only a one-element list is read as a token. Any other size, including an empty list,
            // logs the arguments and gives an empty list.
            if (selectArgs.size() == 1) {
                String token = selectArgs.get(0);
                List<PersonalDoc> list = DatabaseManager.getInstance().loadPersonalDocsWithOffline(
                        new UserInfoAccessor(accountService).getUserName(), token);

                // A null database result becomes null, while a wrong argument count gives an empty
                // list, so callers can receive either of these when there are no rows.
                if (list == null) {
                    Log.logDebug("PersonalCache", "query: list is null");
                    return null;
                }
                Log.logVerbose("PersonalCache", "query  size = " + list.size());
                // An `ArrayList` from the database is returned as is; any other `List` is copied
                // into a new `ArrayList`.
                return list instanceof ArrayList ? (ArrayList<PersonalDoc>) list : new ArrayList<>(list);
            } else {
                Log.logDebug("PersonalCache", "query: selectArgs=" + selectArgs.toString());
                return new ArrayList<>();
            }
        }

        /**
         * 根据token获取文档列表
         */
        public ArrayList<PersonalDoc> queryByToken(String token) {
            Log.logDebug("PersonalCache", "query: token=" + token);
            // A null token returns null without querying the database.
            if (token != null) {
                // Uses `queryPersonalDocs`, while the argument path uses
                // `loadPersonalDocsWithOffline`.
                List<PersonalDoc> list = DatabaseManager.getInstance().queryPersonalDocs(
                        new UserInfoAccessor(accountService).getUserName(), token);

                // Uses the same rule as the argument path: an `ArrayList` is cast and any other
                // list is copied.
                return list instanceof ArrayList ? (ArrayList<PersonalDoc>) list : new ArrayList<>(list);
            }
            return null;
        }
    }

    /**
     * Document 与 PersonalDoc 之间的转换
     */
    public static class PersonalPersistAdapter implements
            PersistAdapter<ArrayList<Document>, ArrayList<PersonalDoc>> {

        private AccountService accountService;

        public PersonalPersistAdapter(AccountService accountService) {
            this.accountService = accountService;
        }

        @Override
        public ArrayList<Document> convertBack(ArrayList<PersonalDoc> personalCaches) {
            // Null input gives null output.
            if (personalCaches == null) {
                return null;
            }
            final int size = personalCaches.size();
            ArrayList<Document> documents = new ArrayList<>();
            Log.logDebug("PersonalCache", "rollback  size = " + size);

            // 类型转换失败时停止转换，返回已转换的部分
            try {
                // Walks the rows by index and skips null entries.
                for (int index = 0; index < size; index++) {
                    PersonalDoc personalDoc = personalCaches.get(index);
                    if (personalDoc != null) {
                        Document document = new Document();
                        document.setName(personalDoc.getName());
                        document.setToken(personalDoc.getToken());
                        // Parses the type string that `convert` stores. A non-numeric type throws,
                        // and the catch below ends the whole loop. If row 3 of 5 fails, only rows
                        // 1 and 2 are returned.
                        document.setType(Integer.valueOf(personalDoc.getType()));
                        document.setObjToken(personalDoc.getObjToken());
                        document.setCreateUid(personalDoc.getCreateUid());
                        document.setCnName(personalDoc.getCreatorCnName());
                        document.setUrl(personalDoc.getUrl());
                        document.setPath(personalDoc.getFilePath());
                        document.setEditTime(personalDoc.getEditTime());
                        document.setEnName(personalDoc.getCreatorEnName());
                        document.setEditUid(personalDoc.getEditUid());
                        document.setFakeToken(personalDoc.getFakeToken());
                        document.setLinkToken(personalDoc.getLinkToken());
                        document.setExternal(personalDoc.isExternal());
                        document.setExtra(personalDoc.getExtra());
                        document.setSpaceId(personalDoc.getSpaceId());
                        document.setStarred(personalDoc.isStar());
                        document.setPinned(personalDoc.isPine());
                        document.setHasDataCached(personalDoc.isDocCacheStatus());
                        // Both cache fields come from one status: true gives `hasDataCached` true
                        // and offline flag 1, false gives false and 0.
                        document.setOfflineFlag(personalDoc.isDocCacheStatus() ? 1 : 0);
                        documents.add(document);
                    }
                }
            } catch (NumberFormatException e) {
                Log.logInfo("PersonalCache", "number format exception e");
            }
            Log.logDebug("PersonalCache", "rollback: size=" + documents.size());
            return documents;
        }

        @Override
        public ArrayList<PersonalDoc> convert(ArrayList<Document> documents) {
            if (documents == null) {
                Log.logDebug("PersonalCache", "transform: list is null");
                return null;
            }
            final int size = documents.size();
            // The current user is read once per call and stored as the owner in every row built
            // below.
            String currentUser = new UserInfoAccessor(accountService).getUserName();
            ArrayList<PersonalDoc> personalCaches = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Document document = documents.get(i);
                if (document != null) {
                    // The type is stored as a decimal string by string concatenation; for example,
                    // type 2 becomes "2", which `convertBack` parses back.
                    PersonalDoc cache = new PersonalDoc(currentUser, document.getName(), document.getToken(),
                            document.getType() + "", document.getCreateUid(), document.getCnName(),
                            document.getEnName(), document.getEditUid(), document.getEditTime(),
                            document.getObjToken(),
                            document.getUrl(), document.getPath(), document.getFakeToken(), document.getSpaceId(),
                            document.getLinkToken(), document.isExternal(), document.isStarred(), document.isPinned());
                    personalCaches.add(cache);
                }
            }
            Log.logDebug("PersonalCache", "transform: size=" + personalCaches.size());
            return personalCaches;
        }
    }
}
