/*
 * Keeps a local Room cache of document lists (personal, recent, shared, starred, trash, pinned),
 * of operations queued while offline, and of per-document status rows, all in one process-wide
 * database. A static load call builds the database and stores the new manager in a static field
 * that getInstance returns. The constructor registers one schema migration for each step from
 * version 1 up to 15. Every other method delegates to a DAO of that database, most of them
 * synchronously on the caller's thread. deleteDocStatus and saveDocCachedStatus instead queue
 * their work on a secondary scheduler. loadPersonalDocsWithOffline merges server rows with
 * offline-created rows and sorts the result for display.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ProcessUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description 本地数据库管理类
 */
public class DatabaseManager {

    /**
     * Log tag passed to every log call in this class.
     */
    private static final String TAG = "DatabaseManager";

    /**
     * Room database that every DAO call goes through. It is assigned only in the constructor and
     * stays null if building throws, because that exception is caught and printed.
     */
    private BearDatabase database;

    /**
     * Monitor that load holds while it replaces instance.
     */
    static private final Object lock = new Object();

    /**
     * Manager returned by getInstance. It is null until load runs, and each later load replaces it
     * with a new manager.
     */
    static private DatabaseManager instance;

    /**
     * 1 -> 2：创建TrashDoc表
     */
    private final Migration trashDocMigration = new Migration(1, 2) {
        // Step 1 -> 2: version 1 has no TrashDoc table. IF NOT EXISTS lets the statement succeed
        // even when the table is already there. This id-keyed layout is dropped and rebuilt again
        // by the 2 -> 3 and 4 -> 5 steps.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `TrashDoc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "`userid` TEXT, `filepath` TEXT, `name` TEXT, `token` TEXT, `type` TEXT, "
                    + "`create_uid` TEXT, `creator_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, "
                    + "`expire_time` TEXT, `obj_token` TEXT, `url` TEXT)");
        }
    };

    /**
     * Builds the database file, whose name comes from ProcessUtil.appendProcessSuffix applied to
     * "bear_database". Any exception is caught, so construction itself never throws to load.
     */
    private DatabaseManager(Context context) {
        try {

            // Only logs when Room creates or opens the file; it changes no data.
            RoomDatabase.Callback callback = new RoomDatabase.Callback() {
                @Override
                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                    super.onCreate(db);
                    Log.logDebug(TAG, "onCreate: ");
                }

                @Override
                public void onOpen(@NonNull SupportSQLiteDatabase db) {
                    super.onOpen(db);
                    Log.logDebug(TAG, "onOpen: ");
                }
            };

            // Step 3 -> 4: rewrites the root folder path from "/" to "" in the three list tables,
            // so rows saved before the change still match lookups by the new root path. It also
            // creates OfflineOperateDoc, keyed by an autoincrement id and carrying a fake token
            // and a groups value per queued operation.
            Migration migration3To4 = new Migration(3, 4) {
                @Override
                public void migrate(SupportSQLiteDatabase database) {
                    //根目录filepath由"/"改为""
                    database.execSQL("update PersonalDoc set filepath='' where filepath='/'");
                    database.execSQL("update RecentDoc set filepath='' where filepath='/'");
                    database.execSQL("update ShareDoc set filepath='' where filepath='/'");
                    database.execSQL("CREATE TABLE IF NOT EXISTS `OfflineOperateDoc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fakeToken` TEXT, `groups` INTEGER NOT NULL, `operator` INTEGER NOT NULL, `userid` TEXT, `needSync` INTEGER NOT NULL, `filepath` TEXT, `name` TEXT, `token` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT, `url` TEXT)");
                }
            };

            // Step 4 -> 5: drops the four document tables and recreates them with token as the
            // primary key in place of the autoincrement id. It adds fake_token and a NOT NULL
            // needSync flag. Every cached row in these four tables is discarded by this step;
            // TrashDoc keeps its extra expire_time column.
            Migration migration4To5 = new Migration(4, 5) {
                @Override
                public void migrate(SupportSQLiteDatabase database) {
                    database.execSQL("DROP TABLE IF EXISTS `PersonalDoc`");
                    database.execSQL("DROP TABLE IF EXISTS `RecentDoc`");
                    database.execSQL("DROP TABLE IF EXISTS `ShareDoc`");
                    database.execSQL("DROP TABLE IF EXISTS `TrashDoc`");

                    database.execSQL("CREATE TABLE IF NOT EXISTS `PersonalDoc` (`token` TEXT NOT NULL, `userid` TEXT, `filepath` TEXT, `name` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT, `url` TEXT, `fake_token` TEXT, `needSync` INTEGER NOT NULL, PRIMARY KEY(`token`))");
                    database.execSQL("CREATE TABLE IF NOT EXISTS `RecentDoc` (`token` TEXT NOT NULL, `userid` TEXT, `filepath` TEXT, `name` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT, `url` TEXT, `fake_token` TEXT, `needSync` INTEGER NOT NULL, PRIMARY KEY(`token`))");
                    database.execSQL("CREATE TABLE IF NOT EXISTS `ShareDoc` (`token` TEXT NOT NULL, `userid` TEXT, `filepath` TEXT, `name` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT, `url` TEXT, `fake_token` TEXT, `needSync` INTEGER NOT NULL, PRIMARY KEY(`token`))");
                    database.execSQL("CREATE TABLE IF NOT EXISTS `TrashDoc` (`token` TEXT NOT NULL, `userid` TEXT, `filepath` TEXT, `name` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `expire_time` TEXT, `obj_token` TEXT, `url` TEXT, `fake_token` TEXT, `needSync` INTEGER NOT NULL, PRIMARY KEY(`token`))");


                }
            };

            // Step 5 -> 6: the added columns are nullable, so existing rows read NULL and no
            // default is needed. RecentDoc is not altered here.
            Migration migration5To6 = new Migration(5, 6) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase db) {
                    // 5 -> 6会新增以下字段
                    db.execSQL("ALTER TABLE PersonalDoc ADD COLUMN space_id TEXT");
                    db.execSQL("ALTER TABLE PersonalDoc ADD COLUMN link_token TEXT");
                    db.execSQL("ALTER TABLE ShareDoc ADD COLUMN space_id TEXT");
                    db.execSQL("ALTER TABLE ShareDoc ADD COLUMN link_token TEXT");
                    db.execSQL("ALTER TABLE TrashDoc ADD COLUMN space_id TEXT");
                    db.execSQL("ALTER TABLE TrashDoc ADD COLUMN link_token TEXT");
                }
            };

            // Step 6 -> 7: RecentDoc is dropped and rebuilt with obj_token as its primary key and
            // no token column, losing its rows. From this version on, the recent-doc lookups below
            // match on obj_token.
            Migration migration6To7 = new Migration(6, 7) {
                @Override
                public void migrate(SupportSQLiteDatabase database) {
                    database.execSQL("DROP TABLE IF EXISTS `RecentDoc`");
                    database.execSQL("CREATE TABLE IF NOT EXISTS `RecentDoc` (`userid` TEXT, `filepath` TEXT, `name` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT NOT NULL, `url` TEXT, `fake_token` TEXT, `needSync` INTEGER NOT NULL, PRIMARY KEY(`obj_token`))");
                }
            };

            // Step 7 -> 8: StatusDoc holds one row per (doc_token, doc_type) pair, and the extra
            // index serves lookups by token alone. saveDocCachedStatus and deleteDocStatus read
            // and write this table.
            Migration migration7To8 = new Migration(7, 8) {
                @Override
                public void migrate(SupportSQLiteDatabase database) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS `StatusDoc` (`doc_token` TEXT NOT NULL, `doc_type` INTEGER NOT NULL, `doc_sync_status` INTEGER NOT NULL, `doc_cache_status` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`doc_token`,`doc_type`))");
                    database.execSQL("CREATE INDEX IF NOT EXISTS index_doc_token ON StatusDoc(`doc_token`)");
                }
            };

            // Step 8 -> 9: SQLite needs a default when adding a NOT NULL column, so every existing
            // row gets is_external = 0.
            Migration migration8To9 = new Migration(8, 9) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase db) {
                    // 8 -> 9会新增以下字段
                    db.execSQL("ALTER TABLE PersonalDoc ADD COLUMN is_external INTEGER NOT NULL DEFAULT 0");
                    db.execSQL("ALTER TABLE ShareDoc ADD COLUMN is_external INTEGER NOT NULL DEFAULT 0");
                    db.execSQL("ALTER TABLE RecentDoc ADD COLUMN is_external INTEGER NOT NULL DEFAULT 0");
                    db.execSQL("ALTER TABLE TrashDoc ADD COLUMN is_external INTEGER NOT NULL DEFAULT 0");
                }
            };

            // Step 9 -> 10: PinedDoc and StarDoc are keyed by a uuid text column, unlike the
            // token-keyed list tables. TrashDoc does not get the is_star and is_pine flags that
            // the other three tables gain.
            Migration migration9To10 = new Migration(9, 10) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase db) {
                    //新建pinedDoc和StarDoc表
                    db.execSQL("CREATE TABLE IF NOT EXISTS `PinedDoc` (`uuid` TEXT NOT NULL PRIMARY KEY, `userid` TEXT, `token` TEXT, `name` TEXT, `type` TEXT, `pin_time` TEXT, `is_pined` INTEGER NOT NULL DEFAULT 0, `edit_uid` TEXT, `edit_time` TEXT, `owner_id` TEXT, `space_id` TEXT, `share_root` INTEGER NOT NULL DEFAULT 0, `is_stared` INTEGER NOT NULL DEFAULT 0, `imgUrl` TEXT, `imgTypes` TEXT, `is_external` INTEGER NOT NULL DEFAULT 0)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `StarDoc` (`uuid` TEXT NOT NULL PRIMARY KEY, `token` TEXT, `userid` TEXT, `name` TEXT, `type` INTEGER NOT NULL DEFAULT 0, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT, `space_id` TEXT, `star_time` TEXT, `is_external` INTEGER NOT NULL DEFAULT 0)");
                    // 9 -> 10会新增以下字段
                    db.execSQL("ALTER TABLE PersonalDoc ADD COLUMN is_star INTEGER NOT NULL DEFAULT 0");
                    // The doubled space before the column type is ignored by SQLite; the new
                    // column is still named is_pine.
                    db.execSQL("ALTER TABLE PersonalDoc ADD COLUMN is_pine  INTEGER NOT NULL DEFAULT 0");
                    db.execSQL("ALTER TABLE ShareDoc ADD COLUMN is_star INTEGER NOT NULL DEFAULT 0");
                    db.execSQL("ALTER TABLE ShareDoc ADD COLUMN is_pine  INTEGER NOT NULL DEFAULT 0");
                    db.execSQL("ALTER TABLE RecentDoc ADD COLUMN is_star INTEGER NOT NULL DEFAULT 0");
                    db.execSQL("ALTER TABLE RecentDoc ADD COLUMN is_pine  INTEGER NOT NULL DEFAULT 0");
                }
            };

            // Step 10 -> 11: both new time columns are nullable, so existing rows read NULL.
            Migration migration10To11 = new Migration(10, 11) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase db) {
                    //为shareDoc和RecentDoc新增部分属性
                    db.execSQL("ALTER TABLE ShareDoc ADD COLUMN share_time TEXT");
                    db.execSQL("ALTER TABLE RecentDoc ADD COLUMN open_time TEXT");
                }
            };

            // Step 11 -> 12: existing queued operations get offline_create = 0.
            // loadPersonalDocsWithOffline copies this flag onto the documents it builds.
            Migration migration11To12 = new Migration(11, 12) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase db) {
                    db.execSQL("ALTER TABLE OfflineOperateDoc ADD COLUMN offline_create INTEGER NOT NULL DEFAULT 0");
                }
            };

            // Step 12 -> 13: existing starred rows get a NULL filepath.
            Migration migration12To13 = new Migration(12, 13) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase db) {
                    db.execSQL("ALTER TABLE StarDoc ADD COLUMN filepath TEXT");
                }
            };

            // Step 13 -> 14: existing pinned and starred rows get a NULL url.
            Migration migration13To14 = new Migration(13, 14) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase db) {
                    //为StarDoc表和PinedDoc表增加url字段
                    db.execSQL("ALTER TABLE PinedDoc ADD COLUMN url TEXT");
                    db.execSQL("ALTER TABLE StarDoc ADD COLUMN url TEXT");
                }
            };

            // Step 14 -> 15: gives RecentDoc the same offline-creation flag that OfflineOperateDoc
            // has, defaulting to 0.
            Migration migration14To15 = new Migration(14, 15) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase db) {
                    db.execSQL("ALTER TABLE RecentDoc ADD COLUMN offline_create INTEGER NOT NULL DEFAULT 0");
                }
            };

            // Room chains the registered steps to upgrade from any older version, running them in
            // ascending order. No destructive fallback is configured, so an upgrade without a
            // complete path fails rather than wiping the file. build() does not open the file; the
            // migrations run on first DAO use, so their errors surface in the calling method,
            // outside this try block.
            database = Room.databaseBuilder(context,BearDatabase.class,
                            ProcessUtil.appendProcessSuffix(context, "bear_database"))
                            .addMigrations(trashDocMigration).addMigrations(new Migration(2, 3) {
                                // Step 2 -> 3: the four document tables are dropped and recreated
                                // with their rows lost. creator_name becomes creator_cn_name and
                                // creator_en_name, and the id key is kept. Step 4 -> 5 later
                                // replaces these layouts again.
                                @Override
                                public void migrate(@NonNull SupportSQLiteDatabase database) {
                                    //删除并重建各文档表
                                    database.execSQL("DROP TABLE IF EXISTS `PersonalDoc`");
                                    database.execSQL("DROP TABLE IF EXISTS `RecentDoc`");
                                    database.execSQL("DROP TABLE IF EXISTS `ShareDoc`");
                                    database.execSQL("DROP TABLE IF EXISTS `TrashDoc`");

                                    database.execSQL("CREATE TABLE IF NOT EXISTS `PersonalDoc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` TEXT, `filepath` TEXT, `name` TEXT, `token` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT, `url` TEXT)");
                                    database.execSQL("CREATE TABLE IF NOT EXISTS `RecentDoc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` TEXT, `filepath` TEXT, `name` TEXT, `token` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT, `url` TEXT)");
                                    database.execSQL("CREATE TABLE IF NOT EXISTS `ShareDoc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` TEXT, `filepath` TEXT, `name` TEXT, `token` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT, `url` TEXT)");
                                    database.execSQL("CREATE TABLE IF NOT EXISTS `TrashDoc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` TEXT, `filepath` TEXT, `name` TEXT, `token` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `expire_time` TEXT, `obj_token` TEXT, `url` TEXT)");

                                }
                            })
                            .addMigrations(migration3To4)
                            .addMigrations(migration4To5)
                            .addMigrations(migration5To6)
                            .addMigrations(migration6To7)
                            .addMigrations(migration7To8)
                            .addMigrations(migration8To9)
                            .addMigrations(migration9To10)
                            .addMigrations(migration10To11)
                            .addMigrations(migration11To12)
                            .addMigrations(migration12To13)
                            .addMigrations(migration13To14)
                            .addMigrations(migration14To15)
                            .addCallback(callback)
                            .build();

        } catch (Exception e) {
            // The error is only printed: load still installs the manager, and database is left
            // unset.
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh manager on every call; there is no check for an existing instance. It must
     * run before getInstance is used.
     */
    static public void load(Context context) {
        Log.logDebug(TAG, "load: ");
        synchronized (lock) {
            Log.logDebug(TAG, "load: new");
            instance = new DatabaseManager(context);
        }
    }

    /**
     * Does not create anything lazily; it returns whatever load last stored, or null.
     */
    static public DatabaseManager getInstance() {
        return instance;
    }

    /*------------------- PersonalDoc --------------------*/

    /**
     * get PersonalDoc Without Offline Op Docs By User Id And File Path
     *
     * @param userid userId
     * @param filepath filePath
     *
     * @return PersonalDoc list
     */
    public List<PersonalDoc> queryPersonalDocs(String userid, String filepath) {
        // Returns the DAO's rows unchanged. Unlike loadPersonalDocsWithOffline, it merges no
        // offline operations, joins no status and does no sorting.
        List<PersonalDoc> personalDocList;
        personalDocList = database.getPersonalDocDao().getByUserIdAndFilePath(userid, filepath);
        return personalDocList;
    }

    /**
     * Builds the personal list for one user and folder in three stages. First it reads server rows
     * joined with their status. Then it appends offline-queued documents that are not already
     * present. Finally it sorts the whole list for display. The list returned by toPersonalDocList
     * must accept add and sort, since both run on it in place.
     */
    public List<PersonalDoc> loadPersonalDocsWithOffline(String userid, String filepath) {
        List<PersonalDoc> personalDocList = PersonalDocJoinStatusResult.toPersonalDocList(database.getPersonalDocDao().getJoinStatus(userid, filepath));
        // Only queued operations whose groups value is 0 are merged into this list.
        List<OfflineOperateDoc> offlineDocList = database.getOfflineOperateDocDao().getByUseridFilepathGroups(userid, filepath, 0);
        Log.logDebug(TAG, "loadPersonalDocByUserIdAndfilePath: size" + offlineDocList.size());
        if (offlineDocList.size() > 0) {
            for (OfflineOperateDoc oodoc : offlineDocList) {
                // Converts the queued row into a PersonalDoc that carries both its real token and
                // its fake token. The two empty strings and three false flags fill fields the
                // queued row does not store.
                PersonalDoc pdoc = new PersonalDoc(oodoc.getUserid(), oodoc.getName(), oodoc.getToken(), oodoc.getType()
                        , oodoc.getCreateUid(), oodoc.getCreatorCnName(), oodoc.getCreatorEnName(), oodoc.getEditUid()
                        , oodoc.getEditTime(), oodoc.getObjToken(), oodoc.getUrl(), oodoc.getFilepath(), oodoc.getFakeToken(),"","", false, false, false);
                // The offline-creation flag is not a constructor argument, so it is copied
                // separately.
                pdoc.setOfflineCreate(oodoc.isOfflineCreate());
                //已存在相同的doc时不再重复添加
                if (!personalDocList.contains(pdoc)) {
                    Log.logDebug(TAG, "loadPersonalDocByUserIdAndfilePath: " + pdoc.toString());
                    personalDocList.add(pdoc);
                }else {
                    Log.logInfo(TAG, "loadPersonalDocByUserIdAndfilePath: has same token doc doc=" + pdoc.toString());
                }
            }
        }
        //编辑时间为空的排在最后，类型为0的排在前面，其余按编辑时间倒序
        Collections.sort(personalDocList, new Comparator<PersonalDoc>() {
            @Override public int compare(@NonNull PersonalDoc o1, @NonNull PersonalDoc o2) {
                if (TextUtils.isEmpty(o1.getEditTime())) {
                    return TextUtils.isEmpty(o2.getEditTime()) ? 0 : 1;
                }
                if (TextUtils.isEmpty(o2.getEditTime())) {
                    return -1;
                }

                if (!o1.getType().equals(o2.getType())) {
                    if (o1.getType().equals(Integer.toString(0))) {
                        return -1;
                    }
                    if (o2.getType().equals(Integer.toString(0))) {
                        return 1;
                    }
                }
                return o2.getEditTime().compareTo(o1.getEditTime());
            }
        });
        return personalDocList;
    }

    /**
     * insert PersonalDoc
     *
     * @param personalDoc PersonalDoc
     *
     * @return return id in this Table
     */
    public long[] insertPersonalDocs(PersonalDoc... personalDoc) {
        // Returns the row ids reported by the DAO, one per document passed, and logs them.
        long[] ret;
        ret = database.getPersonalDocDao().insert(personalDoc);
        Log.logDebug(TAG, "insertPersonalDoc: ret=" + Arrays.toString(ret));
        return ret;
    }

    /**
     * Same insert as insertPersonalDocs, but the list form discards the ids after logging them.
     */
    public void insertPersonalDocList(List<PersonalDoc> personalDoc) {
        long[] ret;
        ret = database.getPersonalDocDao().insert(personalDoc);
        Log.logDebug(TAG, "insertPersonalDoc List: ret=" + Arrays.toString(ret));
    }

    /**
     * Logs the count the DAO reports; the count is not returned to the caller.
     */
    public void deletePersonalDoc(PersonalDoc personalDoc) {
        int ret = database.getPersonalDocDao().delete(personalDoc);
        Log.logDebug(TAG, "delete: ret=" + ret);
    }

    /**
     * Clears the table for every user and folder; the return value is the number of rows removed.
     */
    public int deleteAllPersonalDocs() {
        int ret = database.getPersonalDocDao().deleteAll();
        Log.logDebug(TAG, "deletePersonalDocAll: ret=" + ret);
        return ret;
    }

    /**
     * Removes only one user's rows in one folder; the root folder path is "" since step 3 -> 4.
     */
    public void removePersonalDocs(String userid, String filePath) {
        database.getPersonalDocDao().deleteByUserIdAndFilePath(userid, filePath);
    }


    /**
     * update personalDoc list
     *
     * @param personalDocList PersonalDoc list
     *
     * @return int
     */
    public int updatePersonalDocs(List<PersonalDoc> personalDocList) {
        // Returns the number of rows the DAO reports as updated.
        int ret = database.getPersonalDocDao().update(personalDocList);
        Log.logDebug(TAG, "updatePersonalDoc: ret=" + ret);
        return ret;
    }

    /*------------------- RecentDoc --------------------*/

    /**
     * @param token token
     * @return RecentDoc
     */
    public RecentDoc getRecentDoc(String token) {
        // The token argument is matched against obj_token, the key RecentDoc has used since step 6
        // -> 7.
        return database.getRecentDocDao().getDocByObjToken(token);
    }

    /**
     * Issues the same DAO query as findRecentDocs.
     */
    public List<RecentDoc> getRecentDocs(String token) {
        return database.getRecentDocDao().getDocsByObjToken(token);
    }

    /**
     * Returns rows for one user and folder directly, with no status join.
     */
    public List<RecentDoc> queryRecentDocs(String userid, String filePath) {
        return database.getRecentDocDao().getByUserIdAndFilePath(userid, filePath);
    }

    /**
     * The user's rows that still wait for the server (created offline, under a fake token); they
     * belong in every recent list of the user.
     */
    public List<RecentDoc> queryUserRecentDocs(String userId) {
        return database.getRecentDocDao().getDocsWithFakeToken(userId);
    }

    /**
     * Issues the same DAO query as getRecentDocs.
     */
    public List<RecentDoc> findRecentDocs(String objToken) {
        return database.getRecentDocDao().getDocsByObjToken(objToken);
    }

    /**
     * Reads recent rows joined with their status, then converts the join results into plain
     * RecentDoc objects through RecentDocJoinStatusResult.toRecentDocs.
     */
    public List<RecentDoc> getRecentDocsWithStatus(String userId, String tenantId) {
        List<RecentDocJoinStatusResult> results = database.getRecentDocDao().getJoinedDocs(userId, tenantId);
        return RecentDocJoinStatusResult.toRecentDocs(results);
    }

    /**
     * insert RecentDoc
     *
     * @param personalDoc RecentDoc
     */
    public void insertRecentDocs(RecentDoc... personalDoc) {
        // Varargs form of insertRecentDocList; the row ids are only logged.
        long[] ret;
        ret = database.getRecentDocDao().insertDocsVarargs(personalDoc);
        Log.logDebug(TAG, "insertRecentDoc: ret=" + Arrays.toString(ret));
    }

    public void insertRecentDocList(List<RecentDoc> personalDoc) {
        long[] ret;
        ret = database.getRecentDocDao().insertDocs(personalDoc);
        Log.logDebug(TAG, "insertRecentDoc: ret=" + Arrays.toString(ret));
    }

    /**
     * Deletes one recent row and logs the count the DAO reports.
     */
    public void deleteRecentDoc(RecentDoc recentDoc) {
        int ret = database.getRecentDocDao().deleteDoc(recentDoc);
        Log.logDebug(TAG, "delete: ret=" + ret);
    }

    /**
     * Deletes every recent row whose obj_token matches the argument.
     */
    public void deleteRecentDocByToken(String token) {
        int ret = database.getRecentDocDao().deleteByObjToken(token);
        Log.logDebug(TAG, "delete: ret=" + ret);
    }

    /**
     * Clears recent rows across all users.
     */
    public void deleteAllRecentDocs() {
        int ret = database.getRecentDocDao().deleteAll();
        Log.logDebug(TAG, "deleteRecentDocAll()...: ret=" + ret);
    }

    /**
     * Removes one user's recent rows for the given path through the DAO's deleteLocalDocs.
     */
    public void removeRecentDocs(String userid, String filePath) {
        database.getRecentDocDao().deleteLocalDocs(userid, filePath);
    }

    /**
     * resolveFakeToken takes its arguments in the reverse order of this method, with the time
     * first and the obj token second.
     */
    public void updateRecentDocFields(String objToken, String rvTime) {
        int ret = database.getRecentDocDao().resolveFakeToken(rvTime, objToken);
        Log.logDebug(TAG, "updateRecentDoc: ret=" + ret);
    }

    /**
     * Updates only the name and url columns of the row keyed by objToken.
     */
    public void updateRecentDocField(String objToken, String name, String url) {
        int ret = database.getRecentDocDao().updateNameAndUrl(objToken, name, url);
        Log.logDebug(TAG, "updateRecentDoc: ret=" + ret);
    }

    /**
     * Returns the number of recent rows updated.
     */
    public int updateRecentDocList(List<RecentDoc> recentDocList) {
        int ret = database.getRecentDocDao().updateDocs(recentDocList);
        Log.logDebug(TAG, "updateRecentDoc: ret=" + ret);
        return ret;
    }

    /*------------------- StarDoc --------------------*/

    public List<StarDoc> getStarDocsWithStatus(String userId, String tenantId) {
        // Reads starred rows joined with status and converts them with
        // StarDocJoinStatusResult.toStarDocs.
        List<StarDocJoinStatusResult> results = database.getStarDocDao().findJoinedWithStatus(userId, tenantId);
        return StarDocJoinStatusResult.toStarDocs(results);
    }
    /**
     * Looks up starred rows by obj token.
     */
    public List<StarDoc> getStarDocs(String token) {
        return database.getStarDocDao().findByObjToken(token);
    }

    /**
     * Returns starred rows for one user and folder, using the filepath column added in step 12 ->
     * 13.
     */
    public List<StarDoc> queryStarDocs(String userid, String filePath) {
        return database.getStarDocDao().getByUserIdAndFilePath(userid, filePath);
    }
    /**
     * insert StarDoc
     *
     * @param starDoc StarDoc
     */

    public void insertStarDocList(List<StarDoc> starDoc) {
        // Inserts the list and logs the returned row ids.
        long[] ret;
        ret = database.getStarDocDao().insertAll(starDoc);
        Log.logDebug(TAG, "insertStarDoc: ret=" + Arrays.toString(ret));
    }

    /**
     * Deletes one starred row and logs the count the DAO reports.
     */
    public void deleteStarDoc(StarDoc starDoc) {
        int ret = database.getStarDocDao().delete(starDoc);
        Log.logDebug(TAG, "delete: ret=" + ret);
    }

    /**
     * Deletes every starred row whose obj token matches the argument.
     */
    public void deleteStarDocByToken(String objToken) {
        int ret = database.getStarDocDao().deleteByObjToken(objToken);
        Log.logDebug(TAG, "delete: ret=" + ret);
    }

    /**
     * Deletes by the uuid primary key that StarDoc has had since step 9 -> 10.
     */
    public void deleteStarDocById(String id) {
        database.getStarDocDao().deleteByUuid(id);
        Log.logDebug(TAG, "delete: id=" + id);
    }

    /**
     * The second argument, named tenantId here, is passed as the path argument of the DAO's
     * delete.
     */
    public void removeStarDocs(String userid, String tenantId) {
        database.getStarDocDao().deleteByUserIdAndFilePath(userid, tenantId);
    }


    /**
     * Makes the same uuid-keyed delete as deleteStarDocById, passing owner as the uuid.
     */
    public void clearStarDocs(String owner) {
        database.getStarDocDao().deleteByUuid(owner);
    }

    /**
     * Returns the number of starred rows updated.
     */
    public int updateStarDocs(List<StarDoc> starDocList) {
        int ret = database.getStarDocDao().updateAll(starDocList);
        Log.logDebug(TAG, "updateStarDoc: ret=" + ret);
        return ret;
    }
    /*------------------- ShareDoc --------------------*/

    public List<ShareDoc> getShareDocs(String token) {
        // Looks up shared rows by obj token.
        return database.getShareDocDao().getDocsByObjToken(token);
    }

    /**
     * Returns shared rows for one user and folder, with no status join.
     */
    public List<ShareDoc> queryShareDocs(String userid, String filePath) {
        return database.getShareDocDao().getByUserIdAndFilePath(userid, filePath);
    }

    /**
     * Reads shared rows joined with status and converts them with
     * ShareDocJoinStatusResult.toShareDocs.
     */
    public List<ShareDoc> getShareDocsWithStatus(String userId, String tenantId) {
        List<ShareDocJoinStatusResult> results = database.getShareDocDao().getJoinedDocs(userId, tenantId);
        return ShareDocJoinStatusResult.toShareDocs(results);
    }

    /**
     * Returns the DAO's getDocsByUserAndPath result as is, passing tenantId as the path argument.
     */
    public List<ShareDoc> findShareDocs(String userId, String tenantId){
        return database.getShareDocDao().getDocsByUserAndPath(userId, tenantId);
    }
    /**
     * Inserts the list and logs the returned row ids.
     */
    public void insertShareDocList(List<ShareDoc> personalDoc) {
        long[] ret;
        ret = database.getShareDocDao().insertDocs(personalDoc);
        Log.logDebug(TAG, "insertShareDoc: ret=" + Arrays.toString(ret));
    }

    /**
     * Deletes one shared row and logs the count the DAO reports.
     */
    public void deleteShareDoc(ShareDoc shareDoc) {
        int ret = database.getShareDocDao().deleteDoc(shareDoc);
        Log.logDebug(TAG, "delete: ret=" + ret);
    }

    /**
     * Clears shared rows across all users.
     */
    public void deleteAllShareDocs() {
        int ret = database.getShareDocDao().deleteAll();
        Log.logDebug(TAG, "delete: ret=" + ret);
    }

    /**
     * Removes rows through the DAO's deleteSharedDocs, a different DAO call from clearShareDocs.
     */
    public void removeShareDocs(String userid, String tenantId) {
        database.getShareDocDao().deleteSharedDocs(userid, tenantId);
    }

    /**
     * Removes rows through the DAO's deleteLocalDocs for the given owner and path.
     */
    public void clearShareDocs(String owner, String filePath){
        database.getShareDocDao().deleteLocalDocs(owner, filePath);
    }

    /**
     * Returns the number of shared rows updated.
     */
    public int updateShareDocs(List<ShareDoc> shareDocList) {
        int ret = database.getShareDocDao().updateDocs(shareDocList);
        Log.logDebug(TAG, "updateShareDoc: ret=" + ret);
        return ret;
    }


    /*------------------- TrashDoc --------------------*/

    public List<TrashDoc> queryTrashDocs(String userid, String filePath) {
        // Makes the same DAO call as findTrashDocs.
        return database.getTrashDocDao().queryByUserAndPath(userid, filePath);
    }
    /**
     * Makes the same DAO call as queryTrashDocs, passing tenantId as the path argument.
     */
    public List<TrashDoc> findTrashDocs(String userid, String tenantId) {
        return database.getTrashDocDao().queryByUserAndPath(userid, tenantId);
    }
    /**
     * Inserts the list and logs the returned row ids.
     */
    public void insertTrashDocList(List<TrashDoc> trashDocList) {
        long[] ret;
        ret = database.getTrashDocDao().insertAll(trashDocList);
        Log.logDebug(TAG, "insertTrashDoc List: ret=" + Arrays.toString(ret));
    }

    /**
     * Deletes one trash row and logs the count the DAO reports.
     */
    public void deleteTrashDoc(TrashDoc trashDoc) {
        int ret = database.getTrashDocDao().delete(trashDoc);
        Log.logDebug(TAG, "delete: ret=" + ret);
    }

    /**
     * Clears trash rows across all users and returns how many were removed.
     */
    public int deleteAllTrashDocs() {
        int ret = database.getTrashDocDao().deleteAll();
        Log.logDebug(TAG, "deleteTrashDocAll: ret=" + ret);
        return ret;
    }

    /**
     * Removes one user's trash rows for one path.
     */
    public void removeTrashDocs(String userid, String filePath) {
        database.getTrashDocDao().deleteByUserAndPath(userid, filePath);
    }
    /*------------------- OfflineOperateDoc --------------------*/

    public OfflineOperateDoc getOfflineOperateDoc(String fakeToken) {
        // Returns the queued operation stored under a fake token.
        return database.getOfflineOperateDocDao().getByFakeToken(fakeToken);
    }

    /**
     * Filters queued operations by user, path and groups value; loadPersonalDocsWithOffline uses
     * the groups value 0.
     */
    public List<OfflineOperateDoc> queryOfflineOperateDocs(String userid, String filePath, int groups) {
        return database.getOfflineOperateDocDao().getByUseridFilepathGroups(userid, filePath, groups);
    }

    /**
     * Returns the row id of the new row; OfflineOperateDoc is keyed by an autoincrement id.
     */
    public long insertOfflineOperateDoc(OfflineOperateDoc offlineOperateDoc) {
        return database.getOfflineOperateDocDao().insert(offlineOperateDoc);
    }

    /**
     * Deletes queued operations by fake token and returns how many were removed.
     */
    public int deleteOfflineOperateDocs(String fakeToken) {
        return database.getOfflineOperateDocDao().deleteByFakeToken(fakeToken);
    }

    /**
     * Returns the number of rows updated.
     */
    public int updateOfflineOperateDoc(OfflineOperateDoc offlineOperateDoc) {
        return database.getOfflineOperateDocDao().update(offlineOperateDoc);
    }

    /**
     * List form of the update; returns the total number of rows updated.
     */
    public int updateOfflineOperateDocs(List<OfflineOperateDoc> offlineOperateDocs) {
        return database.getOfflineOperateDocDao().update(offlineOperateDocs);
    }

    /*------------------- PersonalDoc --------------------*/
    public List<PersonalDoc> getPersonalDocsByToken(String token) {
        // Looks up personal rows by obj token; it does not filter by user or folder.
        return database.getPersonalDocDao().getByObjToken(token);
    }

    /*------------------- DocStatus ---------------------------*/

    public void deleteDocStatus(String docToken, int docType) {
        // An empty or null token returns at once without scheduling anything.
        if (TextUtils.isEmpty(docToken)) {
            return;
        }
        // Only the two key fields, token and type, are set on this row; nothing else is needed to
        // identify the row to delete.
        StatusDoc statusDoc = new StatusDoc();
        statusDoc.setDocToken(docToken);
        statusDoc.setDocType(Integer.valueOf(docType));
        // observeOn moves the delete onto the secondary scheduler, so this method returns before
        // the row is removed. A failure reaches the error consumer and is logged instead of being
        // thrown to the caller.
        Flowable.just(statusDoc)
                .observeOn(BearSchedulers.getSecondaryScheduler())
                .subscribe(new Consumer<StatusDoc>() {
                    @Override
                    public void accept(StatusDoc doc) throws Exception {
                        saveStatusDoc(doc);
                    }

                    void saveStatusDoc(StatusDoc doc) throws Exception {
                        database.getStatusDocDao().delete(doc);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    void handleError(Throwable throwable) throws Exception {
                        Log.logError(TAG, "deleteDocStatus", throwable);
                    }
                });
    }

    /**
     * Runs synchronously, unlike the single-row delete, and returns the number of status rows
     * removed.
     */
    public int deleteAllDocStatus() {
        int ret = database.getStatusDocDao().deleteAll();
        Log.logDebug(TAG, "deleteDocStatusAll()... ret = " + ret);
        return ret;
    }

    /**
     * Records a cache status of 2 for type 0 of a token, asynchronously on the secondary
     * scheduler. An empty or null token is skipped before any scheduling happens.
     */
    public void saveDocCachedStatus(String docToken) {
        Log.logInfo(TAG, "saveDocCachedStatus token: " + docToken);
        if (TextUtils.isEmpty(docToken)) {
            return;
        }
        Flowable.just(docToken)
                .observeOn(BearSchedulers.getSecondaryScheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String token) throws Exception {
                        saveCachedStatus(token);
                    }

                    void saveCachedStatus(String docToken) throws Exception {
                        // Looks for the row at type 0, the same type this method writes.
                        StatusDoc statusDoc = database.getStatusDocDao().queryByTokenAndType(docToken, 0);
                        if (statusDoc == null) {
                            statusDoc = new StatusDoc();
                        }
                        // 仅在尚无记录时写入缓存状态
                        if (TextUtils.isEmpty(statusDoc.getDocToken())) {
                            statusDoc.setDocToken(docToken);
                            statusDoc.setDocType(Integer.valueOf(0));
                            statusDoc.setDocCacheStatus(2);
                            statusDoc.setUpdateTime(System.currentTimeMillis());
                            database.getStatusDocDao().insert(statusDoc);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    void handleError(Throwable throwable) throws Exception {
                        Log.logError(TAG, "saveDocCachedStatus", throwable);
                    }
                });
    }

    /**
     * Clears pinned rows across all users and logs the count.
     */
    public void deleteAllPinedDocs() {
        int ret = database.getPinedDocDao().deleteAll();
        Log.logDebug(TAG, "deletePinedDocAll()...: ret=" + ret);
    }

    /**
     * The argument named filePath is passed to the DAO's deleteByUserId; the method returns the
     * number of rows removed.
     */
    public int deletePinedDocs(String filePath) {
        return database.getPinedDocDao().deleteByUserId(filePath);
    }

    /**
     * Inserts the list and logs the returned row ids.
     */
    public void insertPinedDocList(List<PinedDoc> pinedDocs) {
        long[] ret;
        ret =  database.getPinedDocDao().insert(pinedDocs);
        Log.logDebug(TAG, "insertPinedDoc: ret=" + Arrays.toString(ret));
    }

    /**
     * Returns the single pinned row the DAO finds for this token.
     */
    public PinedDoc getPinedDoc(String token){
        return database.getPinedDocDao().getByToken(token);
    }

    /**
     * Reads pinned rows joined with status and converts them with
     * PinedDocJoinStatusResult.toPinedDocs.
     */
    public List<PinedDoc> getPinedDocsWithStatus(String tenantId){
        List<PinedDocJoinStatusResult> res = database.getPinedDocDao().getPinedDocsWithStatus(tenantId);
        return PinedDocJoinStatusResult.toPinedDocs(res);
    }

    /**
     * Wraps the varargs array with Arrays.asList so that the list-based DAO insert can be reused.
     */
    public void insertPinedDocs(PinedDoc...  pinedDoc) {
        long[] ret;
        ret = database.getPinedDocDao().insert(Arrays.asList(pinedDoc));
        Log.logDebug(TAG, "PinedDoc: ret=" + ret);
    }

}
