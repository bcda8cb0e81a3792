/*
 * Default album screen: names the layout to inflate, binds that layout's views into an
 * AlbumViewHolder and supplies the grid adapter. The holder and the adapter are kept in fields.
 * The adapter is made on first request and reused afterwards.
 */
package com.ss.android.lark.mediapicker.album;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.android.lark.mediapicker.MediaPickerConfig;
import com.ss.android.lark.mediapicker.R;
import com.ss.android.lark.mediapicker.album.base.AlbumViewHolder;
import com.ss.android.lark.mediapicker.album.base.BaseAlbumAdapter;
import com.ss.android.lark.mediapicker.album.base.BaseAlbumGridView;

public class DefaultAlbumGridView extends BaseAlbumGridView{

    private AlbumViewHolder albumViewHolder;

    private AlbumGridAdapter gridAdapter;

    @LayoutRes
    @Override
    public int getLayoutId() {
        return R.layout.picker_activity_album;
    }

    @Override
    public void setSelectedCount(int count) {
        super.setSelectedCount(count);
    }

    @Override
    protected AlbumViewHolder findViewHolder(View view) {
        // Each view is looked up by id in the album layout and cast to the type the builder
        // expects; an id missing from the layout passes null to the builder.
        albumViewHolder = new AlbumViewHolder.AlbumViewHolderBuilder()
                .setFolderName((TextView) view.findViewById(R.id.folders))
                .setCancelButton((TextView) view.findViewById(R.id.btn_back))
                .setPreviewButton((TextView) view.findViewById(R.id.btn_media_preview))
                .setConfirmButton((View) view.findViewById(R.id.layout_media_send))
                .setConfirmCount((TextView) view.findViewById(R.id.btn_media_send))
                .setMediaList((RecyclerView) view.findViewById(R.id.recycler_grid))
                .setOriginalCheck((CheckBox) view.findViewById(R.id.cb_original_photo))
                .setBottomBar((View) view.findViewById(R.id.layout_original_photo))
                .build();
        return albumViewHolder;
    }

    @NonNull
    @Override
    public BaseAlbumAdapter createAdapter(Context context, MediaPickerConfig config) {
        // Later calls return the first adapter and ignore the context and config passed in.
        if (gridAdapter == null) {
            gridAdapter = new AlbumGridAdapter(context, config);
        }
        return gridAdapter;
    }
}
