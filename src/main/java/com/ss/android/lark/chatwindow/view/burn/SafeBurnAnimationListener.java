package com.ss.android.lark.chatwindow.view.burn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ss.android.lark.chatwindow.view.LarkChatWindowMsgListAdapter;

/**
 * Tells the list that a message burned when its burn animation ends (or is cancelled), once, with
 * the message id taken when the burn started.
 */
public class SafeBurnAnimationListener extends AnimatorListenerAdapter {
    private final LarkChatWindowMsgListAdapter.OnItemBurnedListener listener;
    private final String messageId;
    private boolean reported;

    public SafeBurnAnimationListener(LarkChatWindowMsgListAdapter.OnItemBurnedListener listener, String messageId) {
        this.listener = listener;
        this.messageId = messageId;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        report();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        report();
    }

    private void report() {
        if (reported) {
            return;
        }
        reported = true;
        if (listener != null) {
            listener.onItemBurned(messageId);
        }
    }
}
