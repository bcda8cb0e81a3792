/*
 * Route payload for a QR code string, which is parcelled after the base fields and read back in
 * that same order through the creator.
 */
package com.ss.android.lark.littleapp.entity;

import android.os.Parcel;

public class RouteQRModel extends BaseRouteModel {

  public static final Creator<RouteQRModel> CREATOR = new Creator<RouteQRModel>() {
    @Override
    public RouteQRModel createFromParcel(Parcel source) {
      return readModel(source);
    }

    @Override
    public RouteQRModel[] newArray(int size) {
      return newModelArray(size);
    }

    public RouteQRModel readModel(Parcel source) {
      return new RouteQRModel(source);
    }

    public RouteQRModel[] newModelArray(int size) {
      return new RouteQRModel[size];
    }
  };
  private String qrCode;

  public RouteQRModel() {
  }

  public RouteQRModel(Parcel in) {
    super(in);
    // The single string follows the base url, flag and version, so a new field must be appended
    // here and in writeToParcel at the same position.
    this.qrCode = in.readString();
  }

  public String getQrCode() {
    return qrCode;
  }

  public void setQrCode(String qrCode) {
    this.qrCode = qrCode;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.qrCode);
  }

}
