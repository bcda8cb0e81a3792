/*
 * Contract between the mark-later feed's view, presenter and model. It names the view operations
 * the presenter calls and the user events the view raises through its delegate. It also covers the
 * asynchronous model operations and the model delegate that pushes record updates.
 */
package com.ss.android.lark.feed.app.delayed.mvp;

import android.support.annotation.StringRes;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;

import java.util.List;

public interface IDelayedFeedContract {

    interface IView extends com.ss.android.mvp.IView<IView.IDelegate> {

        /**
         * Takes a string resource id.
         */
        void showMessage(@StringRes int resId);

        void update(UpdateRecord record);

        void openChatPreview(String chatId, ChatFeedPreview preview);
        void showEmpty();

        /**
         * User actions the view forwards to the presenter.
         */
        interface IDelegate extends IViewDelegate {

            void onChatClicked(ChatFeedPreview preview);

            void onMarkLater(FeedPreview preview, boolean markLater);

            void onSwipeDone(UIFeedCard uiCard);

        }
    }

    interface IModel extends com.ss.android.mvp.IModel {

        /**
         * The presenter applies the flag to the preview only after this callback reports success.
         */
        void setMarkLater(FeedPreview previews, boolean markLater, IGetDataCallback<FeedPreviewInfo> callback);

        void updateFeedType(UIFeedCard uiCard, FeedCard.FeedType type, IGetDataCallback<List<FeedCard>> callback);

        /**
         * The presenter treats a null or false result as not a member.
         */
        void queryChatMembership(String chatId, IGetDataCallback<Boolean> callback);

        interface IModelDelegate {

            /**
             * Called when the model has a new record; the presenter shows the empty state when it
             * has no cards.
             */
            void onRecordUpdated(UpdateRecord updateRecord);

        }
    }
    
}
