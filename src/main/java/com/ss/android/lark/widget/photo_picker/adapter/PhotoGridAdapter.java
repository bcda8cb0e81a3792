/*
 * Shows the photos of the current directory in a grid, with a camera tile at position 0 when
 * showCamera is set and the first directory is selected. Cells are created per view type and
 * rebound as they scroll. Binding maps the adapter position to a photo index and loads a square
 * thumbnail sized to the screen width divided by the span count. It also wires click handlers that
 * either hand a tap to a preview listener or toggle the check mark. Selection changes go through
 * onItemChecked, which lets an OnItemCheckListener refuse the change and then refreshes the whole
 * grid.
 */
package com.ss.android.lark.widget.photo_picker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoDirectory;
import com.ss.android.lark.widget.photo_picker.event.OnItemCheckListener;
import com.ss.android.lark.widget.photo_picker.event.OnPhotoClickEnsureListener;
import com.ss.android.lark.widget.photo_picker.event.OnPhotoClickListener;
import com.ss.android.lark.widget.photo_picker.utils.AndroidLifecycleUtils;
import com.ss.android.lark.widgets.R;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseSelectablePhotoAdapter<PhotoGridAdapter.PhotoViewHolder> {

    /**
     * These are the values getItemViewType returns, and onCreateViewHolder styles cells by them.
     */
    public static final int ITEM_TYPE_CAMERA = 100;
    public static final int ITEM_TYPE_PHOTO = 101;
    public static final int SPAN_COUNT = 3;

    private LayoutInflater inflater;

    private OnItemCheckListener itemCheckListener = null;
    private OnPhotoClickListener photoClickListener = null;
    private OnClickListener cameraClickListener = null;
    private OnPhotoClickEnsureListener ensureListener = null;
    /**
     * This takes effect only while currentIndex is 0; see isShowingCamera.
     */
    private boolean showCamera = true;
    /**
     * When true, a thumbnail tap goes to photoClickListener. When false, the tap acts like a tap
     * on the check mark and then notifies ensureListener.
     */
    private boolean directPreview = true;
    private int spanCount = SPAN_COUNT;
    /**
     * Pixel width of one square cell, used as the size of each thumbnail request.
     */
    private int itemWidth;
    /**
     * When false, photo cells hide their check mark at creation.
     */
    private boolean selectable = true;
    private IRequestCreator requestCreator;

    public interface OnSelectCallback{
        /**
         * Asked only while binding an unselected photo; returning true shows the mask over that
         * cell.
         */
        boolean shouldMask(Photo photo);
    }

    private OnSelectCallback selectCallback;

    public void setSelectCallback(OnSelectCallback callback){
        this.selectCallback = callback;
    }

    public PhotoGridAdapter(Context context, IRequestCreator requestCreator, List<PhotoDirectory> photoDirectories) {
        this.directories = photoDirectories;
        this.requestCreator = requestCreator;
        this.inflater = LayoutInflater.from(context);
        // Starts with three columns; the longer constructor recomputes the width with its own
        // count.
        calculateItemWidth(SPAN_COUNT);
    }

    public PhotoGridAdapter(Context context, IRequestCreator requestCreator, List<PhotoDirectory> photoDirectories, ArrayList<Photo> photos, int gridCount,
                            boolean selectable) {
        this(context, requestCreator, photoDirectories);
        calculateItemWidth(gridCount);
        // Replaces the list made by the base constructor, so the selection starts from the given
        // photos only.
        this.selectedPhotos = new ArrayList<>();

        this.selectable = selectable;
        if (photos != null) {
            // Null entries are removed from the caller's own list in place before copying, so this
            // path never puts null into the selection.
            removeMatching(photos, new ListFilter<Photo>() {
                @Override
                public boolean accept(Photo photo) {
                    return photo == null;
                }
            });
            selectedPhotos.addAll(photos);
        }
    }

    private void calculateItemWidth(int spanCount) {
        this.spanCount = spanCount;
        // Integer division, and spanCount must be above zero. On a screen 1080 pixels wide with 3
        // columns, each cell is 360 pixels.
        itemWidth = DeviceUtils.getScreenWidth(CommonConstants.getAppContext()) / spanCount;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindPhotoViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The camera tile can only be at position 0.
        return (isShowingCamera() && position == 0) ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
    }

    @Override
    public PhotoGridAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(PhotoViewHolder holder) {
        recycleViewHolder(holder);
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        // Both view types use one layout. The camera tile is that layout with the check mark
        // hidden and the image centred.
        View itemView = inflater.inflate(R.layout.__picker_item_photo, parent, false);
        final PhotoGridAdapter.PhotoViewHolder holder = new PhotoGridAdapter.PhotoViewHolder(itemView);

        if (viewType == ITEM_TYPE_CAMERA) {
            holder.selectedMark.setVisibility(View.GONE);
            holder.thumbnail.setScaleType(ScaleType.CENTER);

            // The camera click handler is set once here, because binding a camera cell only swaps
            // its image.
            holder.thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cameraClickListener != null) {
                        cameraClickListener.onClick(v);
                    }
                }
            });
        } else if (viewType == ITEM_TYPE_PHOTO && !this.selectable) {
            holder.selectedMark.setVisibility(View.GONE);
        }
        return holder;
    }

    public void bindPhotoViewHolder(PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_PHOTO) {
            List<Photo> photos = getCurrentPhotos();
            Photo photo;
            // Shifts by one while the camera tile holds position 0. With the camera shown,
            // position 1 is photo 0 and position 0 is never looked up here.
            if (isShowingCamera()) {
                photo = photos.get(position - 1);
            } else {
                photo = photos.get(position);
            }

            if (photo.isVideo()) {
                holder.videoInfoContainer.setVisibility(View.VISIBLE);
                holder.durationText.setText(DateTimeUtils.formatDuration((int) photo.getDuration()));
            } else {
                holder.videoInfoContainer.setVisibility(View.GONE);
            }

            loadImage(holder, photo);

            // A final copy, so the check-mark handler below captures the photo bound now.
            final Photo p = photo;
            boolean isChecked = isSelected(photo);
            holder.selectedMark.setSelected(isChecked);
            holder.thumbnail.setSelected(isChecked);

            // Reset first, because a recycled holder may still show the mask from its previous
            // photo.
            holder.mask.setVisibility(View.GONE);
            // 未选中的项是否显示遮罩由 selectCallback 决定
            if (!isChecked && selectCallback != null && selectCallback.shouldMask(photo)) {
                holder.mask.setVisibility(View.VISIBLE);
            }

            // Handlers are replaced on each bind. Positions are read at click time with
            // getAdapterPosition, so they follow inserts and removals, and clicks on a holder with
            // NO_POSITION are ignored.
            holder.thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoClickListener != null) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            int pos = holder.getAdapterPosition();
                            if (directPreview) {
                                // pos counts the camera tile; the flag lets the listener subtract
                                // it.
                                photoClickListener.onClick(v, pos, isShowingCamera());
                            } else {
                                // 模拟点击checkbox
                                holder.selectedMark.performClick();
                                if (ensureListener != null) {
                                    ensureListener.onClick(v, pos);
                                }
                            }
                        }
                    }
                }
            });

            holder.selectedMark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        int pos = holder.getAdapterPosition();
                        // Passes the photo captured at bind time, not one looked up again from
                        // pos.
                        onItemChecked(pos, p);
                    }
                }
            });
        } else {
            // Camera cell: only the icon is set.
            holder.thumbnail.setImageResource(R.drawable.__picker_camera);
        }

    }

    private void loadImage(PhotoGridAdapter.PhotoViewHolder holder, Photo photo) {
        // No request is made when AndroidLifecycleUtils reports that the holder's context cannot
        // load images.
        if (AndroidLifecycleUtils.canLoadImage((Context) holder.thumbnail.getContext())) {
            requestCreator.load(photo.getPath())
                    .centerCrop()
                    .sizeMultiplier(0.5f)
                    .override(itemWidth, itemWidth)
                    .placeholderRes(R.drawable.__picker_ic_photo_black_48dp)
                    .errorRes(R.drawable.__picker_ic_broken_image_black_48dp)
                    .into(holder.thumbnail);
        }
    }

    public void onItemChecked(int position, Photo photo) {
        boolean checkEnable = true;
        if (itemCheckListener != null) {
            // The third argument is the selection count after the change. With 3 selected,
            // checking a new photo passes 4 and unchecking a selected one passes 2. Returning
            // false leaves the selection unchanged.
            checkEnable = itemCheckListener.onItemCheck(position, photo,
                    getSelectedPhotos().size() + (isSelected(photo) ? -1 : 1));
        }
        if (checkEnable) {
            toggleSelection(photo);
        }
        // Refreshes every cell even when the change is refused, so marks and masks are redrawn
        // from the current selection.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The guard avoids getCurrentPhotos on an empty directory list. The camera tile still
        // counts, so an empty list with the camera shown gives 1.
        int photosNum = directories.size() == 0 ? 0 : getCurrentPhotos().size();
        return isShowingCamera() ? photosNum + 1 : photosNum;
    }

    public void setItemCheckListener(OnItemCheckListener listener) {
        itemCheckListener = listener;
    }

    public void setPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setCameraClickListener(OnClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
    }

    public void setEnsureListener(OnPhotoClickEnsureListener ensureListener) {
        this.ensureListener = ensureListener;
    }

    @Deprecated
    public ArrayList<String> getSelectedPaths() {
        // Paths come out in selection order, one for each selected photo.
        ArrayList<String> paths = new ArrayList<>(getSelectedCount());
        for (Photo p : selectedPhotos) {
            paths.add(p.getPath());
        }
        return paths;
    }

    /**
     * 设置已选照片
     */
    public void setSelectedPhotos(List<Photo> selectedPhotos) {
        // Stores the given list itself, so later toggles change the caller's list.
        this.selectedPhotos = selectedPhotos;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setDirectPreview(boolean directPreview) {
        this.directPreview = directPreview;
    }

    public boolean isShowingCamera() {
        // The camera is shown only on the first directory.
        return showCamera && currentIndex == 0;
    }

    public void recycleViewHolder(PhotoViewHolder holder) {
        // Clears the thumbnail through ImageLoader before the holder is reused for another
        // position.
        ImageLoader.clearImage(holder.thumbnail);
        super.onViewRecycled(holder);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private View selectedMark;
        private View mask;
        private TextView durationText;
        private View videoInfoContainer;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // These view ids come from the one layout used by both view types.
            thumbnail = itemView.findViewById(R.id.iv_photo);
            selectedMark = itemView.findViewById(R.id.v_selected);
            mask = itemView.findViewById(R.id.v_mask);
            durationText = itemView.findViewById(R.id.tv_duration);
            videoInfoContainer = itemView.findViewById(R.id.video_info_container);
        }
    }
}
