/*
 * Parcelable route that carries the base route fields plus the target app id, title and content.
 * writeToParcel and the Parcel constructor must keep the same order, base fields first and then
 * appId, title, content.
 */
package com.ss.android.lark.littleapp.entity;

import android.os.Parcel;

/**
 * Route to share into a mini app: the app that receives it and what is shared (title and content).
 */
public class RouteShareModel extends BaseRouteModel {

  /**
   * Rebuilds models through the Parcel constructor, and newArray gives an array of nulls of the
   * given size.
   */
  public static final Creator<RouteShareModel> CREATOR = new Creator<RouteShareModel>() {
    @Override
    public RouteShareModel createFromParcel(Parcel source) {
      return readModel(source);
    }

    @Override
    public RouteShareModel[] newArray(int size) {
      return newModelArray(size);
    }

    public RouteShareModel readModel(Parcel source) {
      return new RouteShareModel(source);
    }

    public RouteShareModel[] newModelArray(int size) {
      return new RouteShareModel[size];
    }
  };
  private String appId;
  private String title;
  private String content;

  public RouteShareModel() {
  }

  public RouteShareModel(Parcel in) {
    // The base part is read first because the base class wrote its fields first.
    super(in);
    this.appId = in.readString();
    this.title = in.readString();
    this.content = in.readString();
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The base fields go first so the reading constructor's super(in) consumes them before the
    // three strings.
    super.writeToParcel(dest, flags);
    dest.writeString(this.appId);
    dest.writeString(this.title);
    dest.writeString(this.content);
  }
}
