/*
 * Document variant of the chat-history screen. Tapping an item of type 3 records an open-docs
 * event and opens the item's document URL through the URL navigator. An empty query reloads the
 * full list rather than showing a hint.
 */
package com.ss.android.lark.chatsetting.search.fragment.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryDocItem;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.statistics.chathistory.ChatHistoryHitPoint;

public class ChatHistoryFragmentDocView extends ChatHistoryFragmentBaseView {
    /**
     * Fetched from the module manager when each instance is created, before the constructor body
     * runs.
     */
    IUrlNavigator urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();
    public ChatHistoryFragmentDocView(Context context, ViewDependency dependency) {
        super(context, dependency);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void showItem(ChatHistoryItem item) {
        // Items of any other type are ignored, so the cast below only ever sees doc items.
        if (item.getType() != 3) {
            return;
        }
        reportOpenDoc();
        ChatHistoryDocItem docItem = (ChatHistoryDocItem) item;
        urlNavigator.navigateWithFrom(context, docItem.getDocUrl(), "lark");
    }

    @Override
    public void showEmpty(){
        // Queues the 200 ms overlay, hides the placeholder, empties the list and asks the delegate
        // for a fresh load. A hideLoading within 200 ms cancels the overlay.
        showLoadingDelayed();
        mEmptyMarkIV.setVisibility(View.GONE);
        mEmptyMarkTV.setVisibility(View.GONE);
        adapter.clear();
        delegate.onRefresh(true);

    }

    private void reportOpenDoc() {
        // Analytics flag: "y" when a query is typed, otherwise "n".
        String space = "n";
        if(!TextUtils.isEmpty(mSearchEt.getText().toString())){
            space = "y";
        }
        ChatHistoryHitPoint.Companion.sendActionEvent("docs", space,
                "open_docs");
    }
}
