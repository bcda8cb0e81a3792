package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.vote.VoteCardRichTextBean;
import com.ss.android.lark.chatbase.vote.IVoteCardView;
import com.ss.android.lark.chatbase.vote.VoteCardRichTextParser;
import com.ss.android.lark.chatbase.vote.VoteCardViewController;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.VoteCardMessageContentHolder;

import java.util.Map;

/**
 * Binds a vote card in the chat window: its rich text is parsed into the vote's title, options and
 * keywords and shown by the vote card controller (every section shown); a vote goes to the list's
 * vote card listener with the message id.
 */
public class VoteCardMessageContentBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {

    private final VoteCardViewController controller;

    public VoteCardMessageContentBinder(Context context) {
        controller = VoteCardViewController.builder(context).build();
    }

    @Override
    public void bind(final ChatWindowCommonHolder holder, int position, MessageUIItem item) {
        final Message message = item.getMessage();
        CardContent cardContent = (CardContent) message.getMessageContent();
        if (cardContent == null) {
            return;
        }
        RichText richText = cardContent.getRichText();
        if (richText == null) {
            return;
        }
        final VoteCardMessageContentHolder voteHolder = holder.getReplyHolder();
        // Replaced on every bind so a vote reports this row's message.
        voteHolder.setVoteViewListener(new IVoteCardView.VoteViewListener() {
            @Override
            public void onVote(String voteKey, Map<String, String> extras) {
                if (holder.msgListAdapter != null && holder.msgListAdapter.voteCardClickListener != null) {
                    holder.msgListAdapter.voteCardClickListener.onVoteCardClick(message.getId(), voteKey, extras);
                }
            }
        });
        new VoteCardRichTextParser(richText, new VoteCardRichTextParser.ParserListener() {
            @Override
            public void onVoteCardParsed(VoteCardRichTextBean parsedBean) {
                controller.bindView(voteHolder, parsedBean);
            }

            @Override
            public void onParseComplete() {
            }
        }).parse();
    }
}
