package com.ss.android.lark.favorite.common.header;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.common.base.FavoriteItemAdapter;

/**
 * The first row of a favourite's detail: who sent the message (avatar and name), where it came
 * from, and when it was saved.
 */
public class DetailHeaderHolder extends RecyclerView.ViewHolder {
    public FavoriteItemAdapter adapter;
    public ImageView mAvatarIv;
    public TextView mNameTv;
    public TextView mFromTv;
    public TextView mTimeTv;

    public DetailHeaderHolder(View itemView, LayoutInflater inflater, FavoriteItemAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        mAvatarIv = itemView.findViewById(R.id.savebox_header_avatar);
        mNameTv = itemView.findViewById(R.id.savebox_header_name);
        mFromTv = itemView.findViewById(R.id.savebox_header_from);
        mTimeTv = itemView.findViewById(R.id.savebox_header_time);
    }
}
