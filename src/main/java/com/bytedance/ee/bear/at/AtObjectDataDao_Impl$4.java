/*
 * Backs a live list of at_object rows: c() runs queryAtObjects, which on first use registers an
 * invalidation observer for the at_object table and then runs the stored query through the dao's
 * database. The observer calls this object's b() when the table is reported changed. query and dao
 * are not assigned here, so both must be set before the first c() call. The cursor is closed on
 * every path, and finalize() calls b() on the query.
 */
package com.bytedance.ee.bear.at;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class AtObjectDataDao_Impl$4 extends ComputableLiveData {
   private InvalidationTracker.Observer observer;
   /**
    * Assigned from outside; it supplies the SQL run on every recompute.
    */
   RoomSQLiteQuery query;
   AtObjectDataDao_Impl dao;

   @Override
   protected Object c() {
      return this.queryAtObjects();
   }

   @Override
   protected void finalize() {
      this.query.b();
   }

   protected List<AtObject> queryAtObjects() {
      // Register once so the live data is recomputed whenever the table changes
      if(this.observer == null) {
         this.observer = new InvalidationTracker.Observer("at_object", new String[0]) {
            @Override
            public void onInvalidated(@NonNull Set tables) {
               AtObjectDataDao_Impl$4.this.b();
            }
         };
         this.dao.database.i().b(this.observer);
      }

      Cursor cursor = this.dao.database.query(this.query);
      List<AtObject> result;
      try {
         // Indexes are looked up once by name before the loop; getColumnIndexOrThrow throws
         // IllegalArgumentException if the result lacks any of the sixteen columns.
         int idIndex = cursor.getColumnIndexOrThrow("id");
         int cnNameIndex = cursor.getColumnIndexOrThrow("cn_name");
         int enNameIndex = cursor.getColumnIndexOrThrow("en_name");
         int nameIndex = cursor.getColumnIndexOrThrow("name");
         int titleIndex = cursor.getColumnIndexOrThrow("title");
         int typeIndex = cursor.getColumnIndexOrThrow("type");
         int tokenIndex = cursor.getColumnIndexOrThrow("token");
         int contentIndex = cursor.getColumnIndexOrThrow("content");
         int editTimeIndex = cursor.getColumnIndexOrThrow("edit_time");
         int ownerIndex = cursor.getColumnIndexOrThrow("owner");
         int descIndex = cursor.getColumnIndexOrThrow("desc");
         int countIndex = cursor.getColumnIndexOrThrow("count");
         int urlIndex = cursor.getColumnIndexOrThrow("url");
         int departmentIndex = cursor.getColumnIndexOrThrow("department");
         int avatarUrlIndex = cursor.getColumnIndexOrThrow("avatar_url");
         int isExternalIndex = cursor.getColumnIndexOrThrow("isExternal");
         // Sized to the row count; a query with no rows yields an empty list, never null.
         result = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            AtObject atObject = new AtObject();
            // getString yields null for SQL NULL values, so absent fields stay null on the
            // AtObject.
            atObject.setId(cursor.getString(idIndex));
            atObject.setCn_name(cursor.getString(cnNameIndex));
            atObject.setEn_name(cursor.getString(enNameIndex));
            atObject.setName(cursor.getString(nameIndex));
            atObject.setTitle(cursor.getString(titleIndex));
            atObject.setType(cursor.getInt(typeIndex));
            atObject.setToken(cursor.getString(tokenIndex));
            atObject.setContent(cursor.getString(contentIndex));
            atObject.setEdit_time(cursor.getString(editTimeIndex));
            atObject.setOwner(cursor.getString(ownerIndex));
            atObject.setDesc(cursor.getString(descIndex));
            atObject.setCount(cursor.getString(countIndex));
            atObject.setUrl(cursor.getString(urlIndex));
            atObject.setDepartment(cursor.getString(departmentIndex));
            atObject.setAvatar_url(cursor.getString(avatarUrlIndex));
            boolean external;
            // Any nonzero stored value counts as external, e.g. 1 or 2 gives true and 0 gives
            // false.
            if(cursor.getInt(isExternalIndex) != 0) {
               external = true;
            } else {
               external = false;
            }

            atObject.setExternal(external);
            result.add(atObject);
         }
      } finally {
         // Runs even when a read throws, so the cursor is released and the exception propagates
         // with no list returned.
         cursor.close();
      }

      return result;
   }
}
