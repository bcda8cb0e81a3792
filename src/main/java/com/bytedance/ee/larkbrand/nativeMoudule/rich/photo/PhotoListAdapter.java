/*
 * Turns a list of PhotoBean into RecyclerView rows inflated from a layout, each with an image
 * preview and a checkbox. Tapping an image passes that row's bean to the panel's listener.
 * Checkbox taps keep a single selection, tracked by both position and holder, and report the
 * image's drawing-cache bitmap together with the bean's path. Images load through the host image
 * loader with one config, built lazily and sized from the screen width. setPhotos has to run
 * before the RecyclerView asks for the item count, because getItemCount reads photos directly.
 */
package com.bytedance.ee.larkbrand.nativeMoudule.rich.photo;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bytedance.ee.larkbrand.R;
import com.bytedance.ee.larkbrand.nativeMoudule.rich.bean.PhotoBean;
import com.tt.miniapp.chooser.PickerConfig;
import com.tt.miniapp.chooser.utils.ScreenUtils;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.image.ImageConfig;
import com.tt.miniapphost.util.ImageUtil;

import java.io.File;
import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PhotoBean> photos;
    /**
     * -1 means nothing is selected; any other value is the layout position of the single checked
     * row.
     */
    private int selectedPosition = -1;
    /**
     * Holder whose checkbox is checked right now, kept so that choosing another row can uncheck it
     * directly.
     */
    private PhotoItem.PhotoHolder selectedHolder;
    private PhotoPanel panel;
    /**
     * Built on first use by getImageConfig and shared by every later bind.
     */
    private ImageConfig imageConfig;

    public PhotoListAdapter(Context context, PhotoPanel panel) {
        this.context = context;
        this.panel = panel;
    }

    public void setPhotos(List<PhotoBean> photos) {
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PhotoItem.PhotoHolder) holder, position);
    }

    public PhotoItem.PhotoHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lark_brand_item_chat_tool_box_photo, parent, false);
        final PhotoItem.PhotoHolder holder = new PhotoItem.PhotoHolder(view);
        holder.image = (ImageView) view.findViewById(R.id.image_photo_preview);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panel != null && panel.getListener() != null) {
                    // The position is read at tap time, so a recycled holder reports the row it is
                    // showing now, not the row it was created for.
                    int position = holder.getLayoutPosition();
                    panel.getListener().onPhotoClicked(photos.get(position));
                }

            }
        });

        holder.checkBox = (CheckBox) view.findViewById(R.id.v_selected);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether a tap selects or deselects depends on the tracked selected position, not on
                // the checkbox state.
                if (selectedPosition == holder.getLayoutPosition()) {
                    // A second tap on the selected row clears the selection completely.
                    selectedPosition = -1;
                    selectedHolder = null;
                } else {
                    selectedPosition = holder.getLayoutPosition();
                    // Unchecking the old holder first ensures that at most one checkbox is checked
                    // when the new one is set below.
                    if (selectedHolder != null && selectedHolder.checkBox != null) {
                        selectedHolder.checkBox.setChecked(false);
                    }
                    selectedHolder = holder;
                }
                // For example, if row 2 is selected and row 2 is tapped, the position becomes -1
                // and the box unchecks; if row 5 is tapped instead, it becomes 5 and the box
                // checks.
                holder.checkBox.setChecked(selectedPosition != -1);
                if(panel != null && panel.getListener() != null){
                    // The drawing cache is switched on only long enough for getDrawingCache to
                    // return a bitmap of the rendered preview. The listener is called for
                    // deselection as well, with the same bitmap and path.
                    holder.image.setDrawingCacheEnabled(true);
                    panel.getListener().onPhotoSelected(holder.image.getDrawingCache(), holder.bean.path);
                    holder.image.setDrawingCacheEnabled(false);
                }
            }
        });
        return holder;
    }

    public void bindHolder(PhotoItem.PhotoHolder holder, int position) {
        PhotoBean bean = photos.get(position);
        holder.bean = bean;
        if (holder != null) {
            if (holder.image != null) {
                // Recycled rows get their checked state back by comparing with the tracked
                // position, not with whatever the reused checkbox showed last.
                holder.checkBox.setChecked(selectedPosition == holder.getLayoutPosition());
                // media type 3 is a video: show its thumbnail instead of the file itself
                if (bean.mediaType == 3) {
                    // Videos load their cached thumbnail. If no thumbnail file exists, the view is
                    // cleared.
                    String videoPath = ImageUtil.getVideoThumbPath(context, bean.id);
                    if (videoPath != null && new File(videoPath).exists()) {
                        HostDependManager.getInst().loadImage(context, holder.image, Uri.parse("file://" + videoPath), getImageConfig());
                    } else {
                        holder.image.setImageDrawable(null);
                    }
                } else {
                    HostDependManager.getInst().loadImage(context, holder.image, Uri.parse("file://" + bean.path), getImageConfig());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    private ImageConfig getImageConfig() {
        if(imageConfig == null){
            imageConfig = new ImageConfig();
            imageConfig.height = getItemSize();
            imageConfig.width = getItemSize();
            imageConfig.scaleType = "centerCrop";
        }
        return imageConfig;
    }

    private int getItemSize() {
        // Integer pixels: screen width divided by GridSpanCount, minus GridSpanCount. For example,
        // width 1080 with a span of 4 gives 270 - 4 = 266.
        return ScreenUtils.getScreenWidth(context)/ PickerConfig.GridSpanCount - PickerConfig.GridSpanCount;
    }
}
