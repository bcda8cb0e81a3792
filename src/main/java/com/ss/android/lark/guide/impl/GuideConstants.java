/*
 * Supplies the fixed list of product-guide keys that the guide module treats as known.
 * GuideModuleImpl walks this list when it stores fetched guide status, so a key left out here is
 * never written from a fetch.
 */
package com.ss.android.lark.guide.impl;

import com.ss.android.lark.guide.module.IGuideConstants;

import java.util.ArrayList;
import java.util.List;

public class GuideConstants implements IGuideConstants {
    public List<String> getProductGuideKeys() {
        // A fresh list is built on each call, so a caller that edits the returned list leaves
        // later calls unaffected.
        List<String> keys = new ArrayList<>();
        keys.add("mobile_mention_status");
        keys.add("mobile_read_status");
        keys.add("all_rich_text");
        keys.add("mobile_sidebar");
        keys.add("mobile_sync_message");
        keys.add("all_auto_translator");
        keys.add("all_on_leave_status");
        keys.add("mobile_multi_tenant");
        keys.add("all_feed_mention_you");
        keys.add("all_feed_mention_all");
        keys.add("all_add_pin");
        keys.add("all_view_pin");
        keys.add("mobile_setting_sidebar");
        return keys;
    }
}
