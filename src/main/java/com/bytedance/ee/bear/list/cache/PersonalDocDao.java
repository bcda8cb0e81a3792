/*
 * Declares Room queries over the PersonalDoc table, mostly filtered by userid together with token,
 * filepath or obj_token. Inserts and list updates replace rows on conflict, and the join read
 * pairs each document with its StatusDoc row by obj_token.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface PersonalDocDao {

    /**
     * Returns one row id per document, in argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(PersonalDoc... personalDoc);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<PersonalDoc> personalDocs);

    @Delete
    int delete(PersonalDoc personalDoc);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(List<PersonalDoc> personalDocs);

    @Query("DELETE FROM PersonalDoc")
    int deleteAll();

    /**
     * The LEFT OUTER JOIN keeps documents that have no matching StatusDoc row; their status
     * columns come back NULL.
     */
    @Query("SELECT * FROM PersonalDoc AS P "
            + "LEFT OUTER JOIN StatusDoc AS S "
            + "ON P.obj_token == S.doc_token "
            + "WHERE P.userid= :userId and P.filepath=:filePath")
    List<PersonalDocJoinStatusResult> getJoinStatus(String userId, String filePath);

    @Query("SELECT * FROM PersonalDoc WHERE obj_token=:obj_token")
    List<PersonalDoc> getByObjToken(String obj_token);

    @Query("SELECT * FROM PersonalDoc WHERE userid= :userId and token=:token")
    List<PersonalDoc> getByUserIdAndToken(String userId, String token);

    /**
     * Removes every row of one user's folder at once; a null argument matches nothing.
     */
    @Query("DELETE FROM PersonalDoc WHERE userid= :userId and filepath=:filePath")
    void deleteByUserIdAndFilePath(String userId,String filePath);

    @Query("SELECT * FROM PersonalDoc WHERE userid= :userId and filepath=:filePath")
    List<PersonalDoc> getByUserIdAndFilePath(String userId, String filePath);
}
