package com.ss.android.lark.feed.app.model;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.IFeed;
import com.ss.android.lark.feed.IShortcutService;
import com.ss.android.lark.feed.Shortcut;
import com.ss.android.lark.feed.app.drawer.FeedDrawerPresenter;
import com.ss.android.lark.feed.app.entity.TenantPreview;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.entity.ShortCutPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.cache.CacheManager;
import com.ss.android.lark.feed.app.model.cache.ICache;
import com.ss.android.lark.feed.app.model.common.LoadState;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;
import com.ss.android.lark.feed.app.model.feedloader.FeedLoader;
import com.ss.android.lark.feed.app.model.feedloader.LoadParams;
import com.ss.android.lark.feed.app.model.feedloader.LocalLoader;
import com.ss.android.lark.feed.app.model.packer.PackerFactory;
import com.ss.android.lark.feed.service.impl.FeedService;
import com.ss.android.lark.feed.service.impl.PushFeedInfo;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushListener;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.thread.CoreThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The feed's data in memory: the cards of the inbox and of the done list with their unread
 * counts. It loads them through one FeedLoader per list, keeps them in the CacheManager, takes in
 * the pushed changes of the inbox and tells its listeners of every change.
 */
public class FeedDataManager implements IFeedDataManager {
    private static final String TAG = "FeedModule_FeedDataManager";

    /**
     * Told of the unread counts of the lists whenever one of them changes.
     */
    public interface FeedDataListener {
        void onDataChanged(Map<Integer, Integer> countList);
    }

    private static volatile FeedDataManager instance;

    private final CacheManager cacheManager = new CacheManager();
    private final PackerFactory packerFactory = new PackerFactory();
    private final Map<FeedCard.FeedType, FeedLoader> loaders = new ConcurrentHashMap<>();
    private final Map<FeedDataListener, Integer> dataListeners = new ConcurrentHashMap<>();
    private final Map<IFeed.OnBadgeChangeListener, Integer> badgeListeners = new ConcurrentHashMap<>();
    private final Map<FeedCard.FeedType, LoadState> loadStates = new ConcurrentHashMap<>();
    private volatile boolean pushRegistered;
    private final TenantDataCache tenantDataCache = new TenantDataCache();

    private final ICache.ModificationListener cacheListener = new ICache.ModificationListener() {
        @Override
        public void onRecordUpdated(UpdateRecord record) {
        }

        @Override
        public void onBadgeUpdated(Map<Integer, Integer> badges) {
            for (FeedDataListener listener : dataListeners.keySet()) {
                listener.onDataChanged(badges);
            }
            Integer inbox = badges.get(FeedCard.FeedType.INBOX.getNumber());
            for (IFeed.OnBadgeChangeListener listener : badgeListeners.keySet()) {
                listener.onBadgeChanged(inbox == null ? 0 : inbox);
            }
        }
    };

    /**
     * The inbox's pushed changes: the changed cards come in (a new message moves its card up), the
     * removed ones leave, and the inbox's unread count is the pushed one.
     */
    private final IPushListener feedPreviewPushListener = new IPushListener() {
        @Override
        public void onPush(JSONObject message) {
            PushFeedInfo info = (PushFeedInfo) message.get("params_feed_preview_update_info");
            if (info != null) {
                onPreviewsPushed(info.getUpdatePreviews(), info.getRemoveIds());
            }
            Object badge = message.get("key_param_feed_badge_count");
            if (badge instanceof Integer) {
                cacheManager.updateBadge(FeedCard.FeedType.INBOX, (Integer) badge);
            }
        }
    };

