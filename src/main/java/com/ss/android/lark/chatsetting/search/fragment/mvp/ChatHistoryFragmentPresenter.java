/*
 * Connects one chat-history tab's view and model. The constructor picks a matching pair by tab
 * type and gives each a delegate from this presenter. View events such as refresh, search, text
 * change and doc click become model calls, and each page the model returns is shown and then
 * handed back to the model for caching. Unfiltered pages go through loadChatHistory and
 * model.loadMore, keyword pages through searchChatHistory and model.searchMore. Both depend on the
 * model's offset and search key, so clearItems must run before any request meant to start from the
 * first page. On create, a cached result for this chat and tab is restored before any request is
 * made.
 */
package com.ss.android.lark.chatsetting.search.fragment.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryDocItem;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.chatsetting.search.fragment.cache.ChatHistoryCacheBean;
import com.ss.android.lark.chatsetting.search.fragment.mvp.model.ChatHistoryFragmentBaseModel;
import com.ss.android.lark.chatsetting.search.fragment.mvp.model.ChatHistoryFragmentDocModel;
import com.ss.android.lark.chatsetting.search.fragment.mvp.model.ChatHistoryFragmentFileModel;
import com.ss.android.lark.chatsetting.search.fragment.mvp.model.ChatHistoryFragmentMessageModel;
import com.ss.android.lark.chatsetting.search.fragment.mvp.view.ChatHistoryFragmentBaseView;
import com.ss.android.lark.chatsetting.search.fragment.mvp.view.ChatHistoryFragmentDocView;
import com.ss.android.lark.chatsetting.search.fragment.mvp.view.ChatHistoryFragmentFileView;
import com.ss.android.lark.chatsetting.search.fragment.mvp.view.ChatHistoryFragmentMessageView;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class ChatHistoryFragmentPresenter extends BasePresenter {
    @Override
    protected IView.IViewDelegate getViewDelegate() {
        // Builds a new delegate on every call rather than returning the instance the constructor
        // gave to the view.
        return createViewDelegate();
    }

    protected IChatHistoryFragmentContract.IView.Delegate createViewDelegate() {
        return new IChatHistoryFragmentContract.IView.Delegate() {

            @Override
            public boolean hasMoreItems() {
                // Reads the model's hasMore flag. It is false until a page arrives, is reset by
                // clearItems, and otherwise comes from the last accepted response.
                return ((IChatHistoryFragmentContract.IModel) ChatHistoryFragmentPresenter.this.getModel()).canLoadMore();
            }

            // The chat id comes from the model through a ChatHistoryFragmentBaseModel cast,
            // because getChatId is not part of the contract.
            @Override
            public void onDocClick(ChatHistoryDocItem chatHistoryDocItem) {
                ((IChatHistoryFragmentContract.IView) ChatHistoryFragmentPresenter.this.getView()).showDocPosition(((ChatHistoryFragmentBaseModel) ChatHistoryFragmentPresenter.this.getModel()).getChatId(), chatHistoryDocItem.getPosition());
            }

            @Override
            public void onRefresh(boolean isFullRefresh) {
                // A full refresh resets the model's offset to 0 and clears its key, then loads
                // with append false so the first page replaces the list. A partial refresh keeps
                // the offset and appends. For example, onRefresh(true) requests 0 to 20, and
                // onRefresh(false) after 40 results requests 40 to 60.
                if (isFullRefresh) {
                    ((IChatHistoryFragmentContract.IModel) ChatHistoryFragmentPresenter.this.getModel()).clearItems();
                }
                // The model forwards the page only while its search key is empty. A partial
                // refresh made during an active search therefore gets no callback.
                ChatHistoryFragmentPresenter.this.loadChatHistory(!isFullRefresh);
            }

            @Override
            public void onSearch(String searchKey) {
                ((IChatHistoryFragmentContract.IModel) ChatHistoryFragmentPresenter.this.getModel()).clearItems();
                // clearItems runs first, so the new key starts at offset 0 and its first page
                // replaces the list, because append is false.
                ChatHistoryFragmentPresenter.this.searchChatHistory(searchKey, false);
            }

            @Override
            public void onSearchTextChanged(String text) {
                // Neither branch clears the model, so each request starts at the current offset
                // and its result is appended.
                if (TextUtils.isEmpty(text)) {
                    ChatHistoryFragmentPresenter.this.loadChatHistory(true);
                } else {
                    ChatHistoryFragmentPresenter.this.searchChatHistory(text, true);
                }
            }
        };
    }

    /**
     * Both view and model are built from the same tabType.
     */
    public ChatHistoryFragmentPresenter(Context context, ChatHistoryFragmentBaseView.ViewDependency viewDependency, String chatId, String tabType) {
        // Both factories switch on a String, so a null tabType throws NullPointerException here.
        ChatHistoryFragmentBaseView view = createView(context, viewDependency, tabType);
        ChatHistoryFragmentBaseModel model = createModel(chatId, tabType);
        setView(view);
        setModel(model);
        // The delegates are attached only after setView and setModel, so any delegate call already
        // finds both in place.
        view.setDelegate(createViewDelegate());
        model.setDelegate(getModelDelegate());
    }

    @Override
    public void create() {
        // The base create runs before the cache lookup.
        super.create();
        ChatHistoryCacheBean cache = ((IChatHistoryFragmentContract.IModel) getModel()).getCache();
        // With nothing cached for this chat and tab, the empty state is shown and no page is
        // requested.
        if (cache == null) {
            ((IChatHistoryFragmentContract.IView) getView()).showEmpty();
            return;
        }
        ((IChatHistoryFragmentContract.IModel) getModel()).addItemsWithKey(cache.getSearchKey(), cache.getItems());
        ((IChatHistoryFragmentContract.IView) getView()).showSearchResults(cache.getSearchKey(), cache.getItems());
    }

    /**
     * The model delegate reports pushed files. Only the file model calls it.
     */
    private IChatHistoryFragmentContract.IModel.Delegate getModelDelegate() {
        return new IChatHistoryFragmentContract.IModel.Delegate() {

            @Override
            public void onFileReceived(final FileContent fileContent) {
                // The view update is handed to UICallbackExecutor instead of calling showFile
                // directly from the push callback.
                UICallbackExecutor.post(new Runnable() {

                    @Override
                    public void run() {
                        ((IChatHistoryFragmentContract.IView) ChatHistoryFragmentPresenter.this.getView()).showFile(fileContent);
                    }
                });
            }
        };
    }

    // Unknown tab types fall back to the message view.
    private static ChatHistoryFragmentBaseView createView(Context context, ChatHistoryFragmentBaseView.ViewDependency viewDependency, String tabType) {
        // The string cases must match the tabType values passed in. Any other value gets the
        // message pair, matching createModel.
        switch (tabType) {
            case "message":
                return new ChatHistoryFragmentMessageView(context, viewDependency);
            case "file":
                return new ChatHistoryFragmentFileView(context, viewDependency);
            case "docs":
                return new ChatHistoryFragmentDocView(context, viewDependency);
            default:
                return new ChatHistoryFragmentMessageView(context, viewDependency);
        }
    }

    // Unknown tab types fall back to the message model.
    private static ChatHistoryFragmentBaseModel createModel(String chatId, String tabType) {
        switch (tabType) {
            case "message":
                return new ChatHistoryFragmentMessageModel(chatId, tabType);
            case "file":
                return new ChatHistoryFragmentFileModel(chatId, tabType);
            case "docs":
                return new ChatHistoryFragmentDocModel(chatId, tabType);
            default:
                return new ChatHistoryFragmentMessageModel(chatId, tabType);
        }
    }

    /**
     * Requests the next unfiltered page. UIGetDataCallback delivers the result to the UI side, and
     * append is passed unchanged to showItems and cacheItems.
     */
    private void loadChatHistory(final boolean append) {
        // The callback reaches the presenter only if the model accepts the page, which needs an
        // empty search key when the response arrives.
        UIGetDataCallback uiCallback = new UIGetDataCallback(new IGetDataCallback<List<ChatHistoryItem>>() {

            @Override
            public void onError(ErrorResult errorResult) {
                ((IChatHistoryFragmentContract.IView) ChatHistoryFragmentPresenter.this.getView()).hideLoading();
                ((IChatHistoryFragmentContract.IView) ChatHistoryFragmentPresenter.this.getView()).showLoading(append);
            }

            // cacheItems stores nothing while the model's key is empty, and the key is empty
            // whenever loadMore forwards a page.
            @Override
            public void onSuccess(List<ChatHistoryItem> list) {
                ((IChatHistoryFragmentContract.IView) ChatHistoryFragmentPresenter.this.getView()).hideLoading();
                ((IChatHistoryFragmentContract.IView) ChatHistoryFragmentPresenter.this.getView()).showItems(list, append);
                ((IChatHistoryFragmentContract.IModel) ChatHistoryFragmentPresenter.this.getModel()).cacheItems(list, append);
            }
        });
        ((IChatHistoryFragmentContract.IModel) getModel()).loadMore(uiCallback);
    }

    /**
     * Requests the next page for searchKey, starting at the model's current item count. On success,
     * items are shown before loading is hidden.
     */
    private void searchChatHistory(final String searchKey, final boolean append) {
        // searchMore drops responses whose key differs from the model's current key. An earlier
        // keystroke's reply therefore never reaches showItems or the cache.
        UIGetDataCallback uiCallback = new UIGetDataCallback(new IGetDataCallback<List<ChatHistoryItem>>() {

            @Override
            public void onSuccess(List<ChatHistoryItem> list) {
                ((IChatHistoryFragmentContract.IView) ChatHistoryFragmentPresenter.this.getView()).showItems(list, append);
                ((IChatHistoryFragmentContract.IView) ChatHistoryFragmentPresenter.this.getView()).hideLoading();
                ((IChatHistoryFragmentContract.IModel) ChatHistoryFragmentPresenter.this.getModel()).cacheItems(list, append);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                ((IChatHistoryFragmentContract.IView) ChatHistoryFragmentPresenter.this.getView()).hideLoading();
                ((IChatHistoryFragmentContract.IView) ChatHistoryFragmentPresenter.this.getView()).showLoading(true);
            }
        });
        ((IChatHistoryFragmentContract.IModel) getModel()).searchMore(searchKey, uiCallback);
    }
}
