package com.ss.android.lark.reactionpopup.pager;

import com.ss.android.lark.chat.entity.reaction.ReactionInfo;

import java.util.List;

/**
 * The data of one reaction's page: the reaction with its chatters, turned into the list's rows.
 */
public interface IReactionListModel {
    void setReactionInfo(ReactionInfo reactionInfo);

    List<ReactionListItemViewModel> buildItemViewModels();
}
