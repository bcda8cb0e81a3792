/*
 * Vote card content holder that hands its ButterKnife-bound views out through the IVoteCardView
 * getters, so callers typed by the interface reach the views without the field names. The
 * constructor binds the title, options list, two count texts and the action button from the view
 * that create inflates into the parent. A listener is stored separately and is returned by
 * getVoteListener after setVoteViewListener has set it.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatbase.vote.IVoteCardView;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

public class VoteCardMessageContentHolder extends RecyclerView.ViewHolder implements IVoteCardView {

    /**
     * Null until setVoteViewListener is called; getVoteListener returns it as is.
     */
    private VoteViewListener voteViewListener;

    @BindView(R.id.title_tv)
    public LinkEmojiTextView mTitleTv;// 标题

    @BindView(R.id.options_rv)
    public RecyclerView mOptionsRv;//选项列表

    @BindView(R.id.number_of_participants_tv)
    public TextView mNumberOfParticipantsTv;// 参与人数

    @BindView(R.id.actual_participant_number_tv)
    public TextView mActualParticipantNumberTv;// 实际参与者人数

    @BindView(R.id.action_btn)
    public TextView mActionBtn;

    public VoteCardMessageContentHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The interface's selection info view is the title text view.
     */
    @Override
    public LinkEmojiTextView getSelectionInfoView(){
        return mTitleTv;
    }

    @Override
    public RecyclerView getOptionsView(){
        return mOptionsRv;
    }

    /**
     * The deadline view handed out is mNumberOfParticipantsTv, and the status view below is
     * mActualParticipantNumberTv, so text written through these getters lands in those two views.
     */
    @Override
    public TextView getDeadlineView(){
        return mNumberOfParticipantsTv;
    }

    @Override
    public TextView getStatusView(){
        return mActualParticipantNumberTv;
    }

    @Override
    public TextView getVoteButton(){
        return mActionBtn;
    }

    @Override
    public VoteViewListener getVoteListener() {
        return this.voteViewListener;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setVoteViewListener(VoteViewListener voteViewListener) {
        this.voteViewListener = voteViewListener;
    }

    public static VoteCardMessageContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.vote_card_content_item, parent, true);
        return new VoteCardMessageContentHolder(view);
    }
}
