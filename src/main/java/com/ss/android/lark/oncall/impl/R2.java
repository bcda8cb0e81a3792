/*
 * Empty holder classes, one nested class per resource kind; none declares a field, so nothing can
 * be referenced through them.
 */
package com.ss.android.lark.oncall.impl;

public final class R2 {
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
  public static final class array {
  }
}
