/*
 * Declares empty nested classes, one per resource category, so each category name resolves even
 * though none holds constants.
 */
package com.ss.lark.android.avatarupdate.impl;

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
