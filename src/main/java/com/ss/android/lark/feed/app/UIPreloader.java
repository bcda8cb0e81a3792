package com.ss.android.lark.feed.app;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Builds the feed page's list before the page is first shown, so that showing it needs no view
 * building; the page takes the list once.
 */
public class UIPreloader {

    private static final UIPreloader instance = new UIPreloader();

    private RecyclerView preloadedList;

    private UIPreloader() {
    }

    public static UIPreloader getInstance() {
        return instance;
    }

    public synchronized void preload(Context context) {
        if (preloadedList == null) {
            preloadedList = createList(context);
        }
    }

    /**
     * The list built ahead, or a new one when none was built for this context.
     */
    public synchronized RecyclerView takeList(Context context) {
        RecyclerView list = preloadedList;
        preloadedList = null;
        if (list == null || list.getContext() != context) {
            list = createList(context);
        }
        return list;
    }

    private static RecyclerView createList(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return list;
    }
}
