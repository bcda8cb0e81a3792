/*
 * Holds the people who liked a document, as LikeItem entries, together with an enabled flag. A new
 * list starts empty and enabled, and addItem appends in call order. LikeItem compares by value so
 * that duplicates can be spotted.
 */
package com.bytedance.ee.bear.doc.like;

import java.util.ArrayList;
import java.util.List;

public class LikeList {
    public List<LikeItem> items;
    public boolean enabled;

    public LikeList() {
        items = new ArrayList<>();
        enabled = true;
    }

    public void addItem(LikeItem item) {
        items.add(item);
    }

    public static class LikeItem {
        // Not part of equals/hashCode
        public String itemId;
        public String userId;
        public String avatarUrl;
        public String name;
        public String time;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            LikeItem likeItem = (LikeItem) o;

            // Each field check is null-safe: two null values count as equal, and null never equals
            // a non-null value.
            if (userId != null ? !userId.equals(likeItem.userId) : likeItem.userId != null) {
                return false;
            }
            if (avatarUrl != null ? !avatarUrl.equals(likeItem.avatarUrl)
                    : likeItem.avatarUrl != null) {
                return false;
            }
            if (name != null ? !name.equals(likeItem.name) : likeItem.name != null) {
                return false;
            }
            return time != null ? time.equals(likeItem.time) : likeItem.time == null;
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares, so equal items always hash alike;
            // with all four fields null the result is 0.
            int result = userId != null ? userId.hashCode() : 0;
            result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (time != null ? time.hashCode() : 0);
            return result;
        }
    }
}
