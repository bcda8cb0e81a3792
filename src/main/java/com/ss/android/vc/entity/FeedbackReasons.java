/*
 * Holds a list of feedback reason items, each pairing a subkey with its display message.
 */
package com.ss.android.vc.entity;

import java.util.ArrayList;

public class FeedbackReasons {
    public static class FeedbackReasonItem {
        public String subkey;
        public String message;

        public FeedbackReasonItem(String subkey, String message) {
            this.subkey = subkey;
            this.message = message;
        }
    }

    public ArrayList<FeedbackReasonItem> reasonItems;

    /**
     * The list starts empty, never null, so callers can add to it directly.
     */
    public FeedbackReasons() {
        reasonItems = new ArrayList<>();
    }
}
