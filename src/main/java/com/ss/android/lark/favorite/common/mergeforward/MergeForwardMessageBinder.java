/*
 * Fills a merged-forward favourite's two text lines and wires its touches. bind casts to
 * ItemListCommonHolder and its MergeForwardMessageHolder, has MergeForwardService build a
 * MergeForwardInfo from the message content, and sets the title and summary views from it. Unlike
 * the other binders, it sets click and long press on both the row and the content view whatever
 * showType is, and all of them are dispatched to ItemCommonBinder.
 */
package com.ss.android.lark.favorite.common.mergeforward;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.chat.dto.mergeforward.MergeForwardInfo;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.service.impl.MergeForwardService;
import com.ss.android.lark.favorite.common.base.DataBinder;
import com.ss.android.lark.favorite.common.base.ItemCommonBinder;
import com.ss.android.lark.favorite.common.base.ItemListCommonHolder;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;

/**
 * Binds a merged-forward favourite: the title and the first lines of its messages, as the chat
 * shows them (MergeForwardService builds both: its info's first field is the title, the second
 * the summary). A tap opens it (its items), a long press offers the row's actions.
 */
public class MergeForwardMessageBinder implements DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo> {
    private Context context;

    public MergeForwardMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, final FavoriteMessageInfo info, int type) {
        final ItemListCommonHolder commonHolder = (ItemListCommonHolder) holder;
        MergeForwardMessageHolder realHolder = (MergeForwardMessageHolder) commonHolder.getContentHolder();
        MergeForwardContent content = (MergeForwardContent) info.getSourceMessage().getMessageContent();
        // The info is built again on every bind from this row's content, so a reused row gets only
        // this favourite's lines.
        MergeForwardInfo mergeForwardInfo = MergeForwardService.getInstance().buildMergeForwardInfo(content);
        realHolder.mTitleView.setText(mergeForwardInfo.chatId);
        realHolder.mSummaryView.setText(mergeForwardInfo.messageId);

        // One pair of listeners, made on each bind so it captures this favourite, serves both the
        // row and the content view.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemCommonBinder.dispatchClick(view, commonHolder, info);
            }
        };
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return ItemCommonBinder.dispatchLongClick(view, commonHolder, info);
            }
        };
        commonHolder.itemView.setOnClickListener(onClickListener);
        commonHolder.itemView.setOnLongClickListener(onLongClickListener);
        // The content view gets the same listeners, so touches on it dispatch the same way as
        // touches elsewhere on the row.
        realHolder.mContentView.setOnClickListener(onClickListener);
        realHolder.mContentView.setOnLongClickListener(onLongClickListener);
    }
}
