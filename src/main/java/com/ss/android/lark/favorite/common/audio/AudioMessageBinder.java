/*
 * Fills the audio content of a favorites list item from a FavoriteMessageInfo. The holder must be
 * an ItemListCommonHolder whose content holder is an AudioMessageHolder; otherwise the casts fail.
 * viewType decides which of the two audio views is shown and bound. The chosen view is handed to
 * AudioMessageUICardController together with a callback object, through which the controller reads
 * this item's message, its adapter position and the other items in the adapter.
 */
package com.ss.android.lark.favorite.common.audio;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chatbase.view.AudioMessageUICardController;
import com.ss.android.lark.favorite.common.base.DataBinder;
import com.ss.android.lark.favorite.common.base.ItemCommonBinder;
import com.ss.android.lark.favorite.common.base.ItemListCommonHolder;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.widget.audioview.IAudioView;

public class AudioMessageBinder implements DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo> {

    private Context context;

    public AudioMessageBinder(Context context){
        this.context = context;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, final FavoriteMessageInfo info, int viewType) {
        // Both casts throw ClassCastException if the adapter pairs this binder with other holder
        // types.
        final ItemListCommonHolder listHolder = (ItemListCommonHolder) holder;
        AudioMessageHolder audioMessageHolder = (AudioMessageHolder) listHolder.getContentHolder();

        // Both listeners pass the event to ItemCommonBinder with this holder and info, so the
        // shared item behaviour applies.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                ItemCommonBinder.dispatchClick(view, listHolder, info);
            }
        };

        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return ItemCommonBinder.dispatchLongClick(view, listHolder, info);
            }
        };

        IAudioView audioView = null;
        // Only type 1 wires item-level clicks; type 2 leaves the container listeners unchanged,
        // and any other type binds no audio view at all.
        if (viewType == 1) {
            // 音频列表类型
            audioView = audioMessageHolder.mListAudioView;
            audioMessageHolder.mListAudioView.setVisibility(View.VISIBLE);
            audioMessageHolder.mDetailAudioView.setVisibility(View.GONE);

            listHolder.containerView.setOnClickListener(onClickListener);
            listHolder.containerView.setOnLongClickListener(longClickListener);
            listHolder.mContentViewGroup.setOnClickListener(onClickListener);
            listHolder.mContentViewGroup.setOnLongClickListener(longClickListener);
        } else if(viewType == 2) {
            // 音频详情类型
            audioView = audioMessageHolder.mDetailAudioView;
            audioMessageHolder.mListAudioView.setVisibility(View.GONE);
            audioMessageHolder.mDetailAudioView.setVisibility(View.VISIBLE);
        }

        // Stays null for types other than 1 and 2, so those skip the card binding.
        if (audioView != null){
            AudioMessageUICardController.bindAudioCard(audioView, new AudioMessageUICardController.IAudioCardDepency() {
                @Override
                public Message getCurrentMessage() {
                    return info.getSourceMessage();
                }

                @Override
                public boolean onViewLongClick(View view) {
                    // Long presses on the audio card are reported against the whole item view, not
                    // the card.
                    return ItemCommonBinder.dispatchLongClick(holder.itemView, listHolder, info);
                }

                @Override
                public int getStartIndex() {
                    // This is evaluated on each call, so it follows the holder if items move; it
                    // returns RecyclerView.NO_POSITION when the holder is not bound to a position.
                    return holder.getAdapterPosition();
                }

                @Override
                public int getEndIndex() {
                    return listHolder.adapter.getItemCount();
                }

                @Nullable
                @Override
                public Message getMessageAt(int index) {
                    // Throws if the adapter item at index is null; the method does not itself
                    // return null.
                    return listHolder.adapter.getItem(index).getSourceMessage();
                }
            });
        }
    }
}
