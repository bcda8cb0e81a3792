/*
 * Binds a favorite whose message is of unknown type. It casts the holder pair the same way the
 * text binder does but fills no content. In mode 1 it attaches long press on the root layout and
 * on the content group, both going to the shared long-click dispatcher with this holder and info.
 */
package com.ss.android.lark.favorite.common.unknown;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.favorite.common.base.DataBinder;
import com.ss.android.lark.favorite.common.base.ItemCommonBinder;
import com.ss.android.lark.favorite.common.base.ItemListCommonHolder;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;

/**
 * 未知消息的数据绑定
 */
public class UnknownMessageBinder implements DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo> {
    private Context context;

    public UnknownMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, final FavoriteMessageInfo info, int mode) {
        // The holder must be an ItemListCommonHolder whose content holder is an
        // UnknownMessageHolder; otherwise these casts throw ClassCastException.
        final ItemListCommonHolder commonHolder = (ItemListCommonHolder) holder;
        UnknownMessageHolder unknownMessageHolder = (UnknownMessageHolder) commonHolder.getContentHolder();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemCommonBinder.dispatchClick(v, commonHolder, info);
            }
        };

        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return ItemCommonBinder.dispatchLongClick(v, commonHolder, info);
            }
        };

        // Only long-press listeners are attached, and only when mode is 1.
        if (mode == 1) {
            commonHolder.mRootLayout.setOnLongClickListener(longClickListener);
            commonHolder.mContentViewGroup.setOnLongClickListener(longClickListener);
        }
    }
}
