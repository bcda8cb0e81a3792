/*
 * Defines how the merge-forward detail screen's view, model and presenter talk to each other. The
 * presenter implements IView.Delegate to answer user actions and IModel.Delegate to hear from the
 * model while it is created. It drives the view through the IView show methods and pulls data
 * through the IModel load and getter methods; the load methods report back asynchronously through
 * IGetDataCallback.
 */
package com.ss.android.lark.mergeforward;

import android.view.View;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

import java.util.List;

public class IMergeForwardContract {

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void showTitle(String title);

        void showMessages(List<AbsUIItem> messages);

        void showToast(String message);

        void showChatter(Chatter chatter);

        void showFavoriteMessage(FavoriteMessageInfo favoriteMessageInfo);

        /**
         * Receives the id of the favorite that was just deleted, so the screen can react to its
         * removal.
         */
        void showFavoriteRemoved(String resourceId);

        void showPhotoViewer(int position, List<PhotoItem> items, View padding);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate{

            void onFavoriteInfoRequested();

            void onFavoriteDeleteRequested();

            void onImageClicked(View view, MessageInfo messageInfo);

            void onStickerClicked(View view, MessageInfo messageInfo);
        }



    }

    interface IModel extends com.ss.android.mvp.IModel{

        void loadMessageInfos(IGetDataCallback<List<MessageInfo>> callback);

        // Removes the current favorite
        void loadFavoriteMessages(IGetDataCallback<List<FavoriteMessageInfo>> callback);

        String getFavoriteId();

        void loadChatter(IGetDataCallback<Chatter> callback);

        List<PhotoItem> getPhotoItems();

        FavoriteMessageInfo getFavoriteMessage();

        interface Delegate {
            /**
             * MergeForwardModel calls this from its create with the chat id built from the merged
             * content.
             */
            void onSenderIdLoaded(String senderId);
        }

    }

}
