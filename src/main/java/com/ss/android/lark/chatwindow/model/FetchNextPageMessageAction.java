/*
 * Loads the page after the newest loaded position as a Callable that runs only when called. It
 * reads the highest position from ChatWindowData and asks the fetcher for the page starting one
 * past it. On success it sends the message infos to the chat module and appends them through
 * ChatWindowData.appendMessages, whose returned items go to onSuccess. A null result is reported
 * through onError and logged.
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
import com.ss.android.lark.utils.UIHelper;

import java.util.List;
import java.util.concurrent.Callable;

public class FetchNextPageMessageAction {

    public FetchNextPageMessageAction(IMessageFetcher messageFetcher, Chat chat, ChatWindowData chatWindowData, IGetDataCallback<List<AbsUIItem>> callback) {
        this.chat = chat;
        this.chatWindowData = chatWindowData;
        this.callback = callback;
        this.messageFetcher = messageFetcher;
    }

    public Callable<Object> toCallable() {
        return () -> fetchNextPage();
    }

    private final Chat chat;
    private final ChatWindowData chatWindowData;
    private final IGetDataCallback<List<AbsUIItem>> callback;
    private final IMessageFetcher messageFetcher;

    @NonNull
    private Object fetchNextPage() throws InterruptedException {
        Object cookie = new Object();

        // Despite the variable and log name, this holds getMaxPosition.
        int minPosition = chatWindowData.getMaxPosition();
        Log.i("加载下一页，minPosition: " + minPosition);

        // The request starts just past the highest loaded position. For example, a max of 120 asks
        // for the page from 121.
        ListData listData = messageFetcher.getNextPage(this.chat.getId(), minPosition + 1);
        if (listData != null) {
            LarkModuleManager.getModule(IChatModule.class).updateMessageInfos(listData.messageInfos);

            // The callback receives whatever list appendMessages returns.
            List<AbsUIItem> uiItems = chatWindowData.appendMessages(listData.messageInfos);
            this.callback.onSuccess(uiItems);
        } else {
            ErrorResult errorResult = new ErrorResult(UIHelper.getString(R.string.Lark_Legacy_RecallMessageErr));
            this.callback.onError(errorResult);
            Log.e("拉取下一页数据时出错，err: " + errorResult);
        }

        // The cookie only gives the Callable a value. Success or failure reaches the caller
        // through the callback.
        return cookie;
    }
}
