/*
 * Loads the page before the oldest loaded position as a Callable that runs only when called. It
 * reads the lowest position from ChatWindowData and asks the fetcher for the page ending one
 * before it. On success it sends the message infos to the chat module and prepends them through
 * ChatWindowData.prependMessages, whose returned items go to onSuccess. A null result is reported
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

public class FetchPrePageMessageAction {

    public FetchPrePageMessageAction(IMessageFetcher messageFetcher, Chat chat, ChatWindowData chatWindowData, IGetDataCallback<List<AbsUIItem>> callback) {
        this.messageFetcher = messageFetcher;
        this.chat = chat;
        this.chatWindowData = chatWindowData;
        this.callback = callback;
    }

    public Callable<Object> toCallable() {
        return () -> fetchPrePage();
    }

    private final IMessageFetcher messageFetcher;
    private final Chat chat;
    private final ChatWindowData chatWindowData;
    private final IGetDataCallback<List<AbsUIItem>> callback;

    @NonNull
    private Object fetchPrePage() throws InterruptedException {
        Object cookie = new Object();

        int minPosition = chatWindowData.getMinPosition();
        Log.i("加载上一页，minPosition: " + minPosition);
        // The request ends one before the lowest loaded position. For example, a min of 50 asks
        // for the page from 49 backwards.
        ListData listData = messageFetcher.getPreviousPage(chat.getId(), minPosition - 1);
        if (listData != null) {
            LarkModuleManager.getModule(IChatModule.class).updateMessageInfos(listData.messageInfos);

            // The callback receives whatever list prependMessages returns.
            List<AbsUIItem> uiItems = chatWindowData.prependMessages(listData.messageInfos);
            this.callback.onSuccess(uiItems);
        } else {
            ErrorResult errorResult = new ErrorResult(UIHelper.getString(R.string.Lark_Legacy_RecallMessageErr));
            this.callback.onError(errorResult);
            Log.e("拉取 上一页数据时出错，err: " + errorResult);
        }
        return cookie;
    }
}
