/*
 * The user table's queries: both reads return at most one row, the Single failing on an empty
 * table and the blocking form returning null.
 */
package com.bytedance.ee.bear.account;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Single;

@Dao
public interface UserDao {
    @Query("SELECT * FROM user LIMIT 1")
    Single<User> queryUser();

    @Query("SELECT * FROM user LIMIT 1")
    User queryUserBlocking();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);

    @Query("DELETE FROM user")
    void deleteAll();
}
