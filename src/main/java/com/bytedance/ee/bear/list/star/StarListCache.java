/*
 * Keeps starred documents per user in DatabaseManager and reads them back for the star list.
 * Writes run asynchronously. insertDocuments first removes the user's docs for the path on the
 * secondary scheduler, then hands the new data to updateDocuments. updateDocuments and delete go
 * through a DataListCacher built from StarPersistAdapter and StarListQuery and write whatever
 * StarDoc lists it emits. StarPersistAdapter converts between Document and StarDoc, stamping the
 * current user name, and StarListQuery reads StarDocs for that user. Every operation looks up the
 * user name again at the time it runs rather than storing it.
 */
package com.bytedance.ee.bear.list.star;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.list.DataListCacher;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.ListQuery;
import com.bytedance.ee.bear.list.PersistAdapter;
import com.bytedance.ee.bear.list.UserInfoAccessor;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.cache.StarDoc;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 数据的缓存
 */

public class StarListCache implements ListCache {

    private static final String tag = StarListCache.class.getSimpleName();
    /**
     * Converts between the Document lists the list code uses and the StarDoc lists the database
     * stores.
     */
    private PersistAdapter<ArrayList<Document>, ArrayList<StarDoc>> persistAdapter;
    /**
     * Reads StarDocs from the database for the current user.
     */
    private ListQuery<ArrayList<StarDoc>> listQuery;
    private AccountService accountService;

    public StarListCache(AccountService accountService) {
        this.accountService = accountService;
        this.persistAdapter = new StarPersistAdapter(this.accountService);
        this.listQuery = new StarListQuery(this.accountService);
    }

    @Override
    public void insertDocuments(ArrayList<Document> data, final String path) {
        // just("") only hops onto the secondary scheduler. Removal then runs before
        // updateDocuments, so the new list replaces the old one for this path instead of adding to
        // it.
        Flowable.just("")
                .observeOn(BearSchedulers.getSecondaryScheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        String userName = new UserInfoAccessor(accountService).getUserName();
                        DatabaseManager.getInstance().removeStarDocs(userName, path);
                        updateDocuments(data, path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError(tag, " clear throwable", throwable);
                    }
                });
    }

    @Override
    public void clearCache(final String path) {
        // Runs the removal on the secondary scheduler without returning anything the caller can
        // wait on.
        BearSchedulers.getSecondaryScheduler()
                .scheduleDirect(() -> {
                    String userName = new UserInfoAccessor(accountService).getUserName();
                    DatabaseManager.getInstance().removeStarDocs(userName, path);
                });
    }

    @Override
    public void delete(String id) {
        // A null id is ignored.
        if (id == null) {
            return;
        }
        DataListCacher cacher = new DataListCacher<>(persistAdapter, listQuery);
        // Each StarDoc list emitted is deleted entry by entry, and errors are only logged.
        cacher.delete(id).subscribe(new Consumer<ArrayList<StarDoc>>() {
            @Override
            public void accept(ArrayList<StarDoc> starDocs) throws Exception {
                deleteFromDb(starDocs);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.logError(tag, " cacher throwable in delete", throwable);
            }
        });
    }

    /**
     * Null or empty lists do nothing, and null entries are skipped.
     */
    private void deleteFromDb(ArrayList<StarDoc> documentLists) {
        if (documentLists == null || documentLists.size() == 0) {
            return;
        }

        for (StarDoc doc : documentLists) {
            if (doc == null) {
                continue;
            }
            DatabaseManager.getInstance().deleteStarDoc(doc);
            Log.logDebug(tag, "delete from DB  " + doc);
        }
    }

    @Override
    public void updateDocuments(ArrayList<Document> data, final String path) {
        // Null data is ignored. An empty list still goes through the cacher.
        if (data == null) {
            return;
        }

        DataListCacher cacher = new DataListCacher<>(persistAdapter, listQuery);
        // Each StarDoc list the cacher emits is inserted. The path is only used for logging in
        // saveToDb.
        cacher
                .loadById(data)
                .subscribe(new Consumer<ArrayList<StarDoc>>() {
                    @Override
                    public void accept(ArrayList<StarDoc> documentLists) throws Exception {
                        saveToDb(documentLists, path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError(tag, " cacher throwable in save", throwable);
                    }
                });
    }

    private void saveToDb(ArrayList<StarDoc> documentLists, String path) {
        if (documentLists == null) {
            return;
        }
        Log.logDebug(tag, "save size = " + documentLists.size() + "  path:" + path);
        DatabaseManager.getInstance().insertStarDocList(documentLists);
    }

    @Override
    public Flowable<ArrayList<Document>> queryByIds(ArrayList<String> keys) {
        // A null key list yields an empty list rather than an error.
        if (keys == null) {
            return Flowable.just(new ArrayList<>());
        }
        DataListCacher<ArrayList<Document>, ArrayList<StarDoc>> dataListCacher = new DataListCacher<>(persistAdapter, listQuery);
        return dataListCacher.loadList(keys);
    }

    public static class StarListQuery implements ListQuery<ArrayList<StarDoc>> {
        private AccountService accountService;

        @Override
        public ArrayList<StarDoc> query(String id) {
            return queryByKey(id);
        }

        @Override
        public ArrayList<StarDoc> query(ArrayList<String> ids) {
            return queryByKeys(ids);
        }

        public StarListQuery(AccountService accountService) {
            this.accountService = accountService;
        }

        /**
         * Only a list of exactly one id is looked up, with getStarDocsWithStatus. For example
         * ["a"] queries "a", while ["a", "b"] or [] return an empty list. ids must be non-null.
         */
        public ArrayList<StarDoc> queryByKeys(ArrayList<String> ids) {
            if (ids.size() == 1) {
                String id = ids.get(0);
                String userName = new UserInfoAccessor(accountService).getUserName();
                List<StarDoc> documentLists = DatabaseManager.getInstance().getStarDocsWithStatus(userName, id);
                if (documentLists == null) {
                    return new ArrayList<>();
                }

                // An ArrayList result is returned as is; any other List is copied into an
                // ArrayList.
                return documentLists instanceof ArrayList ? (ArrayList<StarDoc>) documentLists : new ArrayList<>(documentLists);
            }
            return new ArrayList<>();
        }

        /**
         * Unlike queryByKeys, a null key returns null rather than an empty list.
         */
        public ArrayList<StarDoc> queryByKey(String key) {
            ArrayList<StarDoc> documentLists = null;
            if (key != null) {
                String userName = new UserInfoAccessor(accountService).getUserName();
                List<StarDoc> docs = DatabaseManager.getInstance().queryStarDocs(userName, key);
                documentLists = docs instanceof ArrayList ? (ArrayList<StarDoc>) docs : new ArrayList<>(docs);

            }
            return documentLists;
        }
    }

    /**
     * convert stamps every StarDoc with the current user name, which is how cached rows stay per
     * user. convertBack turns them back into Documents.
     */
    public static class StarPersistAdapter implements PersistAdapter<ArrayList<Document>, ArrayList<StarDoc>> {
        private AccountService accountService;

        public StarPersistAdapter(AccountService accountService) {
            this.accountService = accountService;
        }

        @Override
        public ArrayList<StarDoc> convert(ArrayList<Document> data) {
            String userName = new UserInfoAccessor(accountService).getUserName();
            return StarDoc.fromDocumentList(data, userName);
        }

        @Override
        public ArrayList<Document> convertBack(ArrayList<StarDoc> data) {
            return StarDoc.toDocumentList(data);
        }
    }
}
