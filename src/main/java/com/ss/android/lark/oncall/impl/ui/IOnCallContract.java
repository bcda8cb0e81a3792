/*
 * Defines the MVP contract for the on-call screen. The view shows tags, lists, errors and toasts,
 * and passes user actions to its Delegate. The model loads, searches and pages on-call lists and
 * reports results through its own Delegate. The model also fetches on-call info for a chat and
 * loads tags through callbacks.
 */
package com.ss.android.lark.oncall.impl.ui;

import android.support.annotation.NonNull;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.oncall.impl.entity.OnCall;
import com.ss.android.lark.oncall.impl.entity.OnCallTag;

import java.util.List;

public interface IOnCallContract {
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void showError(String tips);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            boolean onBackPressed();

            void onLoadMore();

            void onRefresh();

            void onItemClick(String oncallId);

            void onSearchTextChanged(String key);

            void onSearchInput(String key);
        }

        /**
         * 显示标签数据
         *
         * @param oncallTags 标签数据
         */
        void showOnCallTags(List<OnCallTag> oncallTags);

        /**
         * 展示oncall列表
         *
         * @param onCalls 值班列表
         * @param size    数量
         * @param canLoad 是否可加载更多
         */
        void showOnCalls(List<OnCall> onCalls, int size, boolean canLoad);

        void showToast(String tips);
    }

    interface IModel extends com.ss.android.mvp.IModel {
        interface Delegate {

            /**
             * size is the count passed along with the list, and fromQuery marks whether the
             * results came from a search rather than the plain listing.
             */
            void onOnCallsLoaded(List<OnCall> onCalls, int size, boolean fromQuery);


            void onLoadFinished();
        }


        void setDelegate(Delegate delegate);

        void loadOnCalls(String key);

        void searchOnCalls(String query);

        void refresh();

        void loadMore();

        /**
         * Tells callers whether calling loadMore can bring in another page.
         */
        boolean hasMore();

        /**
         * @param onCallId 值班id
         * @param chatId   群聊id
         * @param callBack 回调
         */
        void fetchOnCallInfo(String onCallId, String chatId, IGetDataCallback<String> callBack);

        /**
         * 请求标签数据
         */
        void loadOnCallTags(@NonNull IGetDataCallback<List<OnCallTag>> call);
    }
}
