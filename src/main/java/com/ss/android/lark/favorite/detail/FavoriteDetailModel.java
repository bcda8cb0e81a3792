/*
 * Model for the detail screen, holding the single favorite it was built with. On start it builds a
 * watermark background on the background executor from the current user's chatter. It hands the
 * drawable to the delegate, or null on error. loadFavorites asks the favorite service to delete
 * this favorite by id and passes the result or error to the caller's callback. getFavorites
 * returns the service's duplicateInfo list for the same favorite, and destroy drops the delegate
 * so late results go nowhere.
 */
package com.ss.android.lark.favorite.detail;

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

import java.util.Collections;
import java.util.List;

public class FavoriteDetailModel extends BaseModel implements IFavoriteDetailContract.IModel {
    /**
     * Both services are looked up once per model instance at construction.
     */
    IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
    IFavoriteService favoriteService = LarkModuleManager.getModule(IFavoriteModule.class).getFavoriteService();
    /**
     * Set by the presenter right after construction and cleared in destroy; every callback checks
     * it for null before use.
     */
    private IFavoriteDetailContract.IModel.Delegate delegate;
    private FavoriteMessageInfo messageInfo;

    public FavoriteDetailModel(FavoriteMessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    @Override
    public void start() {
        super.start();
        loadBackgroundDrawable();
    }

    @Override
    public void loadFavorites(final IGetDataCallback<List<FavoriteMessageInfo>> callback) {
        // The delete request carries a one-element list holding only this favorite's id, and both
        // outcomes are passed straight to the caller's callback.
        favoriteService.deleteFavorites(Collections.singletonList(messageInfo.getId()), new IGetDataCallback<List<FavoriteMessageInfo>>() {
            @Override
            public void onSuccess(List<FavoriteMessageInfo> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        });
    }

    private void loadBackgroundDrawable() {
        //创建线程获取水印信息
        CoreThreadPool.getInstance().getBackgroundExecutor().submit(new Runnable() {
            @Override
            public void run() {
                IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

                // The watermark is built from the signed-in user's chatter, using the lkui_grey_1
                // color.
                Chatter chatter = chatterService.peekChatter(accountManager.getUserId());
                WaterMarkUtil.generateBgDrawable(CommonConstants.getAppContext(), chatter, R.color.lkui_grey_1,
                        getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Drawable>() {

                            @Override
                            public void onSuccess(Drawable bg) {
                                // After destroy has cleared the delegate, a late success is
                                // dropped here.
                                if (delegate != null)
                                    delegate.onBackgroundLoaded(bg);
                            }

                            @Override
                            public void onError(ErrorResult errorResult) {
                                // On error the delegate is still called, with null in place of a
                                // drawable.
                                if (delegate != null)
                                    delegate.onBackgroundLoaded(null);
                            }
                        })
                );
            }
        });
    }

    @Override
    public List<FavoriteMessageInfo> getFavorites() {
        // Builds the list from the held favorite with the service's duplicateInfo; the presenter
        // shows this list on start.
        return favoriteService.duplicateInfo(messageInfo);
    }

    @Override
    public FavoriteMessageInfo getFavoriteMessage() {
        return messageInfo;
    }

    @Override
    public void destroy() {
        // The delegate is cleared before the base destroy, so background results that arrive
        // afterward reach nobody.
        delegate = null;
        super.destroy();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }
}
