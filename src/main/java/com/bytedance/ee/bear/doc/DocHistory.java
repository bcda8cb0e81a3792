/*
 * Keeps an in-memory stack of URLs behind the WebBackForwardList interface. push adds an item and
 * pop removes the newest one, and the newest item is always the current one. For example, after
 * push(a) and push(b), the size is 2, the current index is 1 and the current item is b. After pop,
 * the index is 0 and the item is a. After a second pop, the current item is null and the index is
 * still 0.
 */
package com.bytedance.ee.bear.doc;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class DocHistory extends WebBackForwardList {

    private final List<DocHistoryItem> mHistory = new ArrayList<>();

    public void push(String url) {
        mHistory.add(new DocHistoryItem(url));
    }

    @Override
    @Nullable
    public WebHistoryItem getCurrentItem() {
        if (mHistory.isEmpty()) {
            return null;
        }
        return mHistory.get(mHistory.size() - 1);
    }

    @Override
    public int getCurrentIndex() {
        // An empty history reports index 0, the same as a one-item history; use getSize or
        // getCurrentItem to tell the two apart.
        return mHistory.isEmpty() ? 0 : mHistory.size() - 1;
    }

    @Override
    @Nullable
    public WebHistoryItem getItemAtIndex(int index) {
        // Out-of-range indexes, including negative ones, give null instead of throwing.
        if (index >= 0 && index < mHistory.size()) {
            return mHistory.get(index);
        }
        return null;
    }

    @Override
    public int getSize() {
        return mHistory.size();
    }

    @Override
    protected WebBackForwardList clone() {
        // Pushes each URL in order, so the copy has new item objects in the same order and with
        // the same current index.
        DocHistory clone = new DocHistory();
        for (int index = 0 ; index < this.mHistory.size() ; index++) {
            clone.push(this.mHistory.get(index).getUrl());
        }
        return clone;
    }

    public void pop() {
        // Popping an empty history is a no-op.
        if (getCurrentItem() != null) {
            mHistory.remove(mHistory.size() - 1);
        }
    }

    /**
     * History entry that holds only a URL, which it returns as both the URL and the original URL.
     * The title is empty and there is no favicon.
     */
    public static class DocHistoryItem extends WebHistoryItem {

        private String url;

        public DocHistoryItem(String url) {
            this.url = url;
        }

        /**
         * The platform's (obsolete) item id: a copy of an item has the same one.
         */
        @Override
        public int getId() {
            // A null URL gives id 0, and equal URLs give equal ids.
            return this.url == null ? 0 : this.url.hashCode();
        }

        @Override
        public String getUrl() {
            return this.url;
        }

        @Override
        public String getOriginalUrl() {
            return this.url;
        }

        @Override
        protected WebHistoryItem clone() {
            return new DocHistoryItem(this.url);
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        @Nullable
        public Bitmap getFavicon() {
            return null;
        }
    }
}
