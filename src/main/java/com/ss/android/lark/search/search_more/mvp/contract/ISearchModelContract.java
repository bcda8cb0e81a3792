package com.ss.android.lark.search.search_more.mvp.contract;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.search.data.viewdata.BaseSearchViewData;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.Feedback;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.mvp.IModel;

import java.util.List;

/**
 * The data side of the "search more" screen: one model per result type, each paging through the
 * hits of one query.
 */
public interface ISearchModelContract {

    interface IBaseSearchModel extends IModel {
        /**
         * The query of the last search (the opening one until another is made).
         */
        String getQuery();

        /**
         * The query the screen was opened with.
         */
        String getSearchQuery();

        /**
         * The hits the screen was opened with.
         */
        List<BaseSearchViewData> getSearchResults();

        /**
         * How many hits of the current query are loaded.
         */
        int getOffset();

        void setOffset(int offset);

        Scene.Type getSceneType();

        boolean hasMore();

        /**
         * Loads the next page of the query's hits, from the offset on.
         */
        void search(String query, IGetDataCallback<List<BaseSearchInfo>> callback);

        void sendFeedback(String query, List<Feedback> feedbacks);

        void getChatById(String chatId, IGetDataCallback<Chat> callback);

        /** Marks the chat's feed card as the one just opened. */
        void updateFeedCard(String id, FeedCard.Type type);
    }

    interface ISearchChatterModel extends IBaseSearchModel {
        void getChatterById(String chatterId, IGetDataCallback<Chatter> callback);
    }

    interface ISearchChatModel extends IBaseSearchModel {
        /** Tells the user that a chat opened from the results lives in a box. */
        void moveChatOutOfBox(Chat chat, String from);
    }

    interface ISearchMessageModel extends IBaseSearchModel {
    }

    interface ISearchDocsModel extends IBaseSearchModel {
        /** Opens the document and answers the id of its feed card. */
        void createDocFeed(String url, String title, DocType type, IGetDataCallback<String> callback);
    }

    interface ISearchOnCallModel extends IBaseSearchModel {
        /** Answers the chat of a help desk for the signed-in user. */
        void getOnCallChatId(String onCallId, IGetDataCallback<String> callback);
    }
}
