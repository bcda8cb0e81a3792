/*
 * Declares the MVP contract for the paged robot list. The view's Delegate asks whether more can be
 * loaded and triggers loading. The model answers through canLoadMore and loadMore, reports data
 * through IDataReadyCallback and signals the end of a load through its own Delegate. The view
 * shows, appends or empties the list accordingly.
 */
package com.ss.android.lark.myrobot;

import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.List;

public interface IRobotContract {
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        interface Delegate extends IViewDelegate {
            boolean hasMore();

            void onLoadMore();
        }

        /**
         * 展示机器人列表
         */
        void showChatters(List<Chatter> chatters);

        /**
         * 拼接机器人列表
         */
        void appendChatters(List<Chatter> chatters);

        /**
         * 展示空状态view
         */
        void showEmptyState();

        void hideLoading();
    }

    interface IModel extends com.ss.android.mvp.IModel {

        /**
         * 是否能加载更多机器人
         */
        boolean canLoadMore();

        /**
         * 请求更多的机器人
         */
        void loadMore();

        /**
         * 设置数据就绪回调
         */
        void setDataReadyCallback(IDataReadyCallback callback);

        /**
         * 设置Delegate
         */
        void setDelegate(IModel.Delegate delegate);

        /**
         * RobotModel calls this at the end of every loadMore attempt: when it found data, when it
         * found none and when it failed.
         */
        interface Delegate {
            void onLoadComplete();
        }

        interface IDataReadyCallback {
            /**
             * 空数据回调
             */
            void onEmpty();

            /**
             * 数据成功加载回调
             */
            void onDataReady(List<Chatter> chatters);

            /**
             * 更多数据已就绪回调
             */
            void onMoreDataReady(List<Chatter> chatters);
        }
    }
}
