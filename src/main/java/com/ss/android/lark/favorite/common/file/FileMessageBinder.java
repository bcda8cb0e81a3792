/*
 * Fills a file favourite's content holder from its source message and wires the row's touches. The
 * adapter's ItemListCommonHolder carries a FileMessageHolder as its content holder; bind casts
 * both, writes the file's name and formatted size, and sends click and long press to
 * ItemCommonBinder with the same holder and favourite. On the detail screen bind sets only the
 * file box's long press, so taps there do nothing.
 */
package com.ss.android.lark.favorite.common.file;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.favorite.common.base.DataBinder;
import com.ss.android.lark.favorite.common.base.FavoriteItemAdapter;
import com.ss.android.lark.favorite.common.base.ItemCommonBinder;
import com.ss.android.lark.favorite.common.base.ItemListCommonHolder;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.storage.file.FileUtils;

/**
 * Binds a file favourite: its name and size; the row's click and long press go to the list.
 */
public class FileMessageBinder implements DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo> {
    private Context context;

    public FileMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, final FavoriteMessageInfo info, int type) {
        // Both casts throw ClassCastException if the adapter pairs this binder with another holder
        // kind, so the content holder must be a FileMessageHolder.
        final ItemListCommonHolder commonHolder = (ItemListCommonHolder) holder;
        FileMessageHolder realHolder = (FileMessageHolder) commonHolder.getContentHolder();
        FileContent content = (FileContent) info.getSourceMessage().getMessageContent();
        // A null content writes empty text into both views, so a reused row does not keep another
        // file's name or size.
        realHolder.mFileName.setText(content == null ? "" : content.getName());
        realHolder.mFileSize.setText(content == null ? "" : FileUtils.formatSize(content.getSize()));

        // The listeners are made on each bind so they capture this row's favourite; a listener
        // kept from an earlier bind would dispatch the old one.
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
        realHolder.mFileLayout.setOnLongClickListener(onLongClickListener);
        // Only in list mode do the whole row and the file box take taps; in detail mode the file
        // box's long press is the only action set here.
        if (type == FavoriteItemAdapter.ShowType.LIST) {
            commonHolder.itemView.setOnClickListener(onClickListener);
            commonHolder.itemView.setOnLongClickListener(onLongClickListener);
            realHolder.mFileLayout.setOnClickListener(onClickListener);
        }
    }
}
