/*
 * Caches the shared-with-me list in the local database, keyed by the current user's name and a
 * path. insertDocuments and clearCache wipe a path on the secondary scheduler, using
 * clearShareDocs for the "folder" filter type and removeShareDocs for any other. insertDocuments
 * then writes the new list through updateDocuments. Reads, saves and deletes go through
 * DataListCacher, which pairs SharePersistAdapter (Document and ShareDoc conversion) with
 * ShareListQuery (database lookups). The filter type given to the constructor is shared by the
 * cache and its query, so both take the same folder or document branch.
 */
package com.bytedance.ee.bear.list.sharetome;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.list.DataListCacher;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.ListQuery;
import com.bytedance.ee.bear.list.PersistAdapter;
import com.bytedance.ee.bear.list.UserInfoAccessor;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.cache.ShareDoc;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ShareToMeListCache implements ListCache {

    private static final String TAG = "ShareToMeListCache";
    /**
     * Converts between Document lists and stored ShareDoc rows, stamping each row with the current
     * user name.
     */
    private PersistAdapter<ArrayList<Document>, ArrayList<ShareDoc>> persistAdapter;
    /**
     * Database lookups used by DataListCacher, built with the same filter type as this cache.
     */
    private ListQuery<ArrayList<ShareDoc>> listQuery;
    private AccountService accountService;
    private String filterType;

    public ShareToMeListCache(AccountService accountService, String filterType) {
        this.accountService = accountService;
        persistAdapter = new SharePersistAdapter(accountService);
        this.filterType = filterType;
        listQuery = new ShareListQuery(accountService, filterType);

    }

    @Override
    public void insertDocuments(final ArrayList<Document> docs, final String path) {

        Log.d(TAG, "clear db! ");
        // Clearing and the follow-up save run in one task on the secondary scheduler, so the path
        // is wiped before updateDocuments starts.
        Flowable.just("").observeOn(BearSchedulers.getSecondaryScheduler()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The match is case-sensitive: only "folder" selects clearShareDocs, and any other
                // value, including null, selects removeShareDocs.
                if (TextUtils.equals(filterType, "folder")) {
                    DatabaseManager.getInstance().clearShareDocs(new UserInfoAccessor(accountService).getUserName(), path);
                } else {
                    DatabaseManager.getInstance().removeShareDocs(new UserInfoAccessor(accountService).getUserName(), path);
                }
                updateDocuments(docs, path);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.logError(TAG, " clear throwable", throwable);
            }
        });
    }

    @Override
    public void clearCache(final String path) {
        // Same branch as insertDocuments without the save; it runs asynchronously, so the method
        // returns before the rows are gone.
        BearSchedulers.getSecondaryScheduler().scheduleDirect(() -> {
            if (TextUtils.equals(filterType, "folder")) {
                DatabaseManager.getInstance().clearShareDocs(new UserInfoAccessor(accountService).getUserName(), path);
            } else {
                DatabaseManager.getInstance().removeShareDocs(new UserInfoAccessor(accountService).getUserName(), path);
            }
        });
    }

    @Override
    public void delete(String id) {
        // A null id is ignored with no database work.
        if (id == null) {
            return;
        }
        // Rows emitted by DataListCacher.delete for this id are removed one by one in
        // deleteFromDb; failures are only logged.
        new DataListCacher<>(persistAdapter, listQuery).delete(id)
            .subscribe(new Consumer<ArrayList<ShareDoc>>() {
                @Override
                public void accept(ArrayList<ShareDoc> docs) throws Exception {
                    deleteFromDb(docs);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.logError(TAG, " cacher throwable in delete", throwable);
                }
            });
    }

    @Override
    public void updateDocuments(final ArrayList<Document> docs, final String path) {
        // A null list writes nothing; an empty list still goes through loadById.
        if (docs == null) {
            return;
        }
        new DataListCacher<>(persistAdapter, listQuery).loadById(docs)
            .subscribe(new Consumer<ArrayList<ShareDoc>>() {
                @Override
                public void accept(ArrayList<ShareDoc> objects) throws Exception {
                    // path is used only for the log line in saveToDb; insertShareDocList receives
                    // just the rows.
                    saveToDb(objects, path);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.logError(TAG, " cacher throwable in save", throwable);
                }
            });

    }

    private void deleteFromDb(ArrayList<ShareDoc> docs) {
        // Null or empty input is skipped, and so is each null entry inside the loop.
        if (docs == null || docs.size() == 0) {
            return;
        }

        for (ShareDoc doc : docs) {
            if (doc != null) {
                DatabaseManager.getInstance().deleteShareDoc(doc);
                Log.d(TAG, "delete from DB  " + doc);
            }
        }
    }

    private void saveToDb(ArrayList<ShareDoc> list, String path) {
        if (list == null) {
            return;
        }
        Log.d(TAG, "save size = " + list.size() + "  path:" + path);
        DatabaseManager.getInstance().insertShareDocList(list);

    }

    @Override
    public Flowable<ArrayList<Document>> queryByIds(ArrayList<String> docIds) {
        // A null id list yields one empty list instead of an error; otherwise the lookup goes
        // through DataListCacher with this cache's adapter and query.
        if (docIds == null) {
            return Flowable.just(new ArrayList<Document>());
        } else {
            return new DataListCacher<>(persistAdapter, listQuery).loadList(docIds);
        }
    }

    /**
     * Maps Document fields onto ShareDoc and back; the type is kept as a string in ShareDoc and
     * parsed to an int on the way back.
     */
    public static class SharePersistAdapter implements PersistAdapter<ArrayList<Document>, ArrayList<ShareDoc>> {
        private AccountService accountService;

        public SharePersistAdapter(AccountService accountService) {
            this.accountService = accountService;
        }

        @Override
        public ArrayList<Document> convertBack(ArrayList<ShareDoc> list) {
            if (list == null) {
                return null;
            }

            int length = list.size();
            ArrayList<Document> docs = new ArrayList<>();
            try {
                // The try wraps the whole loop, so a type string that is not a number ends the
                // conversion there. Documents before it are returned; that one and all after it
                // are dropped. Example: types "1", "x", "2" yield one Document.
                for (int index = 0; index < length; index++) {
                    ShareDoc doc1 = list.get(index);
                    if (doc1 != null) {
                        Document doc = new Document();
                        doc.setName(doc1.getName());
                        doc.setToken(doc1.getToken());
                        doc.setType(Integer.valueOf(doc1.getType()));
                        doc.setCreateUid(doc1.getCreateUid());
                        doc.setCnName(doc1.getCreatorCnName());
                        doc.setEnName(doc1.getCreatorEnName());
                        doc.setEditUid(doc1.getEditUid());
                        doc.setEditTime(doc1.getEditTime());
                        doc.setObjToken(doc1.getObjToken());
                        doc.setUrl(doc1.getUrl());
                        doc.setPath(doc1.getFilePath());
                        // The fake token and cache readiness are read from the row here but are
                        // not among the values convert passes to ShareDoc.
                        doc.setFakeToken(doc1.getFakeToken());
                        doc.setSpaceId(doc1.getSpaceId());
                        doc.setLinkToken(doc1.getLinkToken());
                        doc.setHasDataCached(doc1.isCacheReady());
                        doc.setExternal(doc1.isExternal());
                        doc.setStarred(doc1.isStarred());
                        doc.setPinned(doc1.isPinned());
                        doc.setShareTime(doc1.getShareTime());
                        docs.add(doc);
                    }
                }
            } catch (NumberFormatException err) {
                Log.logVerbose(TAG, "number format exception e");
            }
            return docs;
        }

        @Override
        public ArrayList<ShareDoc> convert(ArrayList<Document> list) {
            if (list == null) {
                return null;
            }
            int size = list.size();
            // Every row from one call gets the same user name, read once before the loop; null
            // documents are skipped.
            String token = new UserInfoAccessor(accountService).getUserName();
            ArrayList<ShareDoc> docs = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Document doc = list.get(i);
                if (doc != null) {
                    // The type is stored as its decimal string, e.g. 2 becomes "2", which
                    // convertBack parses again.
                    ShareDoc doc1 = new ShareDoc(
                        token,
                        doc.getName(),
                        doc.getToken(),
                        "" + doc.getType(),
                        doc.getCreateUid(),
                        doc.getCnName(),
                        doc.getEnName(),
                        doc.getEditUid(),
                        doc.getEditTime(),
                        doc.getObjToken(),
                        doc.getUrl(),
                        doc.getPath(),
                        doc.getSpaceId(),
                        doc.getLinkToken(),
                        doc.isExternal(),
                        doc.isStarred(),
                        doc.isPinned(),
                        doc.getShareTime()
                    );
                    docs.add(doc1);
                }
            }
            return docs;
        }
    }

    /**
     * Raw ListQuery: both query methods return an ArrayList<ShareDoc> (or null) typed as Object.
     */
    public static class ShareListQuery implements ListQuery {
        private AccountService accountService;
        private String filterType;

        public ShareListQuery(AccountService accountService, String filterType) {
            this.accountService = accountService;
            this.filterType = filterType;
        }

        @Override
        public Object query(ArrayList list) {
            return queryDocsByPath(list);
        }

        public ArrayList<ShareDoc> queryDocsByPath(ArrayList<String> docIds) {
            // Only a one-element list is looked up, its single entry used as the object token;
            // zero or several ids give an empty list. Example: ["abc"] queries "abc", while
            // ["a","b"] returns [].
            if (docIds.size() == 1) {
                String objToken = docIds.get(0);
                List<ShareDoc> list;
                // "folder" uses findShareDocs; any other filter type uses getShareDocsWithStatus.
                if (TextUtils.equals(filterType, "folder")) {
                    list = DatabaseManager.getInstance().findShareDocs(new UserInfoAccessor(accountService).getUserName(), objToken);
                } else {
                    list = DatabaseManager.getInstance().getShareDocsWithStatus(new UserInfoAccessor(accountService).getUserName(), objToken);
                }
                if (list == null) {
                    return new ArrayList<>();
                } else {
                    Log.d(TAG, "query size = " + list.size() + "  path:" + objToken);
                    // An ArrayList result is returned as is; other List types are copied into a
                    // new ArrayList.
                    if (list instanceof ArrayList) {
                        return (ArrayList<ShareDoc>) list;
                    } else {
                        return new ArrayList(list);
                    }

                }
            } else {
                return new ArrayList<>();
            }
        }

        @Override
        public Object query(String path) {
            return queryAllDocs(path);
        }

        public ArrayList<ShareDoc> queryAllDocs(String path) {
            ArrayList<ShareDoc> docs = null;
            // A null path returns null, not an empty list.
            if (path != null) {
                List<ShareDoc> list = DatabaseManager.getInstance().queryShareDocs(new UserInfoAccessor(accountService).getUserName(), path);
                if (list instanceof ArrayList) {
                    docs = (ArrayList<ShareDoc>) list;
                } else {
                    docs = new ArrayList<>(list);
                }
            }
            return docs;
        }
    }
}
