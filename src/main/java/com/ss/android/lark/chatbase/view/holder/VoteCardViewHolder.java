/*
 * Looks up a vote card row's views once and exposes them through IVoteCardView, so vote card code
 * can fill the card without knowing the layout. The constructor does not set the listener that
 * hears of a vote. setVoteViewListener must be called before anything reads getVoteListener, or
 * that call returns null. Factory.create inflates the card layout without attaching it to the
 * parent, since RecyclerView attaches rows itself.
 */
package com.ss.android.lark.chatbase.view.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatbase.vote.IVoteCardView;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

/**
 * The row of a vote card message: its selection info, options, status, deadline and vote button.
 */
public class VoteCardViewHolder extends RecyclerView.ViewHolder implements IVoteCardView {
    private final LinkEmojiTextView selectionInfoView;
    private final RecyclerView optionsView;
    private final TextView statusView;
    private final TextView deadlineView;
    private final TextView voteButton;
    /**
     * The only non-final field. It stays null until setVoteViewListener is called, and a reused
     * holder keeps the last listener that was set.
     */
    private VoteViewListener voteViewListener;

    public VoteCardViewHolder(View itemView) {
        super(itemView);
        selectionInfoView = itemView.findViewById(R.id.vote_selection_info);
        optionsView = itemView.findViewById(R.id.vote_options);
        statusView = itemView.findViewById(R.id.vote_status);
        deadlineView = itemView.findViewById(R.id.vote_deadline);
        voteButton = itemView.findViewById(R.id.vote_button);
    }

    /**
     * Replaces any earlier listener. Passing null makes getVoteListener return null again.
     */
    public void setVoteViewListener(VoteViewListener listener) {
        this.voteViewListener = listener;
    }

    @Override
    public LinkEmojiTextView getSelectionInfoView() {
        return selectionInfoView;
    }

    @Override
    public RecyclerView getOptionsView() {
        return optionsView;
    }

    @Override
    public TextView getStatusView() {
        return statusView;
    }

    @Override
    public TextView getDeadlineView() {
        return deadlineView;
    }

    @Override
    public TextView getVoteButton() {
        return voteButton;
    }

    /**
     * Returns whatever listener was last set, which may be null.
     */
    @Override
    public VoteViewListener getVoteListener() {
        return voteViewListener;
    }

    public static class Factory {
        private Factory() {
        }

        public static VoteCardViewHolder create(LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new VoteCardViewHolder(inflater.inflate(R.layout.vote_card_content_item, parent, false));
        }
    }
}
