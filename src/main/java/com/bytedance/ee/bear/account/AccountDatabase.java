package com.bytedance.ee.bear.account;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/**
 * Room database at schema version 1, holding only the user table and one DAO for it.
 */
@Database(entities = {User.class}, version = 1, exportSchema = false)
public abstract class AccountDatabase extends RoomDatabase {
    public abstract UserDao getUserDao();
}
