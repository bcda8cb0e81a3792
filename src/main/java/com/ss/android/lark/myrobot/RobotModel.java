/*
 * Loads the bot list for the robot screen in pages. Setting the data-ready callback starts the
 * first load: local chatters when offline, the server otherwise. Later pages come from loadMore,
 * which asks the server starting at offset. The offset and hasMore fields are shared by the first
 * server load and by paging. Every service callback is wrapped by callbackManager, so destroy can
 * cancel pending ones. setDelegate must be called before loadMore, since every path through
 * loadMore notifies the delegate.
 */
package com.ss.android.lark.myrobot;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.CollectionUtils;

import java.util.List;

public class RobotModel implements IRobotContract.IModel {

    /**
     * Holds every wrapped service callback so that destroy() can cancel them together.
     */
    protected CallbackManager callbackManager = new CallbackManager();
    private IChatterService chatterService;

    private Delegate delegate;
    private IDataReadyCallback dataReadyCallback;

    private int offset = 0;
    private int pageSize = 20;
    private boolean offline = false;
    /**
     * Starts true, so a loadMore is allowed before any page has arrived.
     */
    private boolean hasMore = true;

    public RobotModel(boolean offline) {
        this.chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        this.offline = offline;
    }

    @Override
    public boolean canLoadMore() {
        // Offline mode never pages, because the local load does not advance offset or hasMore.
        return hasMore && !offline;
    }

    @Override
    public void loadMore() {
        if (!hasMore) {
            // The request is skipped, but the delegate still hears that loading is complete, so
            // the caller's load cycle still ends.
            delegate.onLoadComplete();
            return;
        }
        chatterService.fetchBots(callbackManager.wrap(new IGetDataCallback<IChatterService.BotsResponse>() {
            @Override
            public void onSuccess(IChatterService.BotsResponse response) {
                if (dataReadyCallback == null) {
                    // Without a data callback the page is dropped, and offset and hasMore stay
                    // unchanged.
                    delegate.onLoadComplete();
                    return;
                }
                // An empty page leaves offset as it was.
                if (CollectionUtils.isNotEmpty(response.chatters)) {
                    dataReadyCallback.onMoreDataReady(response.chatters);
                    // Example: with offset 20 and a page of 15 bots, offset becomes 35, which is
                    // where the next request starts.
                    updateFromResponse(response);
                } else {
                    // Only hasMore is taken from an empty page, so a false value here stops
                    // further paging.
                    hasMore = response.hasMore;
                }
                delegate.onLoadComplete();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // A failed page changes neither offset nor hasMore, so the next loadMore retries
                // the same offset.
                delegate.onLoadComplete();
            }
        }), offset);
    }

    private void updateFromResponse(IChatterService.BotsResponse response) {
        hasMore = response.hasMore;
        // offset counts the bots received so far from the server, starting at 0.
        offset += response.chatters.size();
    }

    private void loadChattersFromServer() {
        // The first server page is fetched with fetchBotList, which takes no offset. Its size and
        // hasMore then seed the paging state for loadMore.
        chatterService.fetchBotList(callbackManager.wrap(new IGetDataCallback<IChatterService.BotsResponse>() {
            @Override
            public void onSuccess(IChatterService.BotsResponse response) {
                if (dataReadyCallback == null) {
                    return;
                }
                if (CollectionUtils.isNotEmpty(response.chatters)) {
                    dataReadyCallback.onDataReady(response.chatters);
                    updateFromResponse(response);
                } else {
                    dataReadyCallback.onEmpty();
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (dataReadyCallback == null) {
                    return;
                }
                // A server error is shown as the empty state rather than as an error.
                dataReadyCallback.onEmpty();
            }
        }));
    }

    private void loadLocalChatters() {
        // Local chatters are delivered without touching offset or hasMore.
        chatterService.fetchChatters(callbackManager.wrap(new IGetDataCallback<List<Chatter>>() {

            @Override
            public void onSuccess(List<Chatter> data) {
                if (dataReadyCallback == null) {
                    return;
                }
                if (CollectionUtils.isNotEmpty(data)) {
                    dataReadyCallback.onDataReady(data);
                } else {
                    dataReadyCallback.onEmpty();
                }
            }

            @Override
            public void onError(ErrorResult error) {
                if (dataReadyCallback == null) {
                    return;
                }
                dataReadyCallback.onEmpty();
            }
        }));
    }

    @Override
    public void setDataReadyCallback(IDataReadyCallback callback) {
        // The callback is stored before loading starts so the result has a receiver. Each call
        // starts another load.
        this.dataReadyCallback = callback;
        if (offline) {
            loadLocalChatters();
        } else {
            loadChattersFromServer();
        }
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        // Cancels the pending wrapped callbacks; offset and hasMore are left as they are.
        callbackManager.cancel();
    }

    @Override
    public void create() {

    }
}
