/*
 * Holds the favorite list state for the list screen and talks to the favorite and chatter
 * services. Pages are fetched ten at a time. The first request uses a cursor of 0, and later
 * requests continue from the last page's minimum time. Each page is appended to one shared list,
 * and deletions edit that same list in place. On create it also builds a watermark background for
 * the current user on a pool thread and hands it to the delegate.
 */
package com.ss.android.lark.favorite.list;

import android.graphics.drawable.Drawable;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.favorite.service.IFavoriteModule;
import com.ss.android.lark.favorite.service.IFavoriteService;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.WaterMarkUtil;
import com.ss.android.mvp.BaseModel;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FavoriteListModel extends BaseModel implements IFavoriteListContract.IModel {
    IChatterService chatterService;
    IFavoriteService favoriteService;
    private IFavoriteListContract.IModel.Delegate delegate;
    private List<FavoriteMessageInfo> favorites = new ArrayList<>();
    /**
     * Paging cursor: 0 means no page has been fetched yet, and it only advances while the service
     * reports more pages.
     */
    private long nextCursor = 0;
    private boolean hasMore = true;

    public FavoriteListModel() {
        chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        favoriteService = LarkModuleManager.getModule(IFavoriteModule.class).getFavoriteService();
    }

    @Override
    public void create() {
        super.create();
        loadChatterBackground();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setDelegate(IFavoriteListContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isHasMore() {
        return this.hasMore;
    }

    /**
     * Removes every entry whose id equals localId, not only the first. It returns the same list
     * instance the model keeps, so callers see later changes to it. A null localId matches
     * nothing.
     */
    @Override
    public List<FavoriteMessageInfo> removeFavorite(String localId) {
        Iterator<FavoriteMessageInfo> iterator = this.favorites.iterator();
        while (iterator.hasNext()) {
            FavoriteMessageInfo favoriteMessageInfo = iterator.next();
            if (favoriteMessageInfo.getId().equals(localId)) {
                iterator.remove();
            }
        }
        return this.favorites;
    }

    private void loadChatterBackground() {
        CoreThreadPool.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
                // The user's chatter is peeked rather than fetched, and the watermark drawable is
                // generated from it.
                Chatter chatter = chatterService.peekChatter(accountManager.getUserId());
                WaterMarkUtil.generateBgDrawable(CommonConstants.getAppContext(), chatter, R.color.lkui_grey_1, getCallbackManager().wrap(new IGetDataCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        if (delegate != null) {
                            delegate.onBackgroundLoaded(drawable);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // On failure the delegate is still called, with null, so the view's
                        // background is set to null.
                        if (delegate != null) {
                            delegate.onBackgroundLoaded(null);
                        }
                    }
                }));
            }
        });
    }

    @Override
    public void deleteFavorite(final FavoriteMessageInfo favoriteMessageInfo, final IGetDataCallback<List<FavoriteMessageInfo>> callback) {
        IGetDataCallback<List<FavoriteMessageInfo>> cb = new IGetDataCallback<List<FavoriteMessageInfo>>() {
            @Override
            public void onSuccess(List<FavoriteMessageInfo> favoriteMessageInfos) {
                // The list returned by the service is ignored. The item is removed from the local
                // list by id only after the server delete succeeds, and the caller receives that
                // updated local list.
                favorites = removeFavorite(favoriteMessageInfo.getId());
                if (callback != null) {
                    callback.onSuccess(favorites);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        };
        String local_ids = favoriteMessageInfo.getId();
        favoriteService.deleteFavorites(Collections.singletonList(local_ids), cb);
    }

    @Override
    public void fetchFavorites(final IFetchDataCallback<FavoriteMessageInfo> callback) {
        IGetDataCallback<IFavoriteService.FavoriteItem> cb = new IGetDataCallback<IFavoriteService.FavoriteItem>() {
            @Override
            public void onSuccess(IFavoriteService.FavoriteItem favoritesGetInfo) {
                List<FavoriteMessageInfo> items = favoritesGetInfo.getItems();
                hasMore = favoritesGetInfo.isHasMore();
                // Empty is reported only for the very first page when the server also says there
                // is no more, e.g. cursor 0, no items and hasMore false. An empty later page falls
                // through and re-sends the accumulated list.
                if (CollectionUtils.isEmpty(items)
                        && nextCursor == 0
                        && !hasMore) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }
                // Example: the first page returns 10 items with hasMore true and minTime T, so
                // nextCursor becomes T and the next call asks for 10 items from T. Once the
                // service says no more, nextCursor keeps its last value.
                if (hasMore) {
                    nextCursor = favoritesGetInfo.getMinTime();
                }

                // Items are appended, never replaced, so the callback always gets the full list
                // loaded so far.
                favorites.addAll(items);
                if (callback != null) {
                    callback.onSuccess(favorites);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    // Only the message text is passed on. It may be empty, in which case the
                    // presenter substitutes a network error string.
                    callback.onError(errorResult.getErrorMsg());
                }
            }
        };
        favoriteService.getFavorites(this.nextCursor, 10,
                getCallbackManager().wrap(cb));
    }


    /**
     * Three-way result for fetchFavorites: the accumulated list, an error message, or a first load
     * that found nothing.
     */
    interface IFetchDataCallback<T> {
        void onSuccess(List<T> list);

        void onError(String msg);

        void onEmpty();
    }
}
