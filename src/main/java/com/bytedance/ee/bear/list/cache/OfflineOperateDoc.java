/*
 * Room row in the OfflineOperateDoc table recording a document operation made offline, together
 * with the document's details such as name, tokens, type, creator, editor and url. The column
 * names in the annotations, not the field names, define the schema, so renaming a column changes
 * the table that BearDatabase declares. Room reads and writes the private fields through the
 * public getters and setters.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * 离线状态文档操作
 */
@Entity(tableName = "OfflineOperateDoc")
public class OfflineOperateDoc {
  /**
   * Room assigns the key on insert when primaryId is left at 0.
   */
  @PrimaryKey(autoGenerate = true)
  private int primaryId;
  @ColumnInfo(name = "fakeToken")
  private String fakeToken;
  @ColumnInfo(name = "groups")
  private int groups = 0;
  @ColumnInfo(name = "operator")
  private int operator;
  /**
   * New rows start marked for possible syncing until setNeedSync(false) is called.
   */
  @ColumnInfo(name = "needSync")
  private boolean needSync = true;  //是否可能需要同步

  /**
   * Stored as userid, while the creator and editor ids use the snake_case columns create_uid and
   * edit_uid.
   */
  @ColumnInfo(name = "userid")
  private String userid;

  @ColumnInfo(name = "filepath")
  private String filepath;

  @ColumnInfo(name = "name")
  private String name;

  @ColumnInfo(name = "token")
  private String token;

  @ColumnInfo(name = "type")
  private String type;

  @ColumnInfo(name = "create_uid")
  private String createUid;

  @ColumnInfo(name = "creator_cn_name")
  private String creatorCnName;

  @ColumnInfo(name = "creator_en_name")
  private String creatorEnName;

  @ColumnInfo(name = "edit_uid")
  private String editUid;

  /**
   * Edit time is kept as a string column, not a number, so sorting on it in SQL compares text.
   */
  @ColumnInfo(name = "edit_time")
  private String editTime;

  @ColumnInfo(name = "obj_token")
  private String objToken;

  @ColumnInfo(name = "url")
  private String url;

  /**
   * Stored as an integer column by Room, as needSync is.
   */
  @ColumnInfo(name = "offline_create")
  private boolean offlineCreate;

  /**
   * Returns 0 for a row not yet inserted, as the field starts unset.
   */
  public int getPrimaryId() {
    return primaryId;
  }

  public void setPrimaryId(int primaryId) {
    this.primaryId = primaryId;
  }

  public String getFakeToken() {
    return fakeToken;
  }

  public void setFakeToken(String fakeToken) {
    this.fakeToken = fakeToken;
  }

  public int getGroups() {
    return groups;
  }

  public void setGroups(int groups) {
    this.groups = groups;
  }

  public int getOperator() {
    return operator;
  }

  public void setOperator(int operator) {
    this.operator = operator;
  }

  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  public boolean isNeedSync() {
    return needSync;
  }

  public void setNeedSync(boolean needSync) {
    this.needSync = needSync;
  }

  public String getFilepath() {
    return filepath;
  }

  public void setFilepath(String filepath) {
    this.filepath = filepath;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getCreateUid() {
    return createUid;
  }

  public void setCreateUid(String createUid) {
    this.createUid = createUid;
  }

  public String getCreatorCnName() {
    return creatorCnName;
  }

  public void setCreatorCnName(String creatorCnName) {
    this.creatorCnName = creatorCnName;
  }

  public String getCreatorEnName() {
    return creatorEnName;
  }

  public void setCreatorEnName(String creatorEnName) {
    this.creatorEnName = creatorEnName;
  }

  public String getEditUid() {
    return editUid;
  }

  public void setEditUid(String editUid) {
    this.editUid = editUid;
  }

  public String getEditTime() {
    return editTime;
  }

  public void setEditTime(String editTime) {
    this.editTime = editTime;
  }

  public String getObjToken() {
    return objToken;
  }

  public void setObjToken(String objToken) {
    this.objToken = objToken;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public boolean isOfflineCreate() {
    return offlineCreate;
  }

  public void setOfflineCreate(boolean offlineCreate) {
    this.offlineCreate = offlineCreate;
  }

  /**
   * Prints primaryId as id and leaves out userid, createUid, the creator names and editUid.
   */
  @Override
  public String toString() {
    return "OfflineOperateDoc{" +
        "id=" + primaryId +
        ", fakeToken='" + fakeToken + '\'' +
        ", groups=" + groups +
        ", operator=" + operator +
        ", needSync=" + needSync +
        ", filepath='" + filepath + '\'' +
        ", name='" + name + '\'' +
        ", token='" + token + '\'' +
        ", type='" + type + '\'' +
        ", edit_time='" + editTime + '\'' +
        ", obj_token='" + objToken + '\'' +
        ", url='" + url + '\'' +
        ", offline_create=" + offlineCreate +
        '}';
  }
}
