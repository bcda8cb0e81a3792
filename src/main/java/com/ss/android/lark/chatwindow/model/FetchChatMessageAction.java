/*
 * Loads a chat's first screen in two stages, packaged as a Callable that does nothing until it is
 * called. It reads local messages first, then falls back to the network unless the local data has
 * no more to load. Each successful stage pushes its message infos to the chat module, resets
 * ChatWindowData, and passes the resulting items to the callback. The read listener is told false
 * before the network fetch and true after it. PerfeEnterChatMonitor brackets the local load, the
 * network load and chat entry.
 */
package com.ss.android.lark.chatwindow.model;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.IFetchDataCallback;
import com.ss.android.lark.chatwindow.model.data.NewMessageCountTipData;
import com.ss.android.lark.chatwindow.model.fetcher.IMessageFetcher;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.DefaultContextIdCreator;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.UIHelper;

import java.util.concurrent.Callable;

public class FetchChatMessageAction {

    /**
     * Receives whether read marks may now be added. It is called with false before the network
     * fetch and true once that fetch ends.
     */
    public interface OnSetReadMessageListener {
        void onSetReadMessage(boolean isReadMessage);
    }

    public FetchChatMessageAction(IMessageFetcher messageFetcher, Chat chat, ChatWindowData chatWindowData, OnSetReadMessageListener readListener, IFetchDataCallback callback) {
        this.messageFetcher = messageFetcher;
        this.chat = chat;
        this.chatWindowData = chatWindowData;
        this.readListener = readListener;
        this.callback = callback;
    }

    public Callable<Object> toCallable() {
        return () -> fetchChatMessages();
    }

    private final IMessageFetcher messageFetcher;
    private final Chat chat;
    private final ChatWindowData chatWindowData;
    private final OnSetReadMessageListener readListener;
    private final IFetchDataCallback callback;

    private Object fetchChatMessages() throws InterruptedException {
        // The returned cookie is a fresh Object with no data. It only gives the Callable a value.
        Object cookie = new Object();
        PerfeEnterChatMonitor.startLocalLoad(this.chat.getId());
        ListData listData = messageFetcher.getLatestMessages(chat);
        PerfeEnterChatMonitor.endLocalLoad();
        if (listData != null) {
            Log.i("chatwindow", "loadLocalSuccess: " + listData.messageInfos.size());
            LarkModuleManager.getModule(IChatModule.class).updateMessageInfos(listData.messageInfos);

            // The flag passed is !hasMore. When the local page is complete, the method returns
            // here with no network fetch and no read-state call.
            this.callback.onFetchLocalData(chatWindowData.resetData(listData), !listData.hasMore);
            if (!listData.hasMore) {
                return cookie;
            }
        } else {
            Log.i("chatwindow", "local data error");
        }
        // Reached when local data is missing or has more. Read marks are held off while the
        // network fetch runs.
        notifyReadState(false);

        // The same fresh context id goes to the perf monitor and to the fetcher, so both refer to
        // one request.
        String zipContextId = DefaultContextIdCreator.generate();
        PerfeEnterChatMonitor.startNetLoad(this.chat.getId(), zipContextId);
        listData = messageFetcher.getFirstScreenMessages(chat, zipContextId);
        // A null network result becomes an error callback. The perf end calls and
        // notifyReadState(true) still run afterwards.
        if (listData == null) {
            this.callback.onFetchMessagesError(new ErrorResult(UIHelper.getString(R.string.Lark_Legacy_RecallMessageErr)));
        } else {
            Log.i("chatwindow", "loadNetSuccess: " + listData.messageInfos.size());
            LarkModuleManager.getModule(IChatModule.class).updateMessageInfos(listData.messageInfos);
            // The tip data is built from listData.messages, not from messageInfos.
            NewMessageCountTipData tipData = new NewMessageCountTipData(listData.messages);
            this.callback.onFetchNetData(chatWindowData.resetData(listData), tipData);
        }
        PerfeEnterChatMonitor.endEnterChat();
        PerfeEnterChatMonitor.endNetLoad();

        notifyReadState(true);
        return cookie;
    }

    /**
     * 通知监听者是否可以添加已读标记
     */
    private void notifyReadState(boolean isReadMessage) {
        // The listener is optional. With null, read-state changes are simply not reported.
        if (readListener != null) {
            readListener.onSetReadMessage(isReadMessage);
        }
    }
}
