/*
 * Renders the vote card at the top of a thread. onCreateViewHolder uses VoteCardViewHolder's
 * factory. Each bind takes the card's RichText, parses it with VoteCardRichTextParser, and has the
 * controller draw the parsed result into the holder. One controller, built in the constructor to
 * show options, selection info and the deadline, serves every row. Votes from the view are passed
 * to the reply callback together with the message id.
 */
package com.ss.android.lark.chatbase.view.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.vote.VoteCardRichTextBean;
import com.ss.android.lark.chatbase.view.holder.VoteCardViewHolder;
import com.ss.android.lark.chatbase.vote.IVoteCardView;
import com.ss.android.lark.chatbase.vote.VoteCardRichTextParser;
import com.ss.android.lark.chatbase.vote.VoteCardViewController;
import com.ss.android.lark.chatthread.view.item.ReplyMessageHolderView;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

import java.util.Map;

public class VoteCardHeaderHolderView extends MultiTypeItemHolderView {

    private VoteCardViewController controller;
    private ReplyMessageHolderView.ReplyUICallback callback;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Object item) {
        bindMessage((VoteCardViewHolder) holder, position, (MessageInfo) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public VoteCardHeaderHolderView(Context context,
                                    ReplyMessageHolderView.ReplyUICallback callback) {
        super(context);
        this.callback = callback;

        controller = VoteCardViewController.builder(context)
                .setShowOptions(true)
                .setShowSelectionInfo(true)
                .setShowDeadline(true)
                .setShowDeadline(true)
                .build();
    }

    public VoteCardViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return VoteCardViewHolder.Factory.create(inflater, parent);
    }

    public void bindMessage(@NonNull final VoteCardViewHolder viewHolder, int i, final MessageInfo messageInfo) {
        // A missing info, message, content or rich text ends the bind without changing the holder.
        if(messageInfo == null || messageInfo.getMessage() == null) {
            return;
        }

        // Content of another type throws ClassCastException on this cast.
        CardContent cardContent = (CardContent) messageInfo.getMessage().getMessageContent();
        if (cardContent == null) {
            return;
        }
        final RichText richText = cardContent.getRichText();
        if (richText == null) {
            return;
        }

        // Made per bind so a vote reports the id of the message this row shows; callback is used
        // without a null check, so the constructor needs a non-null one.
        IVoteCardView.VoteViewListener listener = new IVoteCardView.VoteViewListener() {
            @Override
            public void onVote(String voteKey, Map<String, String> extras) {
                callback.onReactionMoreWithExtras(voteKey, messageInfo.getMessage().getId(), extras);
            }
        };
        // Set before parsing, so it is already attached when the controller binds the parsed card.
        viewHolder.setVoteViewListener(listener);
        //解析vote卡片RichText
        VoteCardRichTextParser parser = new VoteCardRichTextParser(richText, new VoteCardRichTextParser.ParserListener() {
            @Override
            public void onVoteCardParsed(VoteCardRichTextBean parsedBean) {
                // The card is drawn from the parser's callback, not after parse returns.
                controller.bindView(viewHolder, parsedBean);
            }

            @Override
            public void onParseComplete() {

            }
        });
        parser.parse();

    }
}
