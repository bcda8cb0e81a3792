/*
 * Room database declaring eight cached document tables at schema version 15, with one abstract DAO
 * getter per table that Room implements. The schema is not exported, and a changed entity needs a
 * version change, since Room checks the stored schema against this declaration.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/**
 * 数据库接口
 */
@Database(entities = {PersonalDoc.class, RecentDoc.class, ShareDoc.class, TrashDoc.class,
    OfflineOperateDoc.class, StatusDoc.class, PinedDoc.class, StarDoc.class},
    version = 15, exportSchema = false)
public abstract class BearDatabase extends RoomDatabase {
  /**
   * 个人目录
   *
   * @return PersonalDocDao
   */
  public abstract PersonalDocDao getPersonalDocDao();

  /**
   * 最近
   *
   * @return RecentDocDao
   */
  public abstract RecentDocDao getRecentDocDao();

  /**
   * 共享目录
   *
   * @return ShareDocDao
   */
  public abstract ShareDocDao getShareDocDao();

  /**
   * 回收站目录
   *
   * @return TrashDocDao
   */
  public abstract TrashDocDao getTrashDocDao();

  /**
   * 离线操作目录
   *
   * @return OfflineOperateDocDao
   */
  public abstract OfflineOperateDocDao getOfflineOperateDocDao();

  /**
   * 状态变量dao
   *
   * @return StatusDocDao
   */
  public abstract StatusDocDao getStatusDocDao();

  // DAO for the PinedDoc table.
  public abstract PinedDocDao getPinedDocDao();

  // DAO for the StarDoc table.
  public abstract StarDocDao getStarDocDao();

}
