/*
 * Drives the search result screen. On create it reads the search key from the model and starts a
 * local search, plus a remote search when the device is connected, turning each result into
 * SearchResultViewData for the view. The volatile isSearchDone flag links the two searches: a
 * remote success sets it, any local result that arrives afterwards is dropped, and only
 * resetAndSearch clears it. The inner ViewDelegate handles the view's click events. It fetches the
 * clicked chatter or chat from the model, reports click hit points and saves a feedback entry
 * tagged with the current search key.
 */
package com.ss.android.lark.search.search_entrance.search_result.mvp;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIDelayContinualGetDataCallback;
import com.ss.android.callback.UIGetContinualDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.http.netstate.NetworkUtils;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.parser.BaseSearchParser;
import com.ss.android.lark.search.parser.SearchParserFactory;
import com.ss.android.lark.search.search_entrance.search_result.data.MultiSearchResultWrapper;
import com.ss.android.lark.search.service.entity.Feedback;
import com.ss.android.lark.search.service.entity.MultiSearchResult;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.search.service.entity.SearchHistory;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.search.SearchHitPoint;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SearchResultPresenter extends BasePresenter<ISearchResultContract.IModel, ISearchResultContract.IView> {

    /**
     * Shared by every buildViewData call to pick a parser for each scene type.
     */
    private SearchParserFactory parserFactory;
    /**
     * Written only by the remote success callback and read by the local one; search() does not
     * clear it, only resetAndSearch does.
     */
    private volatile boolean isSearchDone;

    public SearchResultPresenter(ISearchResultContract.IModel model, ISearchResultContract.IView view) {
        super(model, view);
        this.parserFactory = new SearchParserFactory();
        this.isSearchDone = false;
    }

    /**
     * Overridable factory for the delegate the view calls; createViewDelegate hands its result to
     * the base presenter.
     */
    protected ISearchResultContract.IView.Delegate createDelegate() {
        return new ViewDelegate();
    }

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return createDelegate();
    }

    @Override
    public void create() {
        // The base create runs first, then the first search uses whatever key the model holds at
        // that moment.
        super.create();
        String searchKey = getModel().getSearchKey();
        search(searchKey);
    }

    public void search(String query) {
        // Runs before either search starts, so the loading view it may show is already there for
        // the search callbacks to hide.
        clearPreviousResult();
        // The local search always runs; when offline the remote one is skipped and the local
        // result is the only one.
        searchWithDelay(query);
        if (isNetworkAvailable()) {
            searchContinually(query);
        }
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(CommonConstants.getAppContext());
    }

    private int getSearchDelay() {
        // 200 while connected, 0 offline; the value is handed to UIDelayContinualGetDataCallback
        // as the delay for the local result.
        return isNetworkAvailable() ? 200 : 0;
    }

    private void searchWithDelay(String query) {
        getModel().searchLocal(query, new UIDelayContinualGetDataCallback<>(new IGetDataCallback<MultiSearchResultWrapper>() {
            @Override
            public void onSuccess(MultiSearchResultWrapper searchResultWrapper) {
                // Once a remote result has been shown, later local results are ignored so they
                // cannot replace it.
                if (isSearchDone) {
                    return;
                }
                // In SearchResultView this hides the loading view, and it is done on success and
                // on error alike.
                getView().hideEmptyHint();
                // The wrapper's source becomes the view data's position, which the view checks to
                // decide whether to time rendering.
                getView().updateViewData(buildViewData(
                        searchResultWrapper.getSearchResult(), searchResultWrapper.getSource()));
            }

            @Override
            public void onError(ErrorResult error) {
                getView().hideEmptyHint();
            }
        }, getSearchDelay()));
    }

    private void searchContinually(String query) {
        getModel().searchRemote(query, new UIGetContinualDataCallback(new IGetDataCallback<MultiSearchResultWrapper>() {
            @Override
            public void onSuccess(MultiSearchResultWrapper searchResultWrapper) {
                // Set before the view update, so any local result arriving later is dropped by the
                // check in searchWithDelay.
                isSearchDone = true;
                getView().hideEmptyHint();
                getView().updateViewData(buildViewData(
                        searchResultWrapper.getSearchResult(), searchResultWrapper.getSource()));
            }

            @Override
            public void onError(ErrorResult error) {
                getView().hideEmptyHint();
            }
        }));
    }

    private void clearPreviousResult() {
        // Only the first search does this: the flag is flipped so later searches skip it, and
        // hideLoading in SearchResultView hides the list and empty views and shows the loading
        // view until a callback hides it.
        if (getModel().isFirstLoad()) {
            getModel().setFirstLoad(false);
            getView().hideLoading();
        }
    }

    public void refresh() {
        // In SearchResultView this only empties the adapter's items.
        getView().showLoading();
    }

    public void resetAndSearch(String newSearch) {
        // Clears the flag so local results of the next search show again; the model decides from
        // newSearch whether to reset its state, and no search is started here.
        isSearchDone = false;
        getModel().resetSearchStateIfEmpty(newSearch);
    }

    @NotNull
    private SearchResultView.SearchResultViewData buildViewData(@NotNull MultiSearchResult multiSearchResult, int source) {
        SearchResultView.SearchResultViewData resultViewData = new SearchResultView.SearchResultViewData();
        // With no results only the query is filled in, and the empty results array makes the view
        // show its no-result hint for that query.
        if (!multiSearchResult.hasResults()) {
            resultViewData.query = multiSearchResult.getSearchKey();
            return resultViewData;
        }

        Map<Integer, SearchResponse> results = multiSearchResult.getResults();
        // Each key is a scene number that keys both totals and results and picks the parser.
        // Example: scenes 1 and 3 where 3 has an empty meta list give totals and results holding
        // only scene 1.
        for (Integer scene : results.keySet()) {
            SearchResponse response = results.get(scene);
            // Scenes with no response or no meta items are left out; if every scene is skipped,
            // results stays empty and the view shows the no-result hint.
            if (response == null || CollectionUtils.isEmpty(response.getMetaList())) {
                continue;
            }
            BaseSearchParser parser = parserFactory.getParser(Scene.Type.forNumber(scene));
            // query and position are the same for every scene, but they are written only when at
            // least one scene is kept.
            resultViewData.query = multiSearchResult.getSearchKey();
            resultViewData.totals.put(scene, response.getTotal());
            resultViewData.position = source;
            resultViewData.results.put(scene, parser.parse(response.getMetaList()));
        }

        return resultViewData;
    }

    /**
     * Receives the view's click callbacks and turns them into model fetches, hit reports, history
     * feedback and view calls.
     */
    class ViewDelegate implements ISearchResultContract.IView.Delegate {

        private ViewDelegate() {
        }

        @Override
        public void onItemClick(String chatterId, final int position) {
            // History is saved before the bot check, so bots and people are both recorded with the
            // clicked position.
            getModel().fetchChatter(chatterId, new UIGetDataCallback<Chatter>(new IGetDataCallback<Chatter>() {
                @Override
                public void onSuccess(Chatter chatter) {
                    saveChatterHistory(chatter, position);
                    // A bot reports single_bot and passes its id to showError, which
                    // SearchResultView forwards to the dependency's onOncallClick.
                    if (!chatter.isBot()) {
                        reportHit("single");
                        getView().showChatter(chatter);
                    } else {
                        reportHit("single_bot");
                        getView().showError(chatter.getId());
                    }
                }

                @Override
                public void onError(ErrorResult error) {
                    Log.e("get chatter by id failed: " + error.getErrorMsg());
                    // The failure reaches the user as a toast through showKeyword.
                    getView().showKeyword(UIHelper.getString(R.string.Lark_Legacy_LaunchErrorProfilePage));
                }
            }));
        }

        @Override
        public void onSuggestionClick(String chatId, final int position) {
            // The hit report, the navigation and the feed mark below run at once; the chat fetch
            // only adds the chat to the box and saves history when it completes.
            reportHit("group");
            getModel().fetchChat(chatId, new UIGetDataCallback<Chat>(new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(Chat chat) {
                    // Box chats are added with the source tag search before the history entry is
                    // saved.
                    if (chat.isInBox())
                        getModel().addChatToBox(chat, "search");
                    saveChatHistory(chat, position);
                }

                @Override
                public void onError(ErrorResult error) {
                    Log.e("get chat by id failed: " + error.getErrorMsg());
                }
            }));
            // The position passed here is -1, while onItemLongClick forwards the real one.
            getView().showSuggestion(chatId, -1);
            markFeedClick(chatId, FeedCard.Type.CHAT);
        }

        @Override
        public void onItemLongClick(String chatId, int position) {
            // The meeting or msg hit is reported when the chat fetch returns, while the feed mark
            // and navigation below run without waiting.
            reportChatType(chatId);
            markFeedClick(chatId, FeedCard.Type.CHAT);
            getView().showSuggestion(chatId, position);
        }

        @Override
        public void onDocClick(String url, final String title, final DocType type) {
            reportHit("doc");
            // The hit is counted before the fetch, so it is reported even if creating the feed
            // fails.
            createDocFeed(url, title, type);
        }

        private void createDocFeed(String url, final String title, final DocType type) {
            // In SearchResultView this shows the loading dialog, which hideContent dismisses on
            // either outcome.
            getView().clearResults();
            getModel().fetchDocFeed(url, title, type, new UIGetDataCallback<Void>(new IGetDataCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    getView().hideContent();
                }

                @Override
                public void onError(ErrorResult error) {
                    getView().hideContent();
                    Log.e("create doc feed failed: " + error.getErrorMsg());
                }
            }));
        }

        @Override
        public void onKeywordChanged(String keyword) {
            // The keyword is forwarded unchanged; SearchResultView hands it to the dependency's
            // onDocClick, and the adapter's oncall click is what calls this method.
            getView().showDocLink(keyword);
        }

        @Override
        public void onSearchSubmit(String oncallName) {
            // A non-empty chat id goes to showEmptyHint, which SearchResultView passes to the
            // dependency's onToast; an empty id or an error shows the failure string as a toast.
            getModel().fetchOnCallInfo(oncallName, new UIGetDataCallback<String>(new IGetDataCallback<String>() {
                @Override
                public void onSuccess(String chatId) {
                    if (!TextUtils.isEmpty(chatId)) {
                        getView().showEmptyHint(chatId);
                    } else {
                        getView().showKeyword(UIHelper.getString(R.string.Lark_Legacy_Oncallsfail));
                    }
                }

                @Override
                public void onError(ErrorResult error) {
                    Log.e("get oncall chat id failed: " + error.getErrorMsg());
                    getView().showKeyword(UIHelper.getString(R.string.Lark_Legacy_Oncallsfail));
                }
            }));
        }

        private void reportChatType(String chatId) {
            // Unlike the other fetches, this callback is not wrapped in a UIGetDataCallback; its
            // callbacks only report a hit or log.
            getModel().fetchChat(chatId, new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(Chat chat) {
                    // A null chat is counted as msg.
                    if (chat != null && chat.isMeeting()) {
                        reportHit("meeting");
                    } else {
                        reportHit("msg");
                    }
                }

                @Override
                public void onError(ErrorResult error) {
                    Log.e("get chat by id failed: " + error.getErrorMsg());
                }
            });
        }

        private void markFeedClick(String chatId, FeedCard.Type type) {
            // Both chat click paths call this with FeedCard.Type.CHAT.
            getModel().updateFeedType(chatId, type);
        }

        /**
         * 点击后保存记录
         */
        private void saveChatHistory(Chat chat, int position) {
            // The model's current search key is stored with the entry; submitFeedback drops the
            // entry when that key is empty.
            String query = getModel().getSearchKey();
            SearchHistory history = new SearchHistory(chat, position, query);
            saveHistory(history);
        }

        /**
         * 点击后保存记录
         */
        private void saveChatterHistory(Chatter chatter, int position) {
            String query = getModel().getSearchKey();
            SearchHistory history = new SearchHistory(chatter, position, query);
            saveHistory(history);
        }

        /**
         * 点击后保存记录
         */
        private void saveHistory(SearchHistory history) {
            int offset = history.getOffset();
            Chatter chatter = history.getChatter();
            Chat session = history.getChat();
            // Nothing is sent when the history holds neither a chatter nor a chat.
            if (chatter == null && session == null) {
                return;
            }

            String id;
            int type;
            // A chatter takes precedence: type 1 with the chatter id, else type 2 with the chat
            // id. Example: a history built from a Chat yields type 2 and chat.getId().
            if (chatter != null) {
                id = chatter.getId();
                type = 1;
            } else {
                id = session.getId();
                type = 2;
            }
            submitFeedback(history.getQueryKey(), offset, type, id);
        }

        /**
         * 点击搜索结果后给后台反馈
         */
        private void submitFeedback(String query, int offset, int type, String id) {
            // A null or empty query sends nothing, so clicks made without a search key leave no
            // history.
            if (TextUtils.isEmpty(query)) {
                return;
            }
            List<Feedback> feedbacks = new ArrayList<>();
            // Each click sends a one-item list holding the offset, type and id.
            feedbacks.add(new Feedback(offset, type, id));
            getModel().saveSearchHistory(query, feedbacks);
        }

        private void reportHit(String tab) {
            // tab is one of the fixed labels used in this class: single, single_bot, group,
            // meeting, msg or doc.
            SearchHitPoint.Companion.reportResultClick(tab);
        }
    }
}
