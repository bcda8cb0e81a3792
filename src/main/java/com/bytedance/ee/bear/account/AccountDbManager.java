/*
 * Gives each instance the same process-wide database, built on the first construction. Reads go
 * straight to UserDao. Writes keep at most one row, because saveUser empties the table before
 * inserting. Both Single and blocking reads are offered; the blocking one is allowed on the main
 * thread by the builder.
 */
package com.bytedance.ee.bear.account;

import android.arch.persistence.room.Room;
import android.content.Context;

import io.reactivex.Single;

/**
 * The signed-in user's record in the account database.
 */
public class AccountDbManager {
    private static volatile AccountDatabase sDatabase;

    private final AccountDatabase database;

    public AccountDbManager(Context context) {
        if (sDatabase == null) {
            synchronized (AccountDbManager.class) {
                if (sDatabase == null) {
                    // The application context is used because this static outlives the passed
                    // context. The destructive fallback means a version change without a migration
                    // drops the table, and the saved user with it.
                    sDatabase = Room.databaseBuilder(context.getApplicationContext(), AccountDatabase.class, "bear_account.db")
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        this.database = sDatabase;
    }

    /**
     * Emits the stored user; fails with EmptyResultSetException when nobody is signed in.
     */
    public Single<User> queryUser() {
        return database.getUserDao().queryUser();
    }

    /**
     * Runs on the calling thread and returns null when the table is empty.
     */
    public User queryUserBlocking() {
        return database.getUserDao().queryUserBlocking();
    }

    /**
     * Keeps user as the one signed-in user.
     */
    public void saveUser(User user) {
        // The delete and the insert share one transaction, so either both take effect or neither
        // does, and the table ends with this user as its only row.
        database.runInTransaction(() -> {
            database.getUserDao().deleteAll();
            database.getUserDao().insert(user);
        });
    }

    public void clearUser() {
        database.getUserDao().deleteAll();
    }
}
