/*
 * Holds resource id constants grouped by resource type, each as a compile-time int, so other code
 * can refer to a layout's views by name. Only the id group has entries; the array, attr, bool,
 * color, dimen, drawable, integer and string groups are empty.
 */
package com.ss.android.lark.create.groupchat.impl;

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

  /**
   * Each constant here is a fixed view id that code in this package uses to look up a view. The
   * hex values must match the ids the resource build assigned, so they should not be edited by
   * hand.
   */
  public static final class id {
        public static final int confirm_bt = 0x7f0c0a22;
        public static final int ll_search_bar = 0x7f0c0a23;
        public static final int et_search = 0x7f0c0a10;
        public static final int search_result_list = 0x7f0c0a24;
        public static final int rl_bottom_detail = 0x7f0c0a25;
        public static final int tv_select_count = 0x7f0c0a26;
        public static final int tv_search_empty = 0x7f0c0a27;
        public static final int tv_loading = 0x7f0c0a28;
        public static final int load_empty = 0x7f0c0a29;
        public static final int ptr_frame = 0x7f0c0a2a;
        public static final int contentView = 0x7f0c0a2b;
        public static final int title_bar = 0x7f0c0639;
        public static final int viewpager = 0x7f0c0a2c;
        public static final int magic_indicator = 0x7f0c0a2d;
  }

  public static final class integer {
  }

  public static final class string {
  }
}
