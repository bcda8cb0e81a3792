/*
 * Serves the search-history screen by forwarding each request to search, chat, chatter, feed and
 * login services, all obtained from the module manager in the constructor. Asynchronous results
 * pass through the base model's callback manager and are then relayed to the caller's callback,
 * which may be null. Both history loads, local and pulled, first flag each chatter entry as
 * cross-tenant against the logged-in account before handing the list on. The remaining methods are
 * synchronous pass-throughs for feed removal, box hints, tenant checks and chatter display names.
 */
package com.ss.android.lark.search.search_entrance.search_history.mvp;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IBoxHint;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.IFeedService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.DeleteSearchEntitieResponse;
import com.ss.android.lark.search.service.entity.SearchHistory;
import com.ss.android.mvp.BaseModel;

import java.util.List;

public class SearchHistoryModel extends BaseModel implements ISearchHistoryContract.IModel {
    /**
     * Maximum number of entries requested from the local history; the network pull takes no size.
     */
    private final int pageSize = 10;
    private ISearchService searchService;
    private IFeedService feedService;
    private IChatService chatService;
    private IChatterService chatterService;
    private IAccountManager accountManager;
    private IChatterNameService chatterNameService;
    private IBoxHint boxHint;

    /**
     * All services are looked up once here, so the modules must already be registered with the
     * module manager when the model is built.
     */
    public SearchHistoryModel() {
        feedService = LarkModuleManager.getModule(IFeedModule.class).getFeedService();
        searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
        chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        boxHint = LarkModuleManager.getModule(IFeedModule.class).getBoxHint();
    }

    /**
     * These lifecycle hooks add nothing beyond the base class.
     */
    @Override
    public void create(){
        super.create();
    }

    @Override
    public void destroy() {
        super.destroy();

    }

    /**
     * 从本地搜索历史纪录
     */
    @Override
    public void fetchSearchHistoryByTime(final IGetDataCallback<List<SearchHistory>> callback) {
        // Reads up to pageSize entries. On success the entries are marked cross-tenant before the
        // caller sees them; on failure the error message is logged and the same error is passed
        // on.
        searchService.getSearchHistory(
                pageSize,
                getCallbackManager().wrapAndAddCallback(new IGetDataCallback<List<SearchHistory>>() {
                    @Override
                    public void onSuccess(List<SearchHistory> result) {
                        markCrossTenant(result);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        Log.e("getSearchHistoryByTimeDesc failed: " + errorResult.getErrorMsg());
                        if (callback != null) {
                            callback.onError(errorResult);
                        }
                    }
                })
        );
    }

    /**
     * Sets crossTenant on each entry that has a chatter: true when the chatter's tenant id differs
     * from the logged-in account's. TextUtils.equals treats two nulls as equal, so a chatter and a
     * login that both lack a tenant id are not cross-tenant. Example: chatter tenant "t1" and
     * login tenant "t2" give true. Chat-only and null entries are left unchanged.
     */
    private void markCrossTenant(List<SearchHistory> histories) {
        LoginInfo info = accountManager.getLoginInfo();
        for (SearchHistory history : histories) {
           if (history != null && history.getChatter() != null) {
                  history.setCrossTenant(!TextUtils.equals(history.getChatter().getTenantId(), info.getTenantId()));
           }
        }
    }

    /**
     * pull网络搜索历史
     */
    @Override
    public void pullSearchHistory(final IGetDataCallback<List<SearchHistory>> callback) {
        // Applies the same marking and relaying as the local fetch, but to the full history from
        // getAllSearchHistory, and logs failures under a different message.
        searchService.getAllSearchHistory(
                getCallbackManager().wrapAndAddCallback(new IGetDataCallback<List<SearchHistory>>() {
                    @Override
                    public void onSuccess(List<SearchHistory> result) {
                        markCrossTenant(result);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        Log.e("pull search history: " + errorResult.getErrorMsg());
                        if (callback != null) {
                            callback.onError(errorResult);
                        }
                    }
                })
        );
    }

    /**
     * Relays the delete result unchanged and, unlike the history loads, does not log failures. The
     * id is the row id chosen by the presenter, which is a chatter id for person rows and a chat
     * id for group rows.
     */
    @Override
    public void deleteSearchHistory(String chatId, IGetDataCallback<DeleteSearchEntitieResponse> callback) {
        searchService.deleteSearchHistory(
                chatId,
                getCallbackManager().wrapAndAddCallback(new IGetDataCallback<DeleteSearchEntitieResponse>() {
                    @Override
                    public void onSuccess(DeleteSearchEntitieResponse response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (callback != null) {
                            callback.onError(errorResult);
                        }
                    }
                })
        );
    }

    /**
     * Plain relay of the chatter lookup; the presenter uses it only to pick the label for the
     * click report.
     */
    @Override
    public void fetchChatter(String chatterId, IGetDataCallback<Chatter> callback) {
        chatterService.fetchChatter(
                chatterId,
                getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chatter>() {
                    @Override
                    public void onSuccess(Chatter chatter) {
                        if (callback != null) {
                            callback.onSuccess(chatter);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (callback != null) {
                            callback.onError(errorResult);
                        }
                    }
                })
        );
    }

    /**
     * Plain relay of the chat lookup used when a group row is opened.
     */
    @Override
    public void fetchChat(String chatId, IGetDataCallback<Chat> callback) {
        chatService.fetchChat(
                chatId,
                getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chat>() {
                    @Override
                    public void onSuccess(Chat chat) {
                        if (callback != null) {
                            callback.onSuccess(chat);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (callback != null) {
                            callback.onError(errorResult);
                        }
                    }
                })
        );
    }

    /**
     * Plain relay used for person rows: the presenter passes the clicked chatter's id and opens
     * the chat id that comes back.
     */
    @Override
    public void refreshChat(String chatId, IGetDataCallback<Chat> callback) {
        chatService.refreshChat(
                chatId,
                getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chat>() {
                    @Override
                    public void onSuccess(Chat chat) {
                        if (callback != null) {
                            callback.onSuccess(chat);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (callback != null) {
                            callback.onError(errorResult);
                        }
                    }
                })
        );
    }

    /**
     * Removes the chat's card of type CHAT from the feed; nothing is reported back to the caller.
     */
    @Override
    public void removeChatFromFeed(String chatId) {
        feedService.removeFeedCard(chatId, FeedCard.Type.CHAT);
    }

    /**
     * Asks the box hint service to show its hint for this chat, tagged with the source string
     * "search".
     */
    @Override
    public void addChatToBox(Chat chat) {
        boxHint.showBoxHint(chat, "search");
    }

    /**
     * Delegates to the account manager; the presenter copies the answer into every row it builds.
     */
    @Override
    public boolean isTenantIdZero() {
        return accountManager.isTenantIdZero();
    }

    /**
     * Resolves the chatter's name under the ALIAS_NAME display rule; the presenter uses it as the
     * row title.
     */
    @Override
    public String getChatterAliasName(Chatter chatter) {
        return chatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NAME);
    }

}
