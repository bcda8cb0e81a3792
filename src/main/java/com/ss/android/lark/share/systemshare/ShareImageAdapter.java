/*
 * Feeds the share page's image grid. It holds a list of image paths and builds square thumbnail
 * cells sized so three fit across the screen. Every path is loaded through one shared image
 * request creator.
 */
package com.ss.android.lark.share.systemshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.module.R;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部分享的图片展示grid
 */
public class ShareImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> images;
    private IRequestCreator imageRequest;

    private int itemSize;

    public ShareImageAdapter(Context context) {
        this.context = context;
        this.imageRequest = ImageLoader.createRequestCreator(this.context);
        computeItemSize();
    }

    private void computeItemSize() {
        int px45 = UIUtils.dp2px(context, 45.0F);

        // The 45dp is taken off the screen width before dividing into three columns. For example,
        // a 1080px-wide screen at density 3 turns 45dp into 135px, giving a cell of (1080 - 135) /
        // 3 = 315px.
        int width = (DeviceUtils.getScreenWidth(context) - px45) / 3;
        this.itemSize = width;
    }

    public void setImages(List<String> images) {
        // A null or empty list is replaced by a new empty list, so getCount reports zero for it.
        this.images = CollectionUtils.isEmpty(images) ? new ArrayList<>() : images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return getImageUrl(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getImageUrl(int position) {

        // Positions outside the list give null instead of throwing.
        if (position < 0 || position >= images.size()) {
            return null;
        }
        return images.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell reuses the holder stored in its tag; a new cell is inflated without a
        // parent and tagged with a fresh holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_share_content_image_item, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView = (SelectableRoundedImageView) convertView.findViewById(R.id.share_image);

        // Every cell gets itemSize for both width and height, which keeps the thumbnails square.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(itemSize, itemSize);
        holder.imageView.setLayoutParams(params);
        imageRequest.load(images.get(position))
                .placeholderRes(R.drawable.__picker_ic_photo_black_48dp)
                .errorRes(R.drawable.__picker_ic_broken_image_black_48dp)
                .into(holder.imageView);
        return convertView;
    }

    class ViewHolder {
        SelectableRoundedImageView imageView;
    }
}
