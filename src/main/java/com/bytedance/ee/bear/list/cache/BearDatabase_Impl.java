/*
 * Defines the SQLite schema for eight tables of document records and hands out one data-access
 * object per table. createOpenHelper builds an open helper around a delegate whose callbacks
 * create, drop and check the tables and react when the database is first created or opened. onOpen
 * keeps the connection and starts change tracking for the tables that createInvalidationTracker
 * names. The table list is repeated in the create, drop, check, clear and tracker code, so any
 * table or column change must be made in each place and the stored identity hash changed with it.
 * The DAO getters each build their implementation lazily, once, and share it across threads.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Supplies the open helper and invalidation tracker that RoomDatabase asks its subclass for, and
 * implements the DAO accessors declared by BearDatabase.
 */
public class BearDatabase_Impl extends BearDatabase {
    /**
     * Each DAO field stays null until its getter first runs. The fields are volatile so that the
     * unlocked fast-path read in a getter sees a fully built object once another thread has
     * assigned it under the lock.
     */
    private volatile OfflineOperateDocDao _offlineOperateDocDao;
    private volatile PersonalDocDao _personalDocDao;
    private volatile PinedDocDao _pinedDocDao;
    private volatile RecentDocDao _recentDocDao;
    private volatile ShareDocDao _shareDocDao;
    private volatile StarDocDao _starDocDao;
    private volatile StatusDocDao _statusDocDao;
    private volatile TrashDocDao _trashDocDao;

    /**
     * Builds the helper through whatever SupportSQLiteOpenHelper factory the configuration
     * carries, using its context and database name. RoomOpenHelper decides when to call the
     * delegate's callbacks: createAllTables and onCreate for a new file, validateMigration after
     * migrations, dropAllTables with createAllTables when it rebuilds the schema instead of
     * migrating, and onOpen on every open.
     */
    @Override // android.arch.persistence.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate is given schema version 15. The string passed after the delegate must equal
        // the hash that createAllTables writes into room_master_table, otherwise the identity
        // check on open fails.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(15) {

