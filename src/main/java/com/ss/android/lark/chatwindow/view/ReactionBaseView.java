package com.ss.android.lark.chatwindow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The reactions under a message: what a tap on a reaction (add it, or take back one's own), on a
 * reacting chatter's name, or on "more" of a reaction asks for goes to the listeners set here.
 */
public abstract class ReactionBaseView extends LinearLayout {

    public interface OnReactionItemClickListener {
        void onReactionAdd(String reactionKey);

        void onReactionRemove(String reactionKey);
    }

    public interface OnReactionNameTrigger {
        void onNameTrigger(String chatterId);
    }

    public interface OnReactionMoreTrigger {
        void onMoreTrigger(String messageId, String reactionKey);
    }

    protected OnReactionItemClickListener reactionClickListener;
    protected OnReactionNameTrigger nameTrigger;
    protected OnReactionMoreTrigger moreTrigger;

    public ReactionBaseView(Context context) {
        super(context);
    }

    public ReactionBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactionBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReactionClickListener(OnReactionItemClickListener listener) {
        this.reactionClickListener = listener;
    }

    public void setOnReactionNameTrigger(OnReactionNameTrigger trigger) {
        this.nameTrigger = trigger;
    }

    public void setOnReactionMoreTrigger(OnReactionMoreTrigger trigger) {
        this.moreTrigger = trigger;
    }
}
