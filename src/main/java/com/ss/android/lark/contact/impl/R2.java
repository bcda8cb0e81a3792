/*
 * Holds the int constants that view-binding code uses for this package. Only the id class has
 * members: nine view ids, numbered consecutively from 0x7f0c0a00 to 0x7f0c0a08.
 */
package com.ss.android.lark.contact.impl;

/**
 * ButterKnife's copy of R for this package: the ids the views bind, pinned to the same numbers in
 * values/public_groups.xml.
 */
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
  /**
   * These are compile-time constants, so any code that uses them keeps a copy of each number and
   * must be recompiled after a value changes.
   */
  public static final class id {
    public static final int group_avatar = 0x7f0c0a00;
    public static final int group_name = 0x7f0c0a01;
    public static final int group_description = 0x7f0c0a02;
    public static final int dividing_line = 0x7f0c0a03;
    public static final int chat_tag = 0x7f0c0a04;
    public static final int secret_tag_iv = 0x7f0c0a05;
    public static final int my_group_rv = 0x7f0c0a06;
    public static final int my_group_empty_img = 0x7f0c0a07;
    public static final int my_group_empty_text = 0x7f0c0a08;
  }
  public static final class integer {
  }
  public static final class string {
  }
  public static final class array {
  }
}
