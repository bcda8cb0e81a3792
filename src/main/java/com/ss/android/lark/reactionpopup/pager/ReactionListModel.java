/*
 * Turns a ReactionInfo into row view models. setReactionInfo caches its map of reacting chatters,
 * and buildItemViewModels reads that cached map, so setReactionInfo must be called first.
 */
package com.ss.android.lark.reactionpopup.pager;

import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReactionListModel implements IReactionListModel {

    private ReactionInfo reactionInfo;
    /**
     * The loop treats the keys as chatter ids; each value wraps the Chatter shown in one row.
     */
    private Map<String, ChatChatter> reactionChatters;

    public void setReactionInfo(ReactionInfo reactionInfo) {
        this.reactionInfo = reactionInfo;
        reactionChatters = this.reactionInfo.getReactionChatters();
    }

    public List<ReactionListItemViewModel> buildItemViewModels() {
        List<ReactionListItemViewModel> list = new ArrayList<>();
        // An empty map yields an empty list, and a new list is built on every call.
        if (reactionChatters.size() > 0) {
            // Rows come out in the map's iteration order, so the list order depends on the map
            // type ReactionInfo returns.
            for (String chatterId : reactionChatters.keySet()) {
                Chatter chatter = reactionChatters.get(chatterId).getChatter();
                list.add(
                        new ReactionListItemViewModel(
                                chatter,
                                chatter.getDescription(),
                                chatter.getWorkStatus()
                        )
                );
            }
        }
        return list;
    }
}
