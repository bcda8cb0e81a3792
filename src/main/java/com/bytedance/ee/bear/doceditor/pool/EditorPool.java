/*
 * Holds a fixed-size array of pooled WebViews, each wrapped in an EditorItem with an availability
 * flag. Two items are created up front. Each render-ready report from a pooled view creates one
 * more item until capacity is reached, and then the pool unregisters itself from every item's
 * render callback. Lookups only see the items created so far.
 */
package com.bytedance.ee.bear.doceditor.pool;

import android.content.Context;

import com.bytedance.ee.bear.doceditor.bridgestatus.RenderReadyHandler;
import com.bytedance.ee.bear.doceditor.util.Log;

import java.util.Arrays;

class EditorPool implements RenderReadyHandler.RenderCallback, IPool {

    private int capacity;
    private Context context;
    private EditorItem[] items;
    private int createdCount = 0;

    EditorPool(Context context, int capacity) {
        this.context = context;
        // Capacity is at least 2 because initItems always fills the first two slots; for example,
        // 1 becomes 2 and 4 stays 4.
        this.capacity = Math.max(capacity, 2);
        items = new EditorItem[this.capacity];
        initItems();
    }

    private void initItems() {
        Log.logWarn("DocPool_pools", "monitor: start init pool");
        for (int i = 0; i < 2; i++) {
            WebEditorWebView docEditorWebView = new WebEditorWebView(context);
            docEditorWebView.configureSettings();
            docEditorWebView.addRenderCallback(this);
            items[i] = new EditorItem(docEditorWebView);
            createdCount ++;
        }
        Log.logWarn("DocPool_pools", "monitor: end init pool, pool = " + Arrays.toString(items));
    }

    @Override
    public void onRenderReady() {
        // With capacity 4, the first render-ready moves createdCount from 2 to 3 and the second
        // from 3 to 4, which removes the callbacks. Any later call does nothing.
        if (createdCount < capacity) {
            Log.logWarn("DocPool_pools", "onRenderFinish: create docEditorWebView");
            WebEditorWebView docEditorWebView = new WebEditorWebView(context);
            docEditorWebView.configureSettings();
            docEditorWebView.addRenderCallback(this);
            items[createdCount] = new EditorItem(docEditorWebView);
            createdCount ++;
            if (createdCount == capacity) {
                bindAllItems();
            }
        }
    }

    private void bindAllItems() {
        // Runs only once the array is full, so no slot is null here.
        for (EditorItem item : items) {
            item.webView.removeRenderCallback(this);
        }
    }

    @Override
    public EditorItem getAvailableItem() {
        EditorItem editor = null;
        // Returns the first available item in creation order, or null if there is none.
        for (int i = 0; i < createdCount; i++) {
            if (items[i].available) {
                editor = items[i];
                Log.logDebug("DocPool_pools", "getAvailableEditor: editor = " + editor);
                break;
            }
        }
        return editor;
    }

    class EditorItem {
        WebEditorWebView webView;
        boolean available;

        private EditorItem(WebEditorWebView webView) {
            this.webView = webView;
            available = true;
        }

        @Override
        public String toString() {
            return "[EditorItem: " + hashCode() + "]";
        }
    }
}
