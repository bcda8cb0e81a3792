package com.ss.android.lark.chatbase.vote;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

import java.util.Map;

/**
 * The views a vote card is shown in (selection info, options, status, deadline, vote button) and
 * who hears of a vote.
 */
public interface IVoteCardView {

    /** A vote: the card's vote key and the chosen options (text to picture url). */
    interface VoteViewListener {
        void onVote(String voteKey, Map<String, String> extras);
    }

    LinkEmojiTextView getSelectionInfoView();

    RecyclerView getOptionsView();

    TextView getStatusView();

    TextView getDeadlineView();

    TextView getVoteButton();

    VoteViewListener getVoteListener();
}
