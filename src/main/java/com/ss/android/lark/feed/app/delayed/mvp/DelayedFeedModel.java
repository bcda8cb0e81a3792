/*
 * Keeps a DelayedFeedCache in step with the inbox: create hands it the inbox's current cards and
 * then every inbox change record, and whatever the cache reports is passed on to the delegate.
 * Changes of mark-later and feed type, and the membership check, go straight to the data manager
 * or the chat service and answer through the caller's callback. create must run before use, and
 * destroy removes both listeners.
 */
package com.ss.android.lark.feed.app.delayed.mvp;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.app.delayed.DelayedFeedCache;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.FeedDataManager;
import com.ss.android.lark.feed.app.model.cache.ICache;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * The delayed box's data: the inbox's cards that are marked for later, kept in a DelayedFeedCache
 * that follows every change of the inbox.
 */
public class DelayedFeedModel extends BaseModel implements IDelayedFeedContract.IModel {
    private final FeedDataManager dataManager;
    private final DelayedFeedCache cache = new DelayedFeedCache();
    private IModelDelegate delegate;

    /**
     * Only change records reach the cache; badge updates are ignored here.
     */
    private final ICache.ModificationListener inboxListener = new ICache.ModificationListener() {
        @Override
        public void onRecordUpdated(UpdateRecord record) {
            // Cards of the done list, and inbox cards no longer marked, leave the box.
            cache.updateCards(record.getCards());
        }

        @Override
        public void onBadgeUpdated(Map<Integer, Integer> feedType) {
        }
    };

    /**
     * Forwards the cache's records to the delegate; with no delegate set they are dropped, not
     * queued.
     */
    private final DelayedFeedCache.IDelayedFeedCacheListener cacheListener = new DelayedFeedCache.IDelayedFeedCacheListener() {
        @Override
        public void onRecordUpdated(UpdateRecord record) {
            if (delegate != null) {
                delegate.onRecordUpdated(record);
            }
        }
    };

    public DelayedFeedModel(FeedDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void setDelegate(IModelDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        super.create();
        cache.setListener(cacheListener);
        // The inbox listener is added before the snapshot below is read, so a change arriving in
        // between is not lost.
        dataManager.addCacheListener(inboxListener);
        cache.updateCards(dataManager.getUpdateRecord(FeedCard.FeedType.INBOX).getCards());
    }

    @Override
    public void destroy() {
        // Listeners are removed in the reverse order of create, before the base teardown.
        dataManager.removeCacheListener(inboxListener);
        cache.removeListener(cacheListener);
        super.destroy();
    }

    @Override
    public void setMarkLater(FeedPreview preview, boolean markLater, IGetDataCallback<FeedPreviewInfo> callback) {
        dataManager.setMarkLater(preview, markLater, callback);
    }

    @Override
    public void updateFeedType(UIFeedCard uiCard, FeedCard.FeedType type, IGetDataCallback<List<FeedCard>> callback) {
        dataManager.updateFeedType(uiCard, type, callback);
    }

    /**
     * True when the chat is known and the user is a member of it.
     */
    @Override
    public void queryChatMembership(String chatId, final IGetDataCallback<Boolean> callback) {
        LarkModuleManager.getModule(IChatModule.class).getChatService().loadChatInfo(chatId, new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                // A missing chat, a deleted chat or any role other than member gives false; errors
                // reach the callback unchanged.
                callback.onSuccess(chat != null && !chat.isDeleted() && chat.getRole() == Chat.Role.MEMBER);
            }

            @Override
            public void onError(ErrorResult error) {
                callback.onError(error);
            }
        });
    }
}
