/*
 * Caches the current user's recent-document list in the local database and converts between the
 * list model Document and the stored RecentDoc rows. RecentPersistAdapter handles both directions
 * of the conversion. RecentListQuery reads rows by path for the user id taken from the account
 * service. Both are passed to a new DataListCacher for each delete, update and id query.
 * insertDocuments and clearCache do their database work on the io scheduler, and errors in the
 * reactive chains are logged rather than rethrown.
 */
package com.bytedance.ee.bear.list.recent;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.list.DataListCacher;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.ListQuery;
import com.bytedance.ee.bear.list.PersistAdapter;
import com.bytedance.ee.bear.list.UserInfoAccessor;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.cache.RecentDoc;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RecentListCache implements ListCache {

    private static final String TAG = "RecentListCache";

    /**
     * Built once in the constructor together with listQuery, and shared by every DataListCacher
     * created in delete, updateDocuments and queryByIds.
     */
    private PersistAdapter<ArrayList<Document>, ArrayList<RecentDoc>> persistAdapter;

    private AccountService accountService;
    private ListQuery<ArrayList<RecentDoc>> listQuery;

    public RecentListCache(AccountService accountService) {
        this.accountService = accountService;
        persistAdapter = new RecentPersistAdapter(this.accountService);
        listQuery = new RecentListQuery(accountService);
    }

    /**
     * Turns Document lists into RecentDoc rows stamped with the current user's id, and turns rows
     * back into Documents. Both directions return null for a null list and skip null entries.
     */
    public static class RecentPersistAdapter implements PersistAdapter<ArrayList<Document>, ArrayList<RecentDoc>> {

        private AccountService accountService;

        public RecentPersistAdapter(AccountService accountService) {
            this.accountService = accountService;
        }

        @Override
        public ArrayList<RecentDoc> convert(ArrayList<Document> recentDocs) {
            if (recentDocs == null) {
                return null;
            }
            int len = recentDocs.size();
            Document doc;
            // The user id is read once per call and written into every row, so all rows from one
            // call belong to the account that is logged in at that moment.
            String curId = new UserInfoAccessor(accountService).getUserId();
            ArrayList<RecentDoc> recents = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                doc = recentDocs.get(i);
                if (doc == null) {
                    continue;
                }
                // The type is stored as its decimal string, e.g. type 2 becomes "2". convertBack parses
                // it back with Integer.valueOf.
                RecentDoc recent = new RecentDoc(curId, doc.getName(), "" + doc.getType(), doc.getCreateUid(),
                        doc.getCnName(), doc.getEnName(), doc.getEditUid(), doc.getEditTime(), doc.getObjToken(),
                        doc.getUrl(), doc.getPath(), doc.isExternal(), doc.isStarred(), doc.isPinned(), doc.getOpenTime());
                // The fake token and the offline-create flag are not constructor arguments, so
                // they are copied onto the row afterwards.
                recent.setFakeToken(doc.getFakeToken());
                recent.setOfflineCreate(doc.isOfflineCreate());
                recents.add(recent);
            }
            return recents;
        }

        @Override
        public ArrayList<Document> convertBack(ArrayList<RecentDoc> recents) {
            if (recents == null) {
                return null;
            }
            int len = recents.size();
            RecentDoc recent;
            Document doc;
            ArrayList<Document> docs = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                // If a stored type string is not a number, Integer.valueOf throws and the catch
                // breaks out of the loop. That entry and every entry after it are dropped, and
                // only the Documents converted so far are returned. For example, rows with types
                // "2", "x", "3" give one Document.
                try {
                    recent = recents.get(i);
                    if (recent == null) {
                        continue;
                    }
                    doc = new Document();
                    // A row keeps only one token, so both token and objToken are restored from
                    // objToken.
                    doc.setToken(recent.getObjToken());
                    doc.setObjToken(recent.getObjToken());
                    doc.setType(Integer.valueOf(recent.getType()));
                    doc.setName(recent.getName());
                    doc.setUrl(recent.getUrl());
                    doc.setCreateUid(recent.getCreateUid());
                    doc.setCnName(recent.getCreatorCnName());
                    doc.setEnName(recent.getCreatorEnName());
                    doc.setEditUid(recent.getEditUid());
                    doc.setEditTime(recent.getEditTime());
                    doc.setOpenTime(recent.getOpenTime());
                    doc.setPath(recent.getFilePath());
                    doc.setExternal(recent.isExternal());
                    doc.setStarred(recent.isStarred());
                    doc.setPinned(recent.isPinned());
                    doc.setFakeToken(recent.getFakeToken());
                    doc.setOfflineCreate(recent.isOfflineCreate());
                    // The row's cache-ready state is carried over as hasDataCached.
                    doc.setHasDataCached(recent.isCacheReady());
                    docs.add(doc);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "number format exception e");
                    break;
                }
            }
            return docs;
        }
    }

    /**
     * Reads RecentDoc rows for the current user from the database. Both raw-typed query overloads
     * delegate to the typed fetch methods.
     */
    public static class RecentListQuery implements ListQuery {

        private AccountService accountService;

        public RecentListQuery(AccountService accountService) {
            this.accountService = accountService;
        }

        @Override
        public Object query(String path) {
            return fetchByPath(path);
        }

        @Override
        public Object query(ArrayList paths) {
            return fetchMerged(paths);
        }

        /**
         * Serves only a one-element path list. It fetches that path's rows and then appends each
         * of the user's other rows not already present. A list of any other size, including an
         * empty one, gives an empty result.
         */
        public ArrayList<RecentDoc> fetchMerged(ArrayList<String> paths) {
            // 仅处理单个路径的查询
            if (paths.size() == 1) {
                String path = paths.get(0);
                List<RecentDoc> recentDocs = DatabaseManager.getInstance().queryRecentDocs(new UserInfoAccessor(accountService).getUserId(), path);
                // 合并当前用户的记录
                List<RecentDoc> cachedDocs = DatabaseManager.getInstance().queryUserRecentDocs(new UserInfoAccessor(accountService).getUserId());
                if (cachedDocs != null && cachedDocs.size() != 0) {
                    int size = cachedDocs.size();
                    RecentDoc doc;
                    for (int i = 0; i < size; i++) {
                        doc = cachedDocs.get(i);
                        if (doc == null) {
                            continue;
                        }
                        // contains relies on RecentDoc.equals, so a row equal to one already
                        // fetched for the path is not added a second time.
                        if (!recentDocs.contains(doc)) {
                            recentDocs.add(doc);
                        }
                    }
                }
                Log.d(TAG, "query size = " + recentDocs.size() + "  path:" + path);
                // Returns the list as it is when it is already an ArrayList, and copies it into a
                // new one otherwise.
                return recentDocs instanceof ArrayList ? (ArrayList<RecentDoc>) recentDocs : new ArrayList<>(recentDocs);
            }
            return new ArrayList<>();
        }

        public ArrayList<RecentDoc> fetchByPath(String path) {
            // A null path gives null, not an empty list.
            if (path == null) {
                return null;
            }
            List<RecentDoc> docs = DatabaseManager.getInstance().queryRecentDocs(new UserInfoAccessor(accountService).getUserId(), path);

            return docs instanceof ArrayList ? (ArrayList<RecentDoc>) docs : new ArrayList<>(docs);
        }
    }

    @Override
    public void insertDocuments(final ArrayList<Document> list, final String path) {
        // Emits one dummy item so the consumer runs on the io scheduler. There the path's stored
        // rows are removed and the new list is then saved, so the path's contents are replaced,
        // not appended to.
        Flowable.just("")
                .observeOn(BearSchedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // This removal has to come before updateDocuments. Otherwise the old rows
                        // for the path would remain next to the new ones.
                        DatabaseManager.getInstance().removeRecentDocs(new UserInfoAccessor(accountService).getUserId(), path);
                        RecentListCache.this.updateDocuments(list, path);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        Log.e(TAG, " clear throwable", (Throwable) throwable);
                    }
                });
    }

    @Override
    public void clearCache(final String path) {
        // Removes the path's rows on an io thread and returns at once, without waiting for the
        // removal.
        BearSchedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().removeRecentDocs(new UserInfoAccessor(accountService).getUserId(), path);
            }
        });
    }

    @Override
    public void delete(String path) {
        // A null path is ignored. Otherwise the cacher's delete yields the matching RecentDoc
        // rows, and deleteFromDb removes them.
        if (path == null) {
            return;
        }

        new DataListCacher<>(persistAdapter, listQuery).delete(path)
                .subscribe(new Consumer<ArrayList<RecentDoc>>() {
                    @Override
                    public void accept(ArrayList<RecentDoc> docs) throws Exception {
                        RecentListCache.this.deleteFromDb(docs);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, " cacher throwable in delete", throwable);
                    }
                });
    }

    private void deleteFromDb(ArrayList<RecentDoc> pojos) {
        // A null or empty list is a no-op. Rows are deleted one at a time, and null entries are
        // skipped.
        if (pojos == null || pojos.size() == 0) {
            return;
        }

        RecentDoc doc;
        for (int i = 0, len = pojos.size(); i < len; i++) {
            doc = pojos.get(i);
            if (doc != null) {
                DatabaseManager.getInstance().deleteRecentDoc(doc);
                Log.d(TAG, "delete from DB  " + doc);
            }
        }
    }

    @Override
    public void updateDocuments(final ArrayList<Document> list, final String path) {
        // A null list is ignored. loadById converts the Documents through the cacher, and saveToDb
        // inserts the result.
        if (list == null){
            return;
        }
        new DataListCacher<>(persistAdapter, listQuery).loadById(list)
                .subscribe(new Consumer<ArrayList<RecentDoc>>() {
                    @Override
                    public void accept(ArrayList<RecentDoc> recentDocs) throws Exception {
                        RecentListCache.this.saveToDb(recentDocs, path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, " cacher throwable in save", throwable);
                    }
                });
    }

    private void saveToDb(ArrayList<RecentDoc> docs, String path) {
        if (docs == null) {
            return;
        }

        // The path is used only in this log line. insertRecentDocList stores the rows exactly as
        // they are.
        Log.d(TAG, "save size = " + docs.size() + "  path:" + path);
        DatabaseManager.getInstance().insertRecentDocList(docs);
    }

    @Override
    public Flowable<ArrayList<Document>> queryByIds(ArrayList<String> list) {
        // A null id list yields an empty list right away, without going through the cacher.
        if (list == null) {
            return Flowable.just(new ArrayList<>());
        }
        return new DataListCacher<>(persistAdapter, listQuery).loadList(list);
    }
}
