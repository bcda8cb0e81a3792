package com.ss.android.lark.pin.impl;

import android.graphics.drawable.Drawable;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.pin.impl.entity.PinInfo;

import java.util.List;

/**
 * Contract of a chat's pin list: the view shows the pins newest first, a loading row while the
 * next page comes, and asks before unpinning; its delegate loads more and unpins.
 */
public class IChatPinContract {

    interface IView extends com.ss.android.mvp.IView<IView.IDelegate> {
        /** Builds the list (after the views are bound). */
        void initialize();

        /** Shows the pins; pins pinned after lastLoadPinId (a pin time) flash once. */
        void showPins(List<PinInfo> pins, long lastLoadPinId);

        void setListBackground(Drawable backgroundDrawable);

        void setLoadingFooter(boolean showLoading);

        /** Asks the user (chatter) whether to unpin the pin of the message. */
        void confirmPin(String chatId, String messageId, PinInfo pin, Chatter chatter);

        interface IDelegate extends IViewDelegate {
            /** Whether the chat's messages are shown translated. */
            boolean isTranslated();

            void loadMore();

            /** The user chose to unpin the pin (asks first). */
            void onUnpinClick(PinInfo pin);

            /** The user confirmed unpinning the message. */
            void unpin(Message message);
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {
        String getChatId();

        /**
         * Loads the next page of the chat's pins (the first page on the first call); the answer is
         * every pin loaded so far, newest pin first.
         */
        void loadPins(IGetDataCallback<List<PinInfo>> callback);

        boolean hasMore();

        /** Unpins the message; the answer is the pins left. */
        void unpin(Message message, IGetDataCallback<List<PinInfo>> callback);

        /** The pin time (seconds) of the newest pin the user saw when the list last showed, 0 for none. */
        long getLastSeenPinTime();

        /** The signed-in user. */
        Chatter getSelf();

        boolean isTranslated();
    }
}
