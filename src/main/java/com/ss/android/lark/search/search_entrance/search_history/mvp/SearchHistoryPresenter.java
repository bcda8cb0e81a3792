/*
 * Drives the search-history screen. On create it shows locally stored history first, then always
 * pulls the full history from the network and either replaces the list or shows the empty hint.
 * Model entries are converted into chatter or chat view rows before they reach the view. The
 * delegate it gives the view turns person clicks into opening a p2p chat, group clicks into
 * opening a group chat, and delete clicks into a history delete followed by row removal. The
 * hasLocalHistory flag, set by the local load, decides whether a failed pull shows the empty hint.
 */
package com.ss.android.lark.search.search_entrance.search_history.mvp;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.http.netstate.NetworkUtils;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.service.entity.DeleteSearchEntitieResponse;
import com.ss.android.lark.search.service.entity.SearchHistory;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.statistics.search.SearchHitPoint;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchHistoryPresenter extends BasePresenter {

    /**
     * True when the last successful local load produced at least one row; only the pull's error
     * path reads it.
     */
    private boolean hasLocalHistory;

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return this.createDelegate();
    }

    /**
     * createViewDelegate returns whatever this method builds, so overriding it changes how the
     * view's clicks are handled.
     */
    protected ISearchHistoryContract.IView.Delegate createDelegate() {
        return new ISearchHistoryContract.IView.Delegate() {
            @Override
            public void onChatterClick(String itemId, int position) {
                openP2pChat(itemId, position);
            }

            @Override
            public void onChatClick(String chatId, int position) {
                openGroupChat(chatId, position);
            }

            @Override
            public void onDeleteClick(final SearchHistoryView.SearchHistoryCommonViewData data) {
                SearchHistoryPresenter.this.deleteHistory(data);
            }
        };
    }

    /**
     * Reports the group click, then fetches the chat. On success it shows the box hint, asks the
     * view to open the chat, starts the enter-chat perf monitor tagged SEARCH and removes the
     * chat's feed card. A failed fetch is only logged, so the click then has no visible effect.
     */
    private void openGroupChat(String id, int position) {
        SearchHitPoint.Companion.reportHistoryClick("groups", position);
        ((ISearchHistoryContract.IModel) getModel()).fetchChat(id, new UIGetDataCallback<>(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat result) {
                ((ISearchHistoryContract.IModel) getModel()).addChatToBox(result);
                ((ISearchHistoryContract.IView) getView()).openChat(result.getId());
                PerfeEnterChatMonitor.startMonitor("key_chatwindow", PerfeEnterChatMonitor.PerfLoadChat.SourceType.SEARCH);
                ((ISearchHistoryContract.IModel) getModel()).removeChatFromFeed(result.getId());
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("get chat by id failed: " + errorResult.getErrorMsg());
            }
        }));
    }

    /**
     * Starts two independent requests with the clicked chatter id: one that only labels the click
     * report, and a chat refresh whose resulting chat is removed from the feed and then opened.
     * Neither waits for the other, so the report may arrive after the chat opens. A failed refresh
     * is only logged.
     */
    private void openP2pChat(String id, int position) {
        reportChatterHit(id, position);
        ((ISearchHistoryContract.IModel) getModel()).refreshChat(id, new UIGetDataCallback<>(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat result) {
                ((ISearchHistoryContract.IModel) getModel()).removeChatFromFeed(result.getId());
                ((ISearchHistoryContract.IView) getView()).openChat(result.getId());
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("get p2p chat failed: " + errorResult.getErrorMsg());
            }
        }));
    }

    /**
     * Looks the chatter up only to report the click as "bot" or "contacts" at the given position;
     * on failure nothing is reported. Unlike the other requests here, this callback is not wrapped
     * in UIGetDataCallback.
     */
    private void reportChatterHit(String id, final int position) {
        ((ISearchHistoryContract.IModel) getModel()).fetchChatter(id, new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter result) {
                SearchHitPoint.Companion.reportHistoryClick(result.isBot() ? "bot" : "contacts", position);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("get chatter by id failed: " + errorResult.getErrorMsg());
            }
        });
    }

    /**
     * The clean action is reported before the id check, so a row with an empty id is counted but
     * sends no delete request. On success only that row is removed from the view; on failure a
     * network-error toast is shown and the row stays.
     */
    private void deleteHistory(final SearchHistoryView.SearchHistoryCommonViewData data) {
        SearchHitPoint.Companion.reportCleanHistory();
        if (!TextUtils.isEmpty(data.id)) {
            ((ISearchHistoryContract.IModel) getModel()).deleteSearchHistory(
                    data.id,
                    new UIGetDataCallback<>(new IGetDataCallback<DeleteSearchEntitieResponse>() {
                        @Override
                        public void onSuccess(DeleteSearchEntitieResponse response) {
                            // 更新本地
                            ((ISearchHistoryContract.IView) getView()).removeItem(data);
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            ((ISearchHistoryContract.IView) getView())
                                    .showToast(UIHelper.getString(R.string.Lark_Legacy_NetConnectionError));
                        }
                    })
            );
        }
    }

    public SearchHistoryPresenter(ISearchHistoryContract.IModel model, ISearchHistoryContract.IView view) {
        super(model, view);
    }

    @Override
    public void create() {
        super.create();
        loadSearchHistory();
    }


    /**
     * Runs the local load first and then the network pull, whatever the local outcome, so the
     * pull's result always has the last word.
     */
    public void loadSearchHistory() {
        fetchSearchHistory(new IGetDataCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // 拉取网络最新数据
                pullSearchHistory();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                pullSearchHistory();
            }
        });
    }

    /**
     * 从本地加载历史数据
     * 可能会空，拉取网络数据之后也可能会空，注意UI上的分别处理
     */
    private void fetchSearchHistory(final IGetDataCallback<Void> callback) {
        ((ISearchHistoryContract.IModel) getModel()).fetchSearchHistoryByTime(new UIGetDataCallback<>(new IGetDataCallback<List<SearchHistory>>() {
            @Override
            public void onSuccess(List<SearchHistory> result) {
                List<SearchHistoryView.SearchHistoryCommonViewData> histories = toViewDataList(result);
                hasLocalHistory = !CollectionUtils.isEmpty(histories);
                // When there are no local rows, the empty hint is shown only if the network is
                // down; otherwise the screen waits for the pull to decide. Example: zero local
                // rows with the network available leave the view untouched until pullSearchHistory
                // returns.
                if (!CollectionUtils.isEmpty(histories)) {
                    ((ISearchHistoryContract.IView) getView()).showSearchHistory(histories);
                } else if (!NetworkUtils.isNetworkAvailable(CommonConstants.getAppContext())) {
                    ((ISearchHistoryContract.IView) getView()).showEmptyHint();
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Failure is also reported as success, so a broken local read still leads to the
                // pull; hasLocalHistory keeps its previous value in this case.
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }));
    }

    /**
     * 拉取网络搜索历史
     */
    private void pullSearchHistory() {
        ((ISearchHistoryContract.IModel) getModel()).pullSearchHistory(new UIGetDataCallback<>(new IGetDataCallback<List<SearchHistory>>() {
            @Override
            public void onSuccess(List<SearchHistory> result) {
                // The pulled list replaces whatever the local load showed.
                List<SearchHistoryView.SearchHistoryCommonViewData> histories = toViewDataList(result);
                // result 为空了,并非网络原因，可以认为是没有历史搜索纪录
                if (!CollectionUtils.isEmpty(histories)) {
                    ((ISearchHistoryContract.IView) getView()).showSearchHistory(histories);
                } else {
                    ((ISearchHistoryContract.IView) getView()).showEmptyHint();
                }
            }

            // A failed pull keeps the local rows, or shows the empty hint when there are none.
            @Override
            public void onError(ErrorResult errorResult) {
                if (!hasLocalHistory) {
                    ((ISearchHistoryContract.IView) getView()).showEmptyHint();
                }
            }
        }));
    }

    /**
     * Keeps only non-null entries that have a chatter or a chat, and prefers the chatter when both
     * are set. Example: [chatter entry, null, entry with only a chat, entry with neither] yields
     * two rows, a chatter row then a chat row, in input order.
     */
    private List<SearchHistoryView.SearchHistoryCommonViewData> toViewDataList(List<SearchHistory> histories) {
        List<SearchHistoryView.SearchHistoryCommonViewData> viewDatas = new ArrayList<>();
        for (SearchHistory history : histories) {
            if (history != null && (history.getChatter() != null || history.getChat() != null)) {
                if (history.getChatter() != null) {
                    viewDatas.add(toChatterViewData(history));
                } else {
                    viewDatas.add(toChatViewData(history));
                }
            }
        }
        return viewDatas;
    }

    /**
     * Builds a person row with itemType 1 and the normal viewType 1. The title is the alias
     * display name, and crossTenant comes from the flag the model set while loading.
     */
    private SearchHistoryView.SearchHistoryChatterViewData toChatterViewData(@NotNull SearchHistory history) {
        SearchHistoryView.SearchHistoryChatterViewData chatterViewData = new SearchHistoryView.SearchHistoryChatterViewData();
        Chatter chatter = history.getChatter();
        chatterViewData.itemType = 1;
        chatterViewData.viewType = 1;
        chatterViewData.id = chatter.getId();
        chatterViewData.avatarKey = chatter.getAvatarKey();
        chatterViewData.name = ((ISearchHistoryContract.IModel) getModel()).getChatterAliasName(chatter);
        chatterViewData.isTenantIdZero = ((ISearchHistoryContract.IModel) getModel()).isTenantIdZero();
        chatterViewData.departmentName = history.getDepartmentName();
        chatterViewData.crossTenant = history.isCrossTenant();
        chatterViewData.customer = chatter.isCustomer();
        chatterViewData.workStatus = chatter.getWorkStatus();
        chatterViewData.description = chatter.getDescription();
        return chatterViewData;
    }

    /**
     * Builds a group row with itemType 2 and viewType 1. Unlike person rows, its cross-tenant flag
     * comes straight from the chat rather than from the model's marking.
     */
    private SearchHistoryView.SearchHistoryChatViewData toChatViewData(@NotNull SearchHistory history) {
        SearchHistoryView.SearchHistoryChatViewData chatViewData = new SearchHistoryView.SearchHistoryChatViewData();
        Chat chat = history.getChat();
        chatViewData.itemType = 2;
        chatViewData.viewType = 1;
        chatViewData.id = chat.getId();
        chatViewData.avatarKey = chat.getAvatarKey();
        chatViewData.name = chat.getName();
        chatViewData.isTenantIdZero = ((ISearchHistoryContract.IModel) getModel()).isTenantIdZero();
        chatViewData.userCount = chat.getUserCount();
        chatViewData.isOnCall = chat.isOnCall();
        chatViewData.isDepartment = chat.is_department();
        chatViewData.isTenant = chat.isTenant();
        chatViewData.isCrossTenant = chat.isCrossTenant();
        return chatViewData;
    }

}
