/*
 * Fetches the messages around a given position as a Callable that runs only when called. The
 * fetcher result is sent to the chat module's message infos. It is then passed through
 * ChatWindowData.resetData, the same call the first-screen load uses, and the returned UI items go
 * to the callback's onSuccess. A null result becomes onError with a localized message and is
 * logged.
 */
package com.ss.android.lark.chatwindow.model;

import android.support.annotation.NonNull;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.model.fetcher.IMessageFetcher;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.DefaultContextIdCreator;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.UIHelper;

import java.util.List;
import java.util.concurrent.Callable;

public class FetchHistoryMessageAction {

    public FetchHistoryMessageAction(IMessageFetcher messageFetcher, Chat chat, int position, ChatWindowData chatWindowData, IGetDataCallback<List<AbsUIItem>> callback) {
        this.chat = chat;
        this.position = position;
        this.chatWindowData = chatWindowData;
        this.callback = callback;
        this.messageFetcher = messageFetcher;
    }

    public Callable<Object> toCallable() {
        return () -> fetchHistoryMessages();
    }

    private final Chat chat;
    private final int position;
    private final ChatWindowData chatWindowData;
    private final IGetDataCallback<List<AbsUIItem>> callback;
    private final IMessageFetcher messageFetcher;

    @NonNull
    private Object fetchHistoryMessages() throws InterruptedException {
        Object cookie = new Object();
        // One context id is shared by the perf monitor and the fetch call.
        String zipContextId = DefaultContextIdCreator.generate();

        PerfeEnterChatMonitor.startNetLoad(chat.getId(), zipContextId);
        ListData listData = messageFetcher.getMessagesAtPosition(this.chat, position,
                zipContextId);
        // The network-load span is closed before the result is checked, so it ends on failure as
        // well.
        PerfeEnterChatMonitor.endNetLoad();
        if (listData != null) {
            LarkModuleManager.getModule(IChatModule.class).updateMessageInfos(listData.messageInfos);

            // The callback receives exactly the item list that resetData returns.
            List<AbsUIItem> uiItems = chatWindowData.resetData(listData);
            this.callback.onSuccess(uiItems);
        } else {
            ErrorResult errorResult = new ErrorResult(UIHelper.getString(R.string.Lark_Legacy_RecallMessageErr));
            this.callback.onError(errorResult);
            Log.e("拉取指定位置时出错，err: " + errorResult);
        }
        // The cookie carries no data. The result is delivered only through the callback.
        return cookie;
    }

}
