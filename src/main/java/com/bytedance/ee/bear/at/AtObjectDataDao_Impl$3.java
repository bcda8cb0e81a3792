/*
 * Writes an AtObject's fields over an existing at_object row using UPDATE OR ABORT, with a()
 * giving the statement and bind() filling seventeen placeholders. The first sixteen set every
 * column in table order; the seventeenth repeats the id for the WHERE clause, so the row is found
 * by the object's own id and that id is written back unchanged. Under SQLite's ABORT rule a
 * constraint violation fails the statement.
 */
package com.bytedance.ee.bear.at;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;

class AtObjectDataDao_Impl$3 extends EntityDeletionOrUpdateAdapter<AtObject> {

   protected AtObjectDataDao_Impl$3() {
      super(null);
   }

   @Override
   public String a() {
      return "UPDATE OR ABORT `at_object` SET `id` = ?,`cn_name` = ?,`en_name` = ?,`name` = ?,`title` = ?,`type` = ?,`token` = ?,`content` = ?,`edit_time` = ?,`owner` = ?,`desc` = ?,`count` = ?,`url` = ?,`department` = ?,`avatar_url` = ?,`isExternal` = ? WHERE `id` = ?";
   }

   @Override
   public void bind(SupportSQLiteStatement statement, AtObject atObject) {
      if(atObject.getId() == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, atObject.getId());
      }

      if(atObject.getCn_name() == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, atObject.getCn_name());
      }

      if(atObject.getEn_name() == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, atObject.getEn_name());
      }

      if(atObject.getName() == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, atObject.getName());
      }

      if(atObject.getTitle() == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, atObject.getTitle());
      }

      // type is an int and is bound unconditionally.
      statement.bindLong(6, atObject.getType());
      if(atObject.getToken() == null) {
         statement.bindNull(7);
      } else {
         statement.bindString(7, atObject.getToken());
      }

      if(atObject.getContent() == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, atObject.getContent());
      }

      if(atObject.getEdit_time() == null) {
         statement.bindNull(9);
      } else {
         statement.bindString(9, atObject.getEdit_time());
      }

      if(atObject.getOwner() == null) {
         statement.bindNull(10);
      } else {
         statement.bindString(10, atObject.getOwner());
      }

      if(atObject.getDesc() == null) {
         statement.bindNull(11);
      } else {
         statement.bindString(11, atObject.getDesc());
      }

      if(atObject.getCount() == null) {
         statement.bindNull(12);
      } else {
         statement.bindString(12, atObject.getCount());
      }

      if(atObject.getUrl() == null) {
         statement.bindNull(13);
      } else {
         statement.bindString(13, atObject.getUrl());
      }

      if(atObject.getDepartment() == null) {
         statement.bindNull(14);
      } else {
         statement.bindString(14, atObject.getDepartment());
      }

      if(atObject.getAvatar_url() == null) {
         statement.bindNull(15);
      } else {
         statement.bindString(15, atObject.getAvatar_url());
      }

      // true binds 1, false binds 0.
      statement.bindLong(16, (long)(atObject.isExternal()?1:0));
      // WHERE clause parameter
      if(atObject.getId() == null) {
         statement.bindNull(17);
      } else {
         statement.bindString(17, atObject.getId());
      }

   }
}
