package com.ss.android.lark.search.search_more.mvp.contract;

import com.ss.android.callback.IGetDataCallback;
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
    }

    interface ISearchChatterModel extends IBaseSearchModel {
    }

    interface ISearchChatModel extends IBaseSearchModel {
    }

    interface ISearchMessageModel extends IBaseSearchModel {
    }

    interface ISearchDocsModel extends IBaseSearchModel {
    }

    interface ISearchOnCallModel extends IBaseSearchModel {
    }
}
