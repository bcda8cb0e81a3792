/*
 * Keeps the current user's trash documents in the local database, stored as TrashDoc rows keyed by
 * user name and path. Writes and deletes go through DataListCacher, which is given a
 * TrashPersistAdapter that converts between Document and TrashDoc lists and a TrashListQuery that
 * reads rows back. The cacher's results arrive through a subscription, and the subscriber then
 * writes to or deletes from DatabaseManager. An update replaces every row the user has for that
 * path instead of merging, and reads through queryByIds return Documents.
 */
package com.bytedance.ee.bear.list.trash;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.list.DataListCacher;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.ListQuery;
import com.bytedance.ee.bear.list.PersistAdapter;
import com.bytedance.ee.bear.list.UserInfoAccessor;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.cache.TrashDoc;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrashCache implements ListCache {
    private static final String TAG = "TrashCache";
    private AccountService accountService;
    /**
     * Converts Document lists to TrashDoc rows and back, stamping each row with the current user
     * name.
     */
    private PersistAdapter<ArrayList<Document>, ArrayList<TrashDoc>> persistAdapter;
    /**
     * Reads TrashDoc rows for the current user by path.
     */
    private ListQuery<ArrayList<TrashDoc>> listQuery;

    public TrashCache(AccountService accountService) {
        this.accountService = accountService;
        this.persistAdapter = new TrashPersistAdapter(this.accountService);
        this.listQuery = new TrashListQuery(this.accountService);
    }

    /**
     * Insert is the same as update, so it also replaces all existing rows for the path.
     */
    @Override
    public void insertDocuments(ArrayList<Document> documents, String path) {
        updateDocuments(documents, path);
    }

    @Override
    public void clearCache(String path) {
        // Removes the cached trash docs of the current user for this path in the background.
        BearSchedulers.getSecondaryScheduler().scheduleDirect(() -> DatabaseManager.getInstance().removeTrashDocs(new UserInfoAccessor(this.accountService).getUserName(), path));
    }

    /**
     * A null token is ignored. Otherwise the rows the cacher emits for the token are removed one
     * by one, and errors are only logged.
     */
    @Override
    public void delete(String objToken) {
        if (objToken != null) {
            new DataListCacher<>(this.persistAdapter, this.listQuery).delete(objToken).subscribe(new Consumer<ArrayList<TrashDoc>>() {
                @Override
                public void accept(ArrayList<TrashDoc> trashDocs) throws Exception {
                    TrashCache.this.deleteFromDB(trashDocs);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.logError(TrashCache.TAG, " cacher throwable in delete", throwable);
                }
            });
        }
    }

    /**
     * Null or empty lists are skipped, and null entries are passed over.
     */
    private void deleteFromDB(ArrayList<TrashDoc> trashDocs) {
        if (!(trashDocs == null || trashDocs.size() == 0)) {
            Iterator<TrashDoc> it = trashDocs.iterator();
            while (it.hasNext()) {
                TrashDoc trashDoc = it.next();
                if (trashDoc != null) {
                    DatabaseManager.getInstance().deleteTrashDoc(trashDoc);
                    Log.logDebug(TAG, "delete from DB  " + trashDoc);
                }
            }
        }
    }

    /**
     * A null list leaves the cache untouched. Otherwise the TrashDoc list the cacher emits is
     * written for this path, and errors are only logged.
     */
    @Override
    public void updateDocuments(final ArrayList<Document> documents, final String path) {
        if (documents != null) {
            new DataListCacher(this.persistAdapter, this.listQuery).loadById(documents).subscribe(new Consumer<ArrayList<TrashDoc>>() {
                @Override
                public void accept(ArrayList<TrashDoc> trashDocs) throws Exception {
                    TrashCache.this.saveToDB(trashDocs, path);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.logError(TrashCache.TAG, " cacher throwable in save", throwable);
                }
            });
        }
    }

    /**
     * Rows for the user and path are removed before the new list is inserted, so rows no longer in
     * the list do not linger. For example, 5 cached rows followed by a 3-item update leave 3 rows.
     * A null list changes nothing.
     */
    private void saveToDB(ArrayList<TrashDoc> trashDocs, String path) {
        if (trashDocs != null) {
            Log.logDebug(TAG, "saveToDB size = " + trashDocs.size() + " path = " + path);
            DatabaseManager databaseManager = DatabaseManager.getInstance();
            databaseManager.removeTrashDocs(new UserInfoAccessor(this.accountService).getUserName(), path);
            DatabaseManager.getInstance().insertTrashDocList(trashDocs);
        }
    }

    /**
     * Null ids give an empty list without touching the database.
     */
    @Override
    public Flowable<ArrayList<Document>> queryByIds(ArrayList<String> ids) {
        if (ids == null) {
            return Flowable.just(new ArrayList<>());
        }
        return new DataListCacher<>(this.persistAdapter, this.listQuery).loadList(ids);
    }

    public static class TrashPersistAdapter implements PersistAdapter<ArrayList<Document>, ArrayList<TrashDoc>> {
        private AccountService accountService;

        public TrashPersistAdapter(AccountService accountService) {
            this.accountService = accountService;
        }

        @Override
        public ArrayList<TrashDoc> convert(ArrayList<Document> documents) {
            if (documents == null) {
                return null;
            }
            int size = documents.size();
            ArrayList<TrashDoc> trashDocs = new ArrayList<>();
            String userName = new UserInfoAccessor(this.accountService).getUserName();
            for (int i = 0; i < size; i++) {
                Document document = documents.get(i);
                if (document != null) {
                    trashDocs.add(new TrashDoc(userName, document.getName(), document.getToken(), document.getType() + "", document.getCreateUid(), document.getCnName(), document.getEnName(), document.getEditUid(), document.getEditTime(), document.getExpireTime(), document.getObjToken(), document.getUrl(), document.getPath(), document.getSpaceId(), document.getLinkToken(), document.isExternal()));
                }
            }
            return trashDocs;
        }

        @Override
        public ArrayList<Document> convertBack(ArrayList<TrashDoc> trashDocs) {
            if (trashDocs == null) {
                return null;
            }
            int size = trashDocs.size();
            ArrayList<Document> documents = new ArrayList<>();
            Log.logDebug(TrashCache.TAG, "rollback  size = " + size);
            int i = 0;
            while (i < size) {
                try {
                    TrashDoc trashDoc = trashDocs.get(i);
                    if (trashDoc != null) {
                        Document document = new Document();
                        document.setName(trashDoc.getName());
                        document.setToken(trashDoc.getToken());
                        document.setType(Integer.valueOf(trashDoc.getType()).intValue());
                        document.setCreateUid(trashDoc.getCreateUid());
                        document.setCnName(trashDoc.getCreatorCnName());
                        document.setEnName(trashDoc.getCreatorEnName());
                        document.setExpireTime(trashDoc.getExpireTime());
                        document.setEditUid(trashDoc.getEditUid());
                        document.setEditTime(trashDoc.getEditTime());
                        document.setObjToken(trashDoc.getObjToken());
                        document.setUrl(trashDoc.getUrl());
                        document.setPath(trashDoc.getFilePath());
                        document.setFakeToken(trashDoc.getFakeToken());
                        document.setSpaceId(trashDoc.getSpaceId());
                        document.setLinkToken(trashDoc.getLinkToken());
                        document.setExternal(trashDoc.isExternal());
                        documents.add(document);
                    }
                    // The index advances only after a successful row. The break in the catch is
                    // what ends the loop on a bad row.
                    i++;
                } catch (NumberFormatException e) {
                    Log.logVerbose(TrashCache.TAG, "number format exception e");
                    // Conversion stops at the first malformed entry.
                    break;
                }
            }
            return documents;
        }
    }

    /**
     * Both query overloads delegate to the typed methods below.
     */
    public static class TrashListQuery implements ListQuery {
        private AccountService accountService;

        @Override
        public Object query(String path) {
            return queryTrash(path);
        }

        @Override
        public Object query(ArrayList paths) {
            return queryList(paths);
        }

        public TrashListQuery(AccountService accountService) {
            this.accountService = accountService;
        }

        /**
         * Only a list with exactly one path is answered. Zero or several paths give an empty list,
         * and a null result from the database is passed on as null.
         */
        public ArrayList<TrashDoc> queryList(ArrayList<String> paths) {
            if (paths.size() != 1) {
                return new ArrayList<>();
            }
            String path = paths.get(0);
            DatabaseManager databaseManager = DatabaseManager.getInstance();
            List<TrashDoc> findTrashDocs = databaseManager.findTrashDocs(new UserInfoAccessor(this.accountService).getUserName(), path);
            if (findTrashDocs == null) {
                return null;
            }
            Log.logVerbose(TrashCache.TAG, "query  size = " + findTrashDocs.size());
            // The result is reused as is if it is already an ArrayList, and copied otherwise.
            if (findTrashDocs instanceof ArrayList) {
                return (ArrayList) findTrashDocs;
            }
            return new ArrayList<>(findTrashDocs);
        }

        /**
         * A null path returns null. This path uses queryTrashDocs, while queryList uses
         * findTrashDocs.
         */
        public ArrayList<TrashDoc> queryTrash(String path) {
            ArrayList<TrashDoc> trashDocs;
            if (path != null) {
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                List<TrashDoc> queryTrashDocs = databaseManager.queryTrashDocs(new UserInfoAccessor(this.accountService).getUserName(), path);
                if (queryTrashDocs instanceof ArrayList) {
                    trashDocs = (ArrayList) queryTrashDocs;
                } else {
                    trashDocs = new ArrayList<>(queryTrashDocs);
                }
                return trashDocs;
            }
            return null;
        }
    }
}
