/*
 * Fills a video favourite's cover and duration and wires its touches, in the same way as the image
 * binder. bind casts to ItemListCommonHolder and its MediaMessageHolder, takes the cover from the
 * MediaContent through ChatImageUtil, loads it or a placeholder, and formats the video's length.
 * Taps on the cover frame go to the adapter's image click listener, which is read at tap time.
 * Long presses, and row taps in list mode, go to ItemCommonBinder.
 */
package com.ss.android.lark.favorite.common.media.image;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatImageUtil;
import com.ss.android.lark.favorite.common.base.DataBinder;
import com.ss.android.lark.favorite.common.base.FavoriteItemAdapter;
import com.ss.android.lark.favorite.common.base.ItemCommonBinder;
import com.ss.android.lark.favorite.common.base.ItemListCommonHolder;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.service.LoadParams;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DateTimeUtils;

/**
 * Binds a video favourite: its cover and length; a tap on the cover goes to the adapter's image
 * listener (the video opens from the preview), the row to the row's click and long press.
 */
public class MediaMessageBinder implements DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo> {
    private Context context;

    public MediaMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, final FavoriteMessageInfo info, int type) {
        final ItemListCommonHolder commonHolder = (ItemListCommonHolder) holder;
        MediaMessageHolder realHolder = (MediaMessageHolder) commonHolder.getContentHolder();
        MediaContent content = (MediaContent) info.getSourceMessage().getMessageContent();
        // A missing content or cover leads to the placeholder branch, so a reused cover view still
        // gets an image on this bind.
        Image cover = content == null ? null : ChatImageUtil.getDisplayImage(content);
        if (cover != null) {
            LarkModuleManager.getModule(IImageModule.class).loadImage(context, realHolder.mCover, cover, new LoadParams()
                    .setPlaceholder(UIHelper.getDrawable(R.drawable.chat_window_image_item_holder))
                    .setErrorDrawable(UIHelper.getDrawable(R.drawable.failed_chat_picture)));
        } else {
            ChatImageUtil.loadImagePlaceholder(context, realHolder.mCover);
        }
        // A null content clears the duration, so a reused row does not show another video's
        // length.
        realHolder.mDuration.setText(content == null ? "" : DateTimeUtils.formatDuration(content.getDuration()));
        realHolder.mContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read on each tap, so one set or cleared on the adapter later
                // takes effect; with none set, the tap is ignored.
                FavoriteItemAdapter.OnImageClickListener listener = commonHolder.adapter.imageClickListener;
                if (listener != null) {
                    listener.onImageClick(view, info);
                }
            }
        });
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return ItemCommonBinder.dispatchLongClick(view, commonHolder, info);
            }
        };
        // The frame's long press is set in both modes, so the detail screen still offers the
        // favourite's actions.
        realHolder.mContentFrame.setOnLongClickListener(onLongClickListener);
        // In detail mode the rest of the row gets no listeners here; only the cover frame
        // responds.
        if (type == FavoriteItemAdapter.ShowType.LIST) {
            commonHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemCommonBinder.dispatchClick(view, commonHolder, info);
                }
            });
            commonHolder.itemView.setOnLongClickListener(onLongClickListener);
        }
    }
}
