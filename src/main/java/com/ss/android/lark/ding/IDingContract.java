/*
 * Declares the MVP contract for a ding detail screen: the model supplies a message, its chatters
 * and unconfirmed ids, and the view shows each list against that message and reports retries
 * through its delegate.
 */
package com.ss.android.lark.ding;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;

import java.util.List;

public class IDingContract {
    public interface IModel extends com.ss.android.mvp.IModel {
        Message getMessage();

        List<Chatter> getChatters();

        List<String> getUnconfirmedIds();
    }

    public interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onRetry();
        }

        void showChatters(Message message, List<Chatter> chatters);

        void showUnconfirmedIds(Message message, List<String> unconfirmedIds);
    }
}
