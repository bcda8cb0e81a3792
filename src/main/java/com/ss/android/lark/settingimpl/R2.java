/*
 * Groups resource identifier holders by resource kind; every nested class here is empty, so none
 * declares a constant.
 */
package com.ss.android.lark.settingimpl;

public final class R2 {
  public static final class array {
  }

  public static final class attr {
  }

  public static final class bool {
  }

  public static final class color {
  }

  public static final class dimen {
  }

  public static final class drawable {
  }

  public static final class id {
  }

  public static final class integer {
  }

  public static final class string {
  }
}
