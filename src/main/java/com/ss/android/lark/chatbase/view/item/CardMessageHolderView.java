/*
 * Renders a card message as rich text in a RichTextView that is created in code rather than
 * inflated. Binding casts the message content to CardContent and passes its rich text, together
 * with the message id, to the view.
 */
package com.ss.android.lark.chatbase.view.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;
import com.ss.android.lark.widget.richtext.RichTextView;

/**
 * Row content of a text or video-chat card message: the card's rich text.
 */
public class CardMessageHolderView extends MultiTypeItemHolderView<MessageInfo, CardMessageHolderView.ViewHolder> {

    public CardMessageHolderView(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A view built in code has no layout params, so wrap-content RecyclerView params are set
        // here for the list to lay it out.
        RichTextView view = new RichTextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Object item) {
        MessageInfo info = (MessageInfo) item;
        // A missing content still reaches the view: it gets null rich text rather than the call
        // being skipped.
        CardContent content = (CardContent) info.getMessage().getMessageContent();
        ((ViewHolder) holder).cardView.setRichText(content == null ? null : content.getRichText(), info.getMessage().getId());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final RichTextView cardView;

        public ViewHolder(RichTextView itemView) {
            super(itemView);
            cardView = itemView;
        }
    }
}