            // Creates all tables, the index and the Room master table.
            @Override // android.arch.persistence.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // PersonalDoc is keyed by token, which is TEXT NOT NULL. The integer flags
                // needSync, is_external, is_star and is_pine are NOT NULL, so every insert must
                // supply them, while the remaining TEXT columns accept null. IF NOT EXISTS lets
                // the statement succeed on a file that already holds the table.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `PersonalDoc` (`token` TEXT NOT NULL, `userid` TEXT, `filepath` TEXT, `name` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT, `url` TEXT, `fake_token` TEXT, `needSync` INTEGER NOT NULL, `space_id` TEXT, `link_token` TEXT, `is_external` INTEGER NOT NULL, `is_star` INTEGER NOT NULL, `is_pine` INTEGER NOT NULL, PRIMARY KEY(`token`))");
                // RecentDoc differs from PersonalDoc in several ways. Its primary key is obj_token
                // rather than token, and it has no space_id or link_token. It adds open_time and a
                // NOT NULL offline_create flag. Every column definition must stay identical to the
                // RecentDoc check in validateMigration.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `RecentDoc` (`obj_token` TEXT NOT NULL, `userid` TEXT, `filepath` TEXT, `name` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `url` TEXT, `fake_token` TEXT, `needSync` INTEGER NOT NULL, `is_external` INTEGER NOT NULL, `is_star` INTEGER NOT NULL, `is_pine` INTEGER NOT NULL, `open_time` TEXT, `offline_create` INTEGER NOT NULL, PRIMARY KEY(`obj_token`))");
                // ShareDoc repeats the PersonalDoc columns and key and adds a nullable share_time,
                // giving 20 columns.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ShareDoc` (`token` TEXT NOT NULL, `userid` TEXT, `filepath` TEXT, `name` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT, `url` TEXT, `fake_token` TEXT, `needSync` INTEGER NOT NULL, `space_id` TEXT, `link_token` TEXT, `is_external` INTEGER NOT NULL, `is_star` INTEGER NOT NULL, `is_pine` INTEGER NOT NULL, `share_time` TEXT, PRIMARY KEY(`token`))");
                // TrashDoc keeps token as its key but has no is_star or is_pine columns. It adds a
                // nullable expire_time, placed between edit_time and obj_token.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `TrashDoc` (`token` TEXT NOT NULL, `userid` TEXT, `filepath` TEXT, `name` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `expire_time` TEXT, `obj_token` TEXT, `url` TEXT, `fake_token` TEXT, `needSync` INTEGER NOT NULL, `space_id` TEXT, `link_token` TEXT, `is_external` INTEGER NOT NULL, PRIMARY KEY(`token`))");
                // OfflineOperateDoc is the only table with an AUTOINCREMENT integer key, so SQLite
                // assigns id on insert when none is given and does not hand out earlier values
                // again. Its column is spelled fakeToken, not fake_token as in the other tables.
                // The columns groups, operator, needSync and offline_create are NOT NULL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `OfflineOperateDoc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fakeToken` TEXT, `groups` INTEGER NOT NULL, `operator` INTEGER NOT NULL, `userid` TEXT, `needSync` INTEGER NOT NULL, `filepath` TEXT, `name` TEXT, `token` TEXT, `type` TEXT, `create_uid` TEXT, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT, `url` TEXT, `offline_create` INTEGER NOT NULL)");
                // StatusDoc has a composite primary key, so one doc_token may appear once per
                // distinct doc_type. For example, ('abc', 1) and ('abc', 2) are two separate rows,
                // while a second ('abc', 1) conflicts with the first. All five columns are NOT
                // NULL, including the integer update_time.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `StatusDoc` (`doc_token` TEXT NOT NULL, `doc_type` INTEGER NOT NULL, `doc_cache_status` INTEGER NOT NULL, `doc_sync_status` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`doc_token`, `doc_type`))");
                // Non-unique secondary index on doc_token alone. Its name, unique flag and column
                // must match the TableInfo.Index expected in validateMigration, or the StatusDoc
                // check fails.
                supportSQLiteDatabase.execSQL("CREATE  INDEX `index_StatusDoc_doc_token` ON `StatusDoc` (`doc_token`)");
                // PinedDoc is keyed by uuid, and token is an ordinary nullable column here, so
                // several rows may share one token. Its flags are spelled is_pined and is_stared.
                // It also carries owner_id, share_root, imgUrl and imgTypes, which no other table
                // has.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `PinedDoc` (`uuid` TEXT NOT NULL, `token` TEXT, `userid` TEXT, `name` TEXT, `type` TEXT, `pin_time` TEXT, `is_pined` INTEGER NOT NULL, `edit_uid` TEXT, `edit_time` TEXT, `owner_id` TEXT, `space_id` TEXT, `share_root` INTEGER NOT NULL, `is_stared` INTEGER NOT NULL, `is_external` INTEGER NOT NULL, `imgUrl` TEXT, `imgTypes` TEXT, `url` TEXT, PRIMARY KEY(`uuid`))");
                // StarDoc is also keyed by uuid. Its type column is declared INTEGER NOT NULL,
                // where every other table declares type as nullable TEXT.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `StarDoc` (`uuid` TEXT NOT NULL, `token` TEXT, `userid` TEXT, `filepath` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `creator_cn_name` TEXT, `creator_en_name` TEXT, `edit_uid` TEXT, `edit_time` TEXT, `obj_token` TEXT, `space_id` TEXT, `star_time` TEXT, `is_external` INTEGER NOT NULL, `url` TEXT, PRIMARY KEY(`uuid`))");
                // RoomOpenHelper reads this bookkeeping table when the database opens, to compare
                // the stored identity hash with the one it was constructed with.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a constant id keeps a single row, which is overwritten
                // rather than duplicated if this runs again. The quoted hash must stay identical
                // to the string passed to the RoomOpenHelper constructor. If only one of them is
                // changed, opening the database fails.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1033ccd314fb051b057d65678756d598\")");
            }

            // Drops all tables.
            @Override // android.arch.persistence.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only the eight data tables are dropped, so room_master_table survives. The
                // StatusDoc index disappears together with its table, because SQLite drops a
                // table's indices with it.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `PersonalDoc`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `RecentDoc`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `ShareDoc`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `TrashDoc`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `OfflineOperateDoc`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `StatusDoc`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `PinedDoc`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `StarDoc`");
            }

            // Notifies the registered callbacks that the database was created.
            @Override // android.arch.persistence.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mCallbacks is null when no RoomDatabase.Callback was registered, and the guard
                // skips the loop in that case. The callbacks run in registration order, after
                // createAllTables has already built the tables.
                if (BearDatabase_Impl.this.mCallbacks != null) {
                    int size = BearDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) BearDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            // Stores the opened database, sets up invalidation tracking and notifies the callbacks.
            @Override // android.arch.persistence.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // RoomDatabase's isOpen reads this field, so it is assigned before anything else
                // in onOpen.
                BearDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                // Prepares change tracking on this same connection for the tables listed in
                // createInvalidationTracker. This happens before any registered callback's onOpen
                // runs.
                BearDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                // Same null guard and registration-order loop as onCreate, but this runs on every
                // open, not only the first.
                if (BearDatabase_Impl.this.mCallbacks != null) {
                    int size = BearDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) BearDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            // Checks that every table on disk matches the expected schema.
            @Override // android.arch.persistence.room.RoomOpenHelper.Delegate
            protected void validateMigration(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(19);
                // token is the only primary-key column (position 1) and is not null, matching
                // PRIMARY KEY(`token`) in createAllTables.
                hashMap.put("token", new TableInfo.Column("token", "TEXT", true, 1));
                hashMap.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
                hashMap.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                hashMap.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                hashMap.put("create_uid", new TableInfo.Column("create_uid", "TEXT", false, 0));
                hashMap.put("creator_cn_name", new TableInfo.Column("creator_cn_name", "TEXT", false, 0));
                hashMap.put("creator_en_name", new TableInfo.Column("creator_en_name", "TEXT", false, 0));
                hashMap.put("edit_uid", new TableInfo.Column("edit_uid", "TEXT", false, 0));
                hashMap.put("edit_time", new TableInfo.Column("edit_time", "TEXT", false, 0));
                hashMap.put("obj_token", new TableInfo.Column("obj_token", "TEXT", false, 0));
                hashMap.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                hashMap.put("fake_token", new TableInfo.Column("fake_token", "TEXT", false, 0));
                // Columns declared INTEGER NOT NULL in the CREATE statement are marked true here.
                // If the two places disagree, the equality check fails even when the stored data
                // is fine.
                hashMap.put("needSync", new TableInfo.Column("needSync", "INTEGER", true, 0));
                hashMap.put("space_id", new TableInfo.Column("space_id", "TEXT", false, 0));
                hashMap.put("link_token", new TableInfo.Column("link_token", "TEXT", false, 0));
                hashMap.put("is_external", new TableInfo.Column("is_external", "INTEGER", true, 0));
                hashMap.put("is_star", new TableInfo.Column("is_star", "INTEGER", true, 0));
                hashMap.put("is_pine", new TableInfo.Column("is_pine", "INTEGER", true, 0));
                // PersonalDoc declares no foreign keys or indices, so both expected sets are
                // empty. An index later added to the table would also have to be listed here.
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
                TableInfo tableInfo = new TableInfo("PersonalDoc", hashMap, hashSet, hashSet2);
                TableInfo found = TableInfo.read(supportSQLiteDatabase, "PersonalDoc");
                // The whole expected description is compared with what was read. The message
                // prints both, so the column or index that differs can be spotted.
                if (!tableInfo.equals(found)) {
                    throw new IllegalStateException("Migration didn't properly handle PersonalDoc(com.bytedance.ee.bear.list.cache.PersonalDoc).\n Expected:\n" + tableInfo + "\n Found:\n" + found);
                }
                // RecentDoc check with 18 columns, where obj_token rather than token holds key
                // position 1.
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(18);
                hashMap2.put("obj_token", new TableInfo.Column("obj_token", "TEXT", true, 1));
                hashMap2.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
                hashMap2.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0));
                hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                hashMap2.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                hashMap2.put("create_uid", new TableInfo.Column("create_uid", "TEXT", false, 0));
                hashMap2.put("creator_cn_name", new TableInfo.Column("creator_cn_name", "TEXT", false, 0));
                hashMap2.put("creator_en_name", new TableInfo.Column("creator_en_name", "TEXT", false, 0));
                hashMap2.put("edit_uid", new TableInfo.Column("edit_uid", "TEXT", false, 0));
                hashMap2.put("edit_time", new TableInfo.Column("edit_time", "TEXT", false, 0));
                hashMap2.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                hashMap2.put("fake_token", new TableInfo.Column("fake_token", "TEXT", false, 0));
                hashMap2.put("needSync", new TableInfo.Column("needSync", "INTEGER", true, 0));
                hashMap2.put("is_external", new TableInfo.Column("is_external", "INTEGER", true, 0));
                hashMap2.put("is_star", new TableInfo.Column("is_star", "INTEGER", true, 0));
                hashMap2.put("is_pine", new TableInfo.Column("is_pine", "INTEGER", true, 0));
                hashMap2.put("open_time", new TableInfo.Column("open_time", "TEXT", false, 0));
                hashMap2.put("offline_create", new TableInfo.Column("offline_create", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet4 = new HashSet<>(0);
                TableInfo tableInfo2 = new TableInfo("RecentDoc", hashMap2, hashSet3, hashSet4);
                TableInfo found2 = TableInfo.read(supportSQLiteDatabase, "RecentDoc");
                if (!tableInfo2.equals(found2)) {
                    throw new IllegalStateException("Migration didn't properly handle RecentDoc(com.bytedance.ee.bear.list.cache.RecentDoc).\n Expected:\n" + tableInfo2 + "\n Found:\n" + found2);
                }
                // ShareDoc check with 20 columns; share_time is the only column beyond the
                // PersonalDoc set.
                HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(20);
                hashMap3.put("token", new TableInfo.Column("token", "TEXT", true, 1));
                hashMap3.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
                hashMap3.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0));
                hashMap3.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                hashMap3.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                hashMap3.put("create_uid", new TableInfo.Column("create_uid", "TEXT", false, 0));
                hashMap3.put("creator_cn_name", new TableInfo.Column("creator_cn_name", "TEXT", false, 0));
                hashMap3.put("creator_en_name", new TableInfo.Column("creator_en_name", "TEXT", false, 0));
                hashMap3.put("edit_uid", new TableInfo.Column("edit_uid", "TEXT", false, 0));
                hashMap3.put("edit_time", new TableInfo.Column("edit_time", "TEXT", false, 0));
                hashMap3.put("obj_token", new TableInfo.Column("obj_token", "TEXT", false, 0));
                hashMap3.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                hashMap3.put("fake_token", new TableInfo.Column("fake_token", "TEXT", false, 0));
                hashMap3.put("needSync", new TableInfo.Column("needSync", "INTEGER", true, 0));
                hashMap3.put("space_id", new TableInfo.Column("space_id", "TEXT", false, 0));
                hashMap3.put("link_token", new TableInfo.Column("link_token", "TEXT", false, 0));
                hashMap3.put("is_external", new TableInfo.Column("is_external", "INTEGER", true, 0));
                hashMap3.put("is_star", new TableInfo.Column("is_star", "INTEGER", true, 0));
                hashMap3.put("is_pine", new TableInfo.Column("is_pine", "INTEGER", true, 0));
                hashMap3.put("share_time", new TableInfo.Column("share_time", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet6 = new HashSet<>(0);
                TableInfo tableInfo3 = new TableInfo("ShareDoc", hashMap3, hashSet5, hashSet6);
                TableInfo found3 = TableInfo.read(supportSQLiteDatabase, "ShareDoc");
                if (!tableInfo3.equals(found3)) {
                    throw new IllegalStateException("Migration didn't properly handle ShareDoc(com.bytedance.ee.bear.list.cache.ShareDoc).\n Expected:\n" + tableInfo3 + "\n Found:\n" + found3);
                }
                // TrashDoc check with 18 columns, including expire_time and without is_star or
                // is_pine.
                HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(18);
                hashMap4.put("token", new TableInfo.Column("token", "TEXT", true, 1));
                hashMap4.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
                hashMap4.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0));
                hashMap4.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                hashMap4.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                hashMap4.put("create_uid", new TableInfo.Column("create_uid", "TEXT", false, 0));
                hashMap4.put("creator_cn_name", new TableInfo.Column("creator_cn_name", "TEXT", false, 0));
                hashMap4.put("creator_en_name", new TableInfo.Column("creator_en_name", "TEXT", false, 0));
                hashMap4.put("edit_uid", new TableInfo.Column("edit_uid", "TEXT", false, 0));
                hashMap4.put("edit_time", new TableInfo.Column("edit_time", "TEXT", false, 0));
                hashMap4.put("expire_time", new TableInfo.Column("expire_time", "TEXT", false, 0));
                hashMap4.put("obj_token", new TableInfo.Column("obj_token", "TEXT", false, 0));
                hashMap4.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                hashMap4.put("fake_token", new TableInfo.Column("fake_token", "TEXT", false, 0));
                hashMap4.put("needSync", new TableInfo.Column("needSync", "INTEGER", true, 0));
                hashMap4.put("space_id", new TableInfo.Column("space_id", "TEXT", false, 0));
                hashMap4.put("link_token", new TableInfo.Column("link_token", "TEXT", false, 0));
                hashMap4.put("is_external", new TableInfo.Column("is_external", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> hashSet7 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet8 = new HashSet<>(0);
                TableInfo tableInfo4 = new TableInfo("TrashDoc", hashMap4, hashSet7, hashSet8);
                TableInfo found4 = TableInfo.read(supportSQLiteDatabase, "TrashDoc");
                if (!tableInfo4.equals(found4)) {
                    throw new IllegalStateException("Migration didn't properly handle TrashDoc(com.bytedance.ee.bear.list.cache.TrashDoc).\n Expected:\n" + tableInfo4 + "\n Found:\n" + found4);
                }
                // OfflineOperateDoc check with 18 columns.
                HashMap<String, TableInfo.Column> hashMap5 = new HashMap<>(18);
                // For the INTEGER PRIMARY KEY AUTOINCREMENT column, the expected entry is INTEGER,
                // not null and key position 1. AUTOINCREMENT itself does not appear in what
                // TableInfo.read returns, so it is not compared.
                hashMap5.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                // Spelled in camel case, matching this table's CREATE statement rather than the
                // fake_token used elsewhere.
                hashMap5.put("fakeToken", new TableInfo.Column("fakeToken", "TEXT", false, 0));
                hashMap5.put("groups", new TableInfo.Column("groups", "INTEGER", true, 0));
                hashMap5.put("operator", new TableInfo.Column("operator", "INTEGER", true, 0));
                hashMap5.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
                hashMap5.put("needSync", new TableInfo.Column("needSync", "INTEGER", true, 0));
                hashMap5.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0));
                hashMap5.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                hashMap5.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                hashMap5.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                hashMap5.put("create_uid", new TableInfo.Column("create_uid", "TEXT", false, 0));
                hashMap5.put("creator_cn_name", new TableInfo.Column("creator_cn_name", "TEXT", false, 0));
                hashMap5.put("creator_en_name", new TableInfo.Column("creator_en_name", "TEXT", false, 0));
                hashMap5.put("edit_uid", new TableInfo.Column("edit_uid", "TEXT", false, 0));
                hashMap5.put("edit_time", new TableInfo.Column("edit_time", "TEXT", false, 0));
                hashMap5.put("obj_token", new TableInfo.Column("obj_token", "TEXT", false, 0));
                hashMap5.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                hashMap5.put("offline_create", new TableInfo.Column("offline_create", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> hashSet9 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet10 = new HashSet<>(0);
                TableInfo tableInfo5 = new TableInfo("OfflineOperateDoc", hashMap5, hashSet9, hashSet10);
                TableInfo found5 = TableInfo.read(supportSQLiteDatabase, "OfflineOperateDoc");
                if (!tableInfo5.equals(found5)) {
                    throw new IllegalStateException("Migration didn't properly handle OfflineOperateDoc(com.bytedance.ee.bear.list.cache.OfflineOperateDoc).\n Expected:\n" + tableInfo5 + "\n Found:\n" + found5);
                }
                // StatusDoc check with 5 columns. doc_token and doc_type take key positions 1 and
                // 2, so their order in PRIMARY KEY(`doc_token`, `doc_type`) matters, and swapping
                // them in either place makes the comparison fail.
                HashMap<String, TableInfo.Column> hashMap6 = new HashMap<>(5);
                hashMap6.put("doc_token", new TableInfo.Column("doc_token", "TEXT", true, 1));
                hashMap6.put("doc_type", new TableInfo.Column("doc_type", "INTEGER", true, 2));
                hashMap6.put("doc_cache_status", new TableInfo.Column("doc_cache_status", "INTEGER", true, 0));
                hashMap6.put("doc_sync_status", new TableInfo.Column("doc_sync_status", "INTEGER", true, 0));
                hashMap6.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> hashSet11 = new HashSet<>(0);
                // This is the only table whose expected index set is not empty. The Index
                // arguments are the index name, unique=false and the column list, mirroring the
                // CREATE INDEX statement.
                HashSet<TableInfo.Index> hashSet12 = new HashSet<>(1);
                hashSet12.add(new TableInfo.Index("index_StatusDoc_doc_token", false, Arrays.asList("doc_token")));
                TableInfo tableInfo6 = new TableInfo("StatusDoc", hashMap6, hashSet11, hashSet12);
                TableInfo found6 = TableInfo.read(supportSQLiteDatabase, "StatusDoc");
                if (!tableInfo6.equals(found6)) {
                    throw new IllegalStateException("Migration didn't properly handle StatusDoc(com.bytedance.ee.bear.list.cache.StatusDoc).\n Expected:\n" + tableInfo6 + "\n Found:\n" + found6);
                }
                // PinedDoc check with 17 columns keyed on uuid.
                HashMap<String, TableInfo.Column> hashMap7 = new HashMap<>(17);
                hashMap7.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
                hashMap7.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                hashMap7.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
                hashMap7.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                hashMap7.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                hashMap7.put("pin_time", new TableInfo.Column("pin_time", "TEXT", false, 0));
                hashMap7.put("is_pined", new TableInfo.Column("is_pined", "INTEGER", true, 0));
                hashMap7.put("edit_uid", new TableInfo.Column("edit_uid", "TEXT", false, 0));
                hashMap7.put("edit_time", new TableInfo.Column("edit_time", "TEXT", false, 0));
                hashMap7.put("owner_id", new TableInfo.Column("owner_id", "TEXT", false, 0));
                hashMap7.put("space_id", new TableInfo.Column("space_id", "TEXT", false, 0));
                hashMap7.put("share_root", new TableInfo.Column("share_root", "INTEGER", true, 0));
                hashMap7.put("is_stared", new TableInfo.Column("is_stared", "INTEGER", true, 0));
                hashMap7.put("is_external", new TableInfo.Column("is_external", "INTEGER", true, 0));
                hashMap7.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
                hashMap7.put("imgTypes", new TableInfo.Column("imgTypes", "TEXT", false, 0));
                hashMap7.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> hashSet13 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet14 = new HashSet<>(0);
                TableInfo tableInfo7 = new TableInfo("PinedDoc", hashMap7, hashSet13, hashSet14);
                TableInfo found7 = TableInfo.read(supportSQLiteDatabase, "PinedDoc");
                if (!tableInfo7.equals(found7)) {
                    throw new IllegalStateException("Migration didn't properly handle PinedDoc(com.bytedance.ee.bear.list.cache.PinedDoc).\n Expected:\n" + tableInfo7 + "\n Found:\n" + found7);
                }
                // StarDoc check with 15 columns keyed on uuid.
                HashMap<String, TableInfo.Column> hashMap8 = new HashMap<>(15);
                hashMap8.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
                hashMap8.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                hashMap8.put("userid", new TableInfo.Column("userid", "TEXT", false, 0));
                hashMap8.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0));
                hashMap8.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                // Expected as INTEGER and not null, unlike the TEXT type column checked for the
                // other tables.
                hashMap8.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                hashMap8.put("creator_cn_name", new TableInfo.Column("creator_cn_name", "TEXT", false, 0));
                hashMap8.put("creator_en_name", new TableInfo.Column("creator_en_name", "TEXT", false, 0));
                hashMap8.put("edit_uid", new TableInfo.Column("edit_uid", "TEXT", false, 0));
                hashMap8.put("edit_time", new TableInfo.Column("edit_time", "TEXT", false, 0));
                hashMap8.put("obj_token", new TableInfo.Column("obj_token", "TEXT", false, 0));
                hashMap8.put("space_id", new TableInfo.Column("space_id", "TEXT", false, 0));
                hashMap8.put("star_time", new TableInfo.Column("star_time", "TEXT", false, 0));
                hashMap8.put("is_external", new TableInfo.Column("is_external", "INTEGER", true, 0));
                hashMap8.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> hashSet15 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet16 = new HashSet<>(0);
                TableInfo tableInfo8 = new TableInfo("StarDoc", hashMap8, hashSet15, hashSet16);
                TableInfo found8 = TableInfo.read(supportSQLiteDatabase, "StarDoc");
                if (!tableInfo8.equals(found8)) {
                    throw new IllegalStateException("Migration didn't properly handle StarDoc(com.bytedance.ee.bear.list.cache.StarDoc).\n Expected:\n" + tableInfo8 + "\n Found:\n" + found8);
                }
            }
        }, "1033ccd314fb051b057d65678756d598")).build());
    }

    /**
     * Empties every table, as Room's compiler writes it.
     */
    @Override // android.arch.persistence.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was built to allow main-thread
        // queries. Clearing every table and then vacuuming can take long enough to block the UI.
        super.assertNotMainThread();
        // Obtaining the writable database may open the file first, which runs creation or
        // migration through the open helper.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All eight DELETE statements share one transaction, so if any of them throws,
            // endTransaction in the finally block rolls back the whole clear instead of leaving
            // some tables emptied. Going through RoomDatabase's begin and end methods, rather than
            // the raw connection's, also lets the invalidation tracker report the change once the
            // outermost transaction ends.
            super.beginTransaction();
            // DELETE without a WHERE clause removes every row but keeps each table and its schema.
            // For OfflineOperateDoc, SQLite's AUTOINCREMENT counter is not reset, so later ids
            // continue after the old maximum.
            _db.execSQL("DELETE FROM `PersonalDoc`");
            _db.execSQL("DELETE FROM `RecentDoc`");
            _db.execSQL("DELETE FROM `ShareDoc`");
            _db.execSQL("DELETE FROM `TrashDoc`");
            _db.execSQL("DELETE FROM `OfflineOperateDoc`");
            _db.execSQL("DELETE FROM `StatusDoc`");
            _db.execSQL("DELETE FROM `PinedDoc`");
            _db.execSQL("DELETE FROM `StarDoc`");
            // Reached only when every DELETE succeeded, and it marks the transaction for commit.
            super.setTransactionSuccessful();
        } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful ran. The
            // checkpoint and VACUUM below run in either case.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction. If clearAllTables was called
            // within a caller's transaction, the outer transaction is still open here, so
            // compaction is skipped.
            if (!_db.inTransaction()) {
                // Rebuilds the database file so that space freed by the deletions is returned
                // instead of staying allocated as free pages.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Observers subscribe by table name, so this list names all eight tables created in
     * createAllTables. A table added to the schema but left out here would not notify observers of
     * its changes.
     */
    @Override // android.arch.persistence.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "PersonalDoc", "RecentDoc", "ShareDoc", "TrashDoc", "OfflineOperateDoc", "StatusDoc", "PinedDoc", "StarDoc");
    }

    /**
     * Uses double-checked lazy initialization. A non-null volatile read returns the existing DAO
     * without locking. Otherwise the block synchronized on this database checks the field again,
     * so concurrent first calls build only one PersonalDocDao_Impl. Every getter below follows the
     * same pattern and shares the same lock.
     */
    @Override // com.bytedance.ee.bear.list.cache.BearDatabase
    public PersonalDocDao getPersonalDocDao() {
        // Holds the value read inside the lock, so the return does not read the volatile field
        // again.
        PersonalDocDao personalDocDao;
        if (this._personalDocDao != null) {
            return this._personalDocDao;
        }
        synchronized (this) {
            // Second check under the lock, because another thread may have created the DAO between
            // the unlocked read and entering this block.
            if (this._personalDocDao == null) {
                this._personalDocDao = new PersonalDocDao_Impl(this);
            }
            personalDocDao = this._personalDocDao;
        }
        return personalDocDao;
    }

    /**
     * Same pattern as getPersonalDocDao; at most one RecentDocDao_Impl is built per database
     * instance.
     */
    @Override // com.bytedance.ee.bear.list.cache.BearDatabase
    public RecentDocDao getRecentDocDao() {
        RecentDocDao recentDocDao;
        if (this._recentDocDao != null) {
            return this._recentDocDao;
        }
        synchronized (this) {
            if (this._recentDocDao == null) {
                this._recentDocDao = new RecentDocDao_Impl(this);
            }
            recentDocDao = this._recentDocDao;
        }
        return recentDocDao;
    }

    /**
     * Same locking pattern, building at most one ShareDocDao_Impl.
     */
    @Override // com.bytedance.ee.bear.list.cache.BearDatabase
    public ShareDocDao getShareDocDao() {
        ShareDocDao shareDocDao;
        if (this._shareDocDao != null) {
            return this._shareDocDao;
        }
        synchronized (this) {
            if (this._shareDocDao == null) {
                this._shareDocDao = new ShareDocDao_Impl(this);
            }
            shareDocDao = this._shareDocDao;
        }
        return shareDocDao;
    }

    /**
     * Same locking pattern, building at most one TrashDocDao_Impl.
     */
    @Override // com.bytedance.ee.bear.list.cache.BearDatabase
    public TrashDocDao getTrashDocDao() {
        TrashDocDao trashDocDao;
        if (this._trashDocDao != null) {
            return this._trashDocDao;
        }
        synchronized (this) {
            if (this._trashDocDao == null) {
                this._trashDocDao = new TrashDocDao_Impl(this);
            }
            trashDocDao = this._trashDocDao;
        }
        return trashDocDao;
    }

    /**
     * Same locking pattern, building at most one OfflineOperateDocDao_Impl.
     */
    @Override // com.bytedance.ee.bear.list.cache.BearDatabase
    public OfflineOperateDocDao getOfflineOperateDocDao() {
        OfflineOperateDocDao offlineOperateDocDao;
        if (this._offlineOperateDocDao != null) {
            return this._offlineOperateDocDao;
        }
        synchronized (this) {
            if (this._offlineOperateDocDao == null) {
                this._offlineOperateDocDao = new OfflineOperateDocDao_Impl(this);
            }
            offlineOperateDocDao = this._offlineOperateDocDao;
        }
        return offlineOperateDocDao;
    }

    /**
     * Same locking pattern, building at most one StatusDocDao_Impl.
     */
    @Override // com.bytedance.ee.bear.list.cache.BearDatabase
    public StatusDocDao getStatusDocDao() {
        StatusDocDao statusDocDao;
        if (this._statusDocDao != null) {
            return this._statusDocDao;
        }
        synchronized (this) {
            if (this._statusDocDao == null) {
                this._statusDocDao = new StatusDocDao_Impl(this);
            }
            statusDocDao = this._statusDocDao;
        }
        return statusDocDao;
    }

    /**
     * Same locking pattern, building at most one PinedDocDao_Impl.
     */
    @Override // com.bytedance.ee.bear.list.cache.BearDatabase
    public PinedDocDao getPinedDocDao() {
        PinedDocDao pinedDocDao;
        if (this._pinedDocDao != null) {
            return this._pinedDocDao;
        }
        synchronized (this) {
            if (this._pinedDocDao == null) {
                this._pinedDocDao = new PinedDocDao_Impl(this);
            }
            pinedDocDao = this._pinedDocDao;
        }
        return pinedDocDao;
    }

    /**
     * Same locking pattern, building at most one StarDocDao_Impl. It is the last of the eight
     * accessors, one for each table in the schema.
     */
    @Override // com.bytedance.ee.bear.list.cache.BearDatabase
    public StarDocDao getStarDocDao() {
        StarDocDao starDocDao;
        if (this._starDocDao != null) {
            return this._starDocDao;
        }
        synchronized (this) {
            if (this._starDocDao == null) {
                this._starDocDao = new StarDocDao_Impl(this);
            }
            starDocDao = this._starDocDao;
        }
        return starDocDao;
    }
}
