/*
 * Caches the pinned-item list in the local database through DataListCacher. PinedPersistAdapter
 * converts between PinBean objects and PinedDoc rows, and PinedListQuery reads the rows for the
 * current user. load returns a Flowable of beans built from the stored rows, save passes beans
 * through the cacher and inserts the rows it emits, and clearCache deletes pinned rows on a
 * background scheduler. Rows carry a user name taken from the AccountService each time conversion
 * or a query runs.
 */
package com.bytedance.ee.bear.list.pingview;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.list.DataListCacher;
import com.bytedance.ee.bear.list.ListQuery;
import com.bytedance.ee.bear.list.PersistAdapter;
import com.bytedance.ee.bear.list.UserInfoAccessor;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.cache.PinedDoc;
import com.bytedance.ee.bear.list.pingview.bean.PinBean;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PinedCache {
    private ListQuery<ArrayList<PinedDoc>> listQuery;
    private PersistAdapter<ArrayList<PinBean>, ArrayList<PinedDoc>> persistAdapter;
    private AccountService accountService;

    /**
     * The adapter and the query share one AccountService, so writes and reads use the same user
     * name.
     */
    public PinedCache(AccountService accountService) {
        this.accountService = accountService;
        this.persistAdapter = new PinedPersistAdapter(this.accountService);
        this.listQuery = new PinedListQuery(this.accountService);
    }

    /**
     * An empty key list is passed because PinedListQuery ignores its keys and returns every row
     * for the current user.
     */
    public Flowable<ArrayList<PinBean>> load() {
        return new DataListCacher<>(persistAdapter, listQuery).loadList(new ArrayList<String>());
    }

    /**
     * Runs loadById with the bean list and inserts the PinedDoc list it emits into the database.
     * Failures reach the second consumer and are only logged.
     */
    public void save(ArrayList<PinBean> beans) {
        ((DataListCacher) new DataListCacher<>(persistAdapter, listQuery)).loadById((Object) beans).subscribe(new Consumer<ArrayList<PinedDoc>>() {
            @Override
            public void accept(ArrayList<PinedDoc> o) throws Exception {
                insertDocs(o);
            }

            public void insertDocs(ArrayList<PinedDoc> list) throws Exception {
                DatabaseManager.getInstance().insertPinedDocList(list);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleSaveError(throwable);
            }

            public void handleSaveError(Throwable throwable) throws Exception {
                Log.logError("PinedCache", " cacher throwable in save", throwable);
            }
        });
    }

    public void clearCache() {
        // The delete runs on the secondary scheduler instead of the caller's thread, so it may
        // finish after this method returns.
        BearSchedulers.getSecondaryScheduler().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().deleteAllPinedDocs();
            }
        });
    }

    public static class PinedListQuery implements ListQuery {
        private AccountService accountService;

        @Override
        public Object query(String key) {
            return queryByKey(key);
        }

        @Override
        public Object query(ArrayList keys) {
            ArrayList<String> keyList = (ArrayList<String>) keys;
            return queryDocs(keyList);
        }

        public PinedListQuery(AccountService accountService) {
            this.accountService = accountService;
        }

        public ArrayList<PinedDoc> queryByKey(String arg) {
            return null;
        }

        /**
         * Ignores args and reads the rows stored for the current user name. A null result becomes
         * an empty list, and a non-ArrayList result is copied into one, because the declared
         * return type is ArrayList.
         */
        public ArrayList<PinedDoc> queryDocs(ArrayList<String> args) {
            List list;
            UserInfoAccessor userInfoAccessor = new UserInfoAccessor(accountService);
            list = DatabaseManager.getInstance().getPinedDocsWithStatus(userInfoAccessor.getUserName());
            if (list == null) {
                return new ArrayList<>();
            }
            Log.logDebug("PinedCache", "query size = " + list.size());
            if (list instanceof ArrayList) {
                return (ArrayList<PinedDoc>) list;
            } else {
                return new ArrayList<PinedDoc>(list);
            }
        }
    }

    /**
     * convert maps beans to rows for storage, and convertBack maps rows to beans. The two must
     * stay symmetric in how the token, type and imgTypes are encoded.
     */
    public static class PinedPersistAdapter implements PersistAdapter<ArrayList<PinBean>, ArrayList<PinedDoc>> {
        private AccountService accountService;

        public PinedPersistAdapter(AccountService accountService) {
            this.accountService = accountService;
        }

        @Override
        public ArrayList<PinedDoc> convert(ArrayList<PinBean> beans) {
            if (beans == null) {
                return  null;
            }

            int size = beans.size();

            UserInfoAccessor userInfoAccessor = new UserInfoAccessor(accountService);
            String userName = userInfoAccessor.getUserName();
            ArrayList<PinedDoc> docs = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                PinBean bean = beans.get(i);
                if (bean == null) {
                    continue;
                }

                // Type 0 items are keyed by token and other types by obj_token. Items without that
                // token are dropped, as are null beans.
                String token;
                if (bean.getType() == 0 ) {
                    token = bean.getToken();
                }else{
                    token = bean.getObj_token();
                }
                if (TextUtils.isEmpty(token)) {
                    continue;
                }

                // imgTypes is stored as text: {2, 3} becomes [2, 3], which convertBack reads back
                // as a JSON array. A null array stays null.
                String imgTypes = null;
                if (bean.getImgTypes() != null) {
                    imgTypes = Arrays.toString(bean.getImgTypes());
                }

                docs.add(new PinedDoc(bean.getUuid(), token, userName, bean.getName(),
                        String.valueOf(bean.getType()), bean.getPin_time(), bean.isIs_pined(),
                        bean.getEdit_uid(), bean.getEdit_time(), bean.getOwner_id(), bean.getSpace_id(),
                        bean.getShare_root(), bean.isIs_stared(), bean.isIs_external(), bean.getImgUrl(),
                        imgTypes, bean.getUrl()));
            }

            return docs;
        }


        /**
         * Returns null for a null list and skips null rows.
         */
        @Override
        public ArrayList<PinBean> convertBack(ArrayList<PinedDoc> list) {
            if (list == null) {
                return null;
            }

            int size = list.size();
            ArrayList<PinBean> beans = new ArrayList<>();

            int i = 0;
            try{
                while (i < size) {
                    PinedDoc doc = list.get(i);
                    if (doc == null) {
                        i = i + 1;
                        continue;
                    }

                    PinBean bean = new PinBean();
                    bean.setUuid(doc.getUuid());
                    bean.setName(doc.getName());
                    // A stored type that is not a decimal integer throws NumberFormatException,
                    // which ends the whole loop. The beans converted before that row are returned,
                    // and the rest are dropped.
                    bean.setType(Integer.valueOf(doc.getType()));
                    bean.setPin_time(doc.getPinTime());
                    bean.setIs_pined(doc.isPined());
                    bean.setEdit_uid(doc.getEditUid());
                    bean.setEdit_time(doc.getEditTime());
                    bean.setOwner_id(doc.getOwnerId());
                    bean.setSpace_id(doc.getSpaceId());
                    bean.setShare_root(doc.getShareRoot());
                    bean.setIs_stared(doc.isStared());
                    bean.setIs_external(doc.isExternal());
                    bean.setImgUrl(doc.getImgUrl());
                    bean.setUrl(doc.getUrl());

                    // The row's single token goes back to token for type 0 and to obj_token
                    // otherwise, matching convert.
                    if (bean.getType() == 0) {
                        bean.setToken(doc.getToken());
                    }else{
                        bean.setObj_token(doc.getToken());
                    }

                    String imgTypes = doc.getImgTypes();
                    if (!TextUtils.isEmpty(imgTypes)) {

                        try {
                            // A malformed value is logged and leaves imgTypes unset by this code;
                            // the bean is still added.
                            List<Integer> types = JSON.parseArray(imgTypes, Integer.class);
                            int[] arr = new int[types.size()];
                            for (int j = 0; j < types.size(); j++) {
                                arr[j] = types.get(j);
                            }

                            bean.setImgTypes(arr);

                        } catch (Exception e) {
                            Log.logError("PinedCache", "parse array type exception!", e);
                        }

                    } else {
                        bean.setImgTypes(null);
                    }

                    beans.add(bean);
                    i = i + 1;
                }
            }catch (NumberFormatException e){
                Log.logError("PinedCache", e);

            }
            return beans;
        }
    }
}