    /**
     * Cards that changed list: each kept card moves to its new list.
     */
    private final IPushListener feedCardPushListener = new IPushListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onPush(JSONObject message) {
            List<FeedCard> cards = (List<FeedCard>) message.get("params_feed");
            if (cards == null) {
                return;
            }
            for (FeedCard card : cards) {
                cacheManager.updateFeedType(card.getId(), card.getFeedType());
            }
            updateInboxBadge();
        }
    };

    /**
     * The shortcuts as the server keeps them, pushed at each change.
     */
    private final IPushListener shortcutPushListener = new IPushListener() {
        @Override
        public void onPush(JSONObject message) {
            showShortcuts((IShortcutService.ShortcutInfoLoadResult) message.get("params_shortcuts"));
        }
    };

    public static FeedDataManager getInstance() {
        if (instance == null) {
            synchronized (FeedDataManager.class) {
                if (instance == null) {
                    instance = new FeedDataManager();
                }
            }
        }
        return instance;
    }

    private FeedDataManager() {
        cacheManager.addListener(cacheListener);
    }

    private FeedLoader loader(final FeedCard.FeedType type) {
        FeedLoader loader = loaders.get(type);
        if (loader == null) {
            synchronized (loaders) {
                loader = loaders.get(type);
                if (loader == null) {
                    loader = new FeedLoader(type, new LocalLoader(type), null);
                    loader.setListener(new FeedLoader.LoadListener() {
                        @Override
                        public void onFeedTypeChanged(FeedCard.FeedType feedType) {
                            Log.i(TAG, "local load of " + feedType);
                        }

                        @Override
                        public void onLoadStateChanged(LoadState loadState) {
                            loadStates.put(type, loadState);
                        }

                        @Override
                        public void onCardsLoaded(List<UIFeedCard> cards) {
                            cacheManager.updateCards(cards);
                            updateInboxBadge();
                        }

                        @Override
                        public void onRefresh(FeedCard.FeedType feedType) {
                            cacheManager.setSynced(true);
                        }
                    });
                    loaders.put(type, loader);
                }
            }
        }
        return loader;
    }

    private void registerPush() {
        if (pushRegistered) {
            return;
        }
        synchronized (this) {
            if (pushRegistered) {
                return;
            }
            IPushModule pushModule = LarkModuleManager.getModule(IPushModule.class);
            if (pushModule == null || pushModule.getPushService() == null) {
                return;
            }
            pushModule.getPushService().addListener("pushFeedPreview", feedPreviewPushListener);
            pushModule.getPushService().addListener("pushFeedCard", feedCardPushListener);
            pushModule.getPushService().addListener("pushShortcuts", shortcutPushListener);
            pushRegistered = true;
        }
    }

    /**
     * True while the inbox holds no card yet.
     */
    public boolean shouldRefresh() {
        return cacheManager.isTypeEmpty(FeedCard.FeedType.INBOX);
    }

    /**
     * Loads both lists: what the SDK keeps first, then what changed on the server; and the shortcuts.
     */
    @Override
    public void refresh() {
        registerPush();
        LoadParams params = new LoadParams.Builder()
                .withLocalLoad(true)
                .withNetLoad(true)
                .withRefreshNow(true)
                .build();
        loader(FeedCard.FeedType.INBOX).load(params);
        loader(FeedCard.FeedType.DONE).load(params);
        FeedService.getInstance().loadShortcuts(0, Integer.MAX_VALUE, new IGetDataCallback<IShortcutService.ShortcutInfoLoadResult>() {
            @Override
            public void onSuccess(IShortcutService.ShortcutInfoLoadResult result) {
                showShortcuts(result);
            }

            @Override
            public void onError(ErrorResult error) {
                Log.e(TAG, "load shortcuts failed: " + error);
            }
        }, null);
    }

    /**
     * The shortcut bar, first in the inbox (its time above every card's) while the server keeps
     * shortcuts: their chats' cards in the shortcuts' order.
     */
    private void showShortcuts(IShortcutService.ShortcutInfoLoadResult result) {
        ShortCutPreview bar = new ShortCutPreview();
        List<UIFeedCard> cards = packerFactory.pack(result.feedInfos, false);
        for (Shortcut shortcut : result.shortcuts) {
            for (UIFeedCard card : cards) {
                if (card.getId().equals(shortcut.getChannel().getId())) {
                    bar.getShortcuts().add((FeedPreview) card);
                }
            }
        }
        if (bar.getShortcuts().isEmpty()) {
            cacheManager.removeFeeds(Collections.singletonList(ShortCutPreview.ID));
            return;
        }
        bar.setTime(Long.MAX_VALUE);
        cacheManager.updateCards(Collections.<UIFeedCard>singletonList(bar));
    }

    /**
     * Moves a shortcut to the position in the bar; the server keeps the new order and pushes it.
     */
    public void moveShortcut(UIFeedCard card, int position) {
        Channel.Type type = card.getCardType() == FeedCard.Type.DOC ? Channel.Type.DOC : Channel.Type.CHAT;
        FeedService.getInstance().updateShortcut(new Shortcut(new Channel(type, card.getId()), position), null);
    }

    /**
     * Stops the loads and forgets the cards of both lists.
     */
    public void clearCache() {
        synchronized (loaders) {
            for (FeedLoader loader : loaders.values()) {
                loader.stop();
            }
            loaders.clear();
        }
        cacheManager.resetType(FeedCard.FeedType.INBOX);
        cacheManager.resetType(FeedCard.FeedType.DONE);
        cacheManager.updateBadge(FeedCard.FeedType.INBOX, 0);
        cacheManager.updateBadge(FeedCard.FeedType.DONE, 0);
    }

    @Override
    public void clearData() {
        clearCache();
    }

    public Map getBadgeCountMap() {
        return cacheManager.getBadges();
    }

    @Override
    public Map<Integer, Integer> getBadgeCounts() {
        return cacheManager.getBadges();
    }

    public void addBadgeChangeListener(IFeed.OnBadgeChangeListener listener) {
        if (listener != null) {
            badgeListeners.put(listener, 0);
        }
    }

    public void removeBadgeChangeListener(IFeed.OnBadgeChangeListener listener) {
        if (listener != null) {
            badgeListeners.remove(listener);
        }
    }

    @Override
    public void addFeedDataListener(FeedDataListener listener) {
        if (listener != null) {
            dataListeners.put(listener, 0);
        }
    }

    @Override
    public void removeFeedDataListener(FeedDataListener listener) {
        if (listener != null) {
            dataListeners.remove(listener);
        }
    }

    /**
     * Told of the cards of a list each time they change.
     */
    public void addCacheListener(ICache.ModificationListener listener) {
        cacheManager.addListener(listener);
    }

    public void removeCacheListener(ICache.ModificationListener listener) {
        if (listener != null) {
            cacheManager.removeListener(listener);
        }
    }

    /**
     * The cards of the list as they are now, passing the filter, newest first.
     */
    public UpdateRecord getUpdateRecord(FeedCard.FeedType type) {
        return cacheManager.getUpdateRecord(type);
    }

    public void setFilterType(FeedCard.FilterType filterType) {
        cacheManager.setFilterType(filterType);
    }

    public LoadState getLoadState(FeedCard.FeedType type) {
        return loadStates.get(type);
    }

    /**
     * Moves a card to the other list (inbox or done); the list changes when the SDK has taken it.
     */
    public void updateFeedType(final UIFeedCard card, final FeedCard.FeedType type,
                               final IGetDataCallback<List<FeedCard>> callback) {
        FeedCard feedCard = new FeedCard(card.getId(), card.getCardType());
        feedCard.setFeedType(type);
        feedCard.setUpdateTime(System.currentTimeMillis() / 1000);
        FeedService.getInstance().updateFeedCards(Collections.singletonList(feedCard), type,
                new UIGetDataCallback<>(new IGetDataCallback<List<FeedCard>>() {
                    @Override
                    public void onSuccess(List<FeedCard> cards) {
                        // The card goes into the list of its new type, even when a push has
                        // already taken it out of its old list.
                        card.setFeedType(type);
                        cacheManager.updateCards(Collections.<UIFeedCard>singletonList(card));
                        updateInboxBadge();
                        if (callback != null) {
                            callback.onSuccess(cards);
                        }
                    }

                    @Override
                    public void onError(ErrorResult error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                }));
    }

    /**
     * Marks a card for later or clears the mark, and keeps the card as the SDK answers it.
     */
    public void setMarkLater(FeedPreview preview, boolean markLater, final IGetDataCallback<FeedPreviewInfo> callback) {
        FeedService.getInstance().markLater(preview.getId(), preview.getCardType(), markLater,
                new IGetDataCallback<FeedPreviewInfo>() {
                    @Override
                    public void onSuccess(FeedPreviewInfo info) {
                        if (info != null) {
                            cacheManager.updateCards(packerFactory.pack(Collections.singletonList(info), false));
                        }
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onError(ErrorResult error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    /**
     * Told on the main thread of the user's accounts (tenants) each time they are loaded.
     */
    public void addTenantListener(TenantDataCache.DataChangedListener listener) {
        tenantDataCache.addListener(listener);
    }

    public void removeTenantListener(TenantDataCache.DataChangedListener listener) {
        if (listener != null) {
            tenantDataCache.removeListener(listener);
        }
    }

    /**
     * Loads the user's accounts from the SDK (off the main thread) into the tenant listeners.
     */
    public void loadTenants() {
        CoreThreadPool.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                new TenantLoader().loadTenants(null, new TenantLoader.TenantLoadCallback() {
                    @Override
                    public void onLoaded(List<TenantPreview> tenantList) {
                        tenantDataCache.replaceTenants(tenantList);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        Log.e(TAG, "load tenants failed: " + errorResult);
                    }
                });
            }
        });
    }

    /**
     * A new identity (customerId, the user id of the account just made) is taken up: the accounts are
     * loaded again, and the listener gets that account's id and entry on the main thread (null and
     * null when it is not among them or the load fails).
     */
    public void activeIdentify(final String customerId, final FeedDrawerPresenter.IActiveIdentifyListener listener) {
        CoreThreadPool.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                new TenantLoader().loadTenants(null, new TenantLoader.TenantLoadCallback() {
                    @Override
                    public void onLoaded(List<TenantPreview> tenantList) {
                        tenantDataCache.replaceTenants(tenantList);
                        TenantPreview found = null;
                        for (TenantPreview preview : tenantList) {
                            if (preview.getUserId() != null && preview.getUserId().equals(customerId)) {
                                found = preview;
                            }
                        }
                        tell(found);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        Log.e(TAG, "active identify failed: " + errorResult);
                        tell(null);
                    }

                    private void tell(final TenantPreview preview) {
                        CoreThreadPool.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onIdentified(preview == null ? null : customerId, preview);
                            }
                        });
                    }
                });
            }
        });
    }

    void onPreviewsPushed(List<FeedPreviewInfo> updated, List<String> removedIds) {
        // The push is the inbox's: a removed card leaves the inbox, not the done list.
        if (removedIds != null && !removedIds.isEmpty()) {
            List<String> inboxRemoved = new ArrayList<>();
            for (UIFeedCard card : cacheManager.getUpdateRecord(FeedCard.FeedType.INBOX).getCards()) {
                if (removedIds.contains(card.getId())) {
                    inboxRemoved.add(card.getId());
                }
            }
            cacheManager.removeFeeds(inboxRemoved);
        }
        if (updated != null && !updated.isEmpty()) {
            List<String> deleted = new ArrayList<>();
            for (FeedPreviewInfo info : updated) {
                if (info.isDeleted()) {
                    deleted.add(info.getId());
                }
            }
            cacheManager.removeFeeds(deleted);
            cacheManager.updateCards(packerFactory.pack(updated, false));
        }
    }

    /**
     * The inbox's unread count: the unread messages of the shown cards whose chats remind.
     */
    private void updateInboxBadge() {
        int count = 0;
        for (UIFeedCard card : cacheManager.getUpdateRecord(FeedCard.FeedType.INBOX).getCards()) {
            if (card instanceof FeedPreview && ((FeedPreview) card).isRemind()) {
                count += (int) card.getBadgeCount();
            }
        }
        cacheManager.updateBadge(FeedCard.FeedType.INBOX, count);
    }
}
