/*
 * Defines the contract for a conversation box screen that is split into a view and a model, each
 * with its own delegate. The view reports back presses, chat clicks, retries and preview selection
 * through its delegate. The model reports readiness, record updates and unread changes through its
 * delegate. Data reaches the view as an UpdateRecord, as per-chat previews keyed by chat id, and
 * as an unread map with integer keys and values.
 */
package com.ss.android.lark.feed.app.conversationbox.mvp;

import android.support.annotation.StringRes;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;

import java.util.Map;

public interface IConversationBoxContract {

    interface IView extends com.ss.android.mvp.IView<IView.IDelegate> {
        interface IDelegate extends com.ss.android.mvp.IView.IViewDelegate {

            boolean onBackPressed();

            void onChatClick(ChatFeedPreview preview);

            void onRetry();

            void onPreviewSelected(FeedPreview preview, boolean selected);
        }

        void setTitle(@StringRes int resId);

        void showUpdate(UpdateRecord record);

        void showChatPreview(String chatId, ChatFeedPreview chatFeedPreview);

        void showUnreadCounts(Map<Integer, Integer> record);

        void hideLoading();

        void showLoading();

        void finishRefresh();

        void showError();
    }

    interface IModel extends com.ss.android.mvp.IModel {
        interface IDelegate {

            void onModelReady();

            void onRecordUpdated(UpdateRecord record);

            void onUnreadChanged(Map<Integer, Integer> unreadData);
        }

        /**
         * Answers through the callback rather than a return value, as loadPreviewInfo and
         * loadTitle also do.
         */
        void checkChatState(String chatId, IGetDataCallback<Boolean> callback);

        void loadPreviewInfo(FeedPreview preview, boolean force, IGetDataCallback<FeedPreviewInfo> callback);

        void loadTitle(IGetDataCallback<String> callback);

        boolean hasData();

        void refresh();

        boolean isEnabled();

        /**
         * Model events go to the single delegate set here.
         */
        void setDelegate(IDelegate delegate);
    }
}
