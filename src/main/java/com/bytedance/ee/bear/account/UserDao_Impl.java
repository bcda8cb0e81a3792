/*
 * Carries out each UserDao query against the RoomDatabase it is given. The insert adapter and the
 * delete statement are built once per instance and reused. Query statements are taken from Room's
 * pool on each call. Every write runs inside a transaction, and readUser turns the current cursor
 * row into a User by looking up each column by name.
 */
package com.bytedance.ee.bear.account;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Room's implementation of UserDao, written as Room's compiler writes it (no annotation processing
 * runs in this build).
 */
public class UserDao_Impl implements UserDao {
    private final RoomDatabase __db;
    /**
     * Placeholders 1 to 9 in bind follow the column order in createQuery; reordering one without
     * the other writes values into the wrong columns.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUser;
    /**
     * One compiled DELETE is reused; acquire and release bracket each use.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user`(`user_id`,`tenant_id`,`tenant_name`,`name`,`avatar_url`,`email`,`mobile`,`token`,`domain`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                bindString(stmt, 1, value.getUserId());
                bindString(stmt, 2, value.getTenantId());
                bindString(stmt, 3, value.getTenantName());
                bindString(stmt, 4, value.getName());
                bindString(stmt, 5, value.getAvatarUrl());
                bindString(stmt, 6, value.getEmail());
                bindString(stmt, 7, value.getMobile());
                bindString(stmt, 8, value.getToken());
                bindString(stmt, 9, value.getDomain());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM user";
            }
        };
    }

    /**
     * Android's statement bindString rejects null, so null values are routed to bindNull instead.
     */
    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(User user) {
        // Called from AccountDbManager.saveUser, this nests inside that transaction, so nothing
        // commits until the outer one ends.
        __db.beginTransaction();
        try {
            __insertionAdapterOfUser.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows is returned but not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally so the shared statement is handed back even when the delete
            // throws.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public Single<User> queryUser() {
        final String _sql = "SELECT * FROM user LIMIT 1";
        // The pooled statement has no arguments to bind.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // fromCallable runs the query on each subscription, on the subscribing thread, so every
        // subscriber sees the table as it is then.
        return Single.fromCallable(new Callable<User>() {
            @Override
            public User call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // moveToFirst is false on an empty table; RxJava 2's Single cannot emit null,
                    // so the empty case becomes EmptyResultSetException.
                    final User _result = _cursor.moveToFirst() ? readUser(_cursor) : null;
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The callable can run many times, so the pooled statement is returned only when the
            // callable itself is garbage collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public User queryUserBlocking() {
        final String _sql = "SELECT * FROM user LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Unlike queryUser, an empty table gives null here rather than an error.
            return _cursor.moveToFirst() ? readUser(_cursor) : null;
        } finally {
            _cursor.close();
            // Released right away, since this path runs only once.
            _statement.release();
        }
    }

    private static User readUser(Cursor _cursor) {
        final User _item = new User();
        // Columns are found by name, so SELECT * works whatever the column order; a missing column
        // throws.
        _item.setUserId(_cursor.getString(_cursor.getColumnIndexOrThrow("user_id")));
        _item.setTenantId(_cursor.getString(_cursor.getColumnIndexOrThrow("tenant_id")));
        _item.setTenantName(_cursor.getString(_cursor.getColumnIndexOrThrow("tenant_name")));
        _item.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
        _item.setAvatarUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("avatar_url")));
        _item.setEmail(_cursor.getString(_cursor.getColumnIndexOrThrow("email")));
        _item.setMobile(_cursor.getString(_cursor.getColumnIndexOrThrow("mobile")));
        _item.setToken(_cursor.getString(_cursor.getColumnIndexOrThrow("token")));
        _item.setDomain(_cursor.getString(_cursor.getColumnIndexOrThrow("domain")));
        return _item;
    }
}
