package com.ss.android.lark.reactionpopup.pager;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;

/**
 * One row of a reaction's list: the chatter who reacted, with the status line and work status shown
 * next to the name.
 */
public class ReactionListItemViewModel {
    public final Chatter chatter;
    public final ChatterDescription description;
    public final WorkStatus workStatus;

    public ReactionListItemViewModel(Chatter chatter, ChatterDescription description, WorkStatus workStatus) {
        this.chatter = chatter;
        this.description = description;
        this.workStatus = workStatus;
    }
}
