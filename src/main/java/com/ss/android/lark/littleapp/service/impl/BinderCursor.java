/*
 * Empty one-column cursor that exists for its extras bundle. The bundle carries a binder wrapped
 * in a parcelable, so a cursor returned from a content query can hand that binder to another
 * process.
 */
package com.ss.android.lark.littleapp.service.impl;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

import com.ss.android.lark.littleapp.BinderParcel;

/**
 * cursor 利用 cursor 相关接口进行Binder的传递
 */
public class BinderCursor extends MatrixCursor {

  /***
   * 列
   */
  static final String[] columns = new String[] {"s"};
  /***
   * 携带 Binder 的 extras
   */
  private Bundle extras = new Bundle();

  private BinderCursor(String[] columns, IBinder binder) {
    super(columns);
    // cursor 利用 cursor 相关接口进行Binder的传递
    extras.putParcelable("service_channel", new BinderParcel(binder));
  }

  static BinderCursor create(IBinder binder) {
    return new BinderCursor(columns, binder);
  }

  @Override public Bundle getExtras() {
    return extras;
  }


}
