/*
 * Base RecyclerView adapter for the album grid: video items get view type 2 and all others type 1,
 * and subclasses create and bind the typed holders. After that, a shared step loads the thumbnail,
 * sets the selected state and mask badge, and wires the click handlers for every item. The adapter
 * keeps its own copy of the selection only for drawing. Toggles go out through
 * OnToggleCheckMediaListener and image taps through OnMediaSelectChangedListener, and the host
 * pushes the result back with setSelectedMedia. selectChangedListener must be set before an image
 * can be tapped.
 */
package com.ss.android.lark.mediapicker.album.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.lark.mediapicker.MediaPickerConfig;
import com.ss.android.lark.mediapicker.dependency.ImageLoader;
import com.ss.android.lark.mediapicker.dependency.LoadOption;
import com.ss.android.lark.mediapicker.dependency.Log;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.utils.AndroidLifecycleUtils;
import com.ss.android.lark.mediapicker.utils.MediaMimeType;
import com.ss.android.lark.mediapicker.widget.AspectRatioImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseAlbumAdapter<VideoHolder extends BaseAlbumAdapter.MediaViewHolder, ImageHolder extends BaseAlbumAdapter.MediaViewHolder> extends RecyclerView.Adapter {
    /**
     * Kept by reference, so changes the caller makes to this list show after the next notify.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private final Context context;
    private OnToggleCheckMediaListener toggleListener;
    private OnMediaSelectChangedListener selectChangedListener;
    protected final MediaPickerConfig config;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindMediaViewHolder((MediaViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateMediaViewHolder(parent, viewType);
    }

    public BaseAlbumAdapter(Context context, MediaPickerConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    public void setSelectedMedia(List<LocalMedia> selectedMedia) {
        // Copied, so later changes to the caller's list, such as the model's live selection,
        // aren't drawn until the next call.
        this.selectedMedia = new ArrayList<>(selectedMedia);
        notifyDataSetChanged();
    }

    public List<LocalMedia> getSelectedMedia() {
        return selectedMedia;
    }

    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    @NonNull
    public MediaViewHolder onCreateMediaViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 1: 图片, 2: 视频
        if (viewType == 1) {
            return createImageHolder(inflater, parent);
        } else {
            return createVideoHolder(inflater, parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateMediaViewHolder and onBindMediaViewHolder rely on the same numbers: 2 for video,
        // 1 otherwise.
        if (mediaList.get(position).isVideo()) {
            return 2;
        } else {
            return 1;
        }
    }

    protected abstract ImageHolder createImageHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract VideoHolder createVideoHolder(LayoutInflater inflater, ViewGroup parent);

    public void onBindMediaViewHolder(@NonNull MediaViewHolder holder, int position) {
        final LocalMedia media = mediaList.get(position);
        // Uses getItemViewType again so the binding branch matches the holder that was created for
        // this position.
        if (getItemViewType(position) == 1) {
            bindMediaViewHolder(holder, media);
        } else {
            bindVideoMediaHolder(holder, media);
        }
        // Runs after the type-specific step for both types and sets the click listeners on every
        // bind, replacing any left on a recycled holder.
        bindCommonViewHolder(holder, media);
    }

    /**
     * The image item's own binding. Casts follow the view type, so createImageHolder must produce
     * the holders used for type 1.
     */
    protected void bindMediaViewHolder(@NonNull MediaViewHolder holder, LocalMedia media) {
        bindImageHolder((ImageHolder) holder, media);
    }

    protected void bindVideoMediaHolder(@NonNull MediaViewHolder holder, LocalMedia media) {
        bindVideoHolder((VideoHolder) holder, media);
    }

    /**
     * No-op by default; subclasses override this and bindImageHolder to bind their own views.
     */
    protected void bindVideoHolder(VideoHolder holder, LocalMedia media) {
    }

    protected void bindImageHolder(ImageHolder holder, LocalMedia media) {
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    private boolean isSelected(LocalMedia checkedMedia) {
        for (LocalMedia media : selectedMedia) {
            if (media.getId() == checkedMedia.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing without a toggle listener; otherwise the listener's answer, true after an add,
     * sets the select view, and the host may redraw afterwards.
     */
    private void updateToggleState(MediaViewHolder holder, LocalMedia checkedMedia) {
        if (toggleListener != null) {
            boolean result = toggleListener.onToggleCheck(checkedMedia);
            holder.getSelectView().setSelected(result);
        }
    }

    private void bindCommonViewHolder(@NonNull final MediaViewHolder holder, final LocalMedia media) {
        loadImage(holder, media);

        boolean isChecked = isSelected(media);
        holder.getSelectView().setSelected(isChecked);
        // The select view is hidden when config.enableVideo is set and shown otherwise.
        holder.getSelectView().setVisibility(config.enableVideo ? View.GONE : View.VISIBLE);

        String chooseMimeType = selectedMedia.size() > 0 ? selectedMedia.get(0).getMimeType() : "";
        final boolean missingSameType = TextUtils.isEmpty(chooseMimeType) || MediaMimeType.isSameType(chooseMimeType, media.getMimeType());
        // Masks an unselected item when its type differs from the first selected item or the
        // selection is full, e.g. with one image selected every unselected video gets the badge.
        boolean shouldMaskView = !isChecked
                && (!missingSameType || isSelectionFull(selectedMedia, config));
        holder.getBadgeView().setVisibility(shouldMaskView ? View.VISIBLE : View.GONE);

        // The path is captured at bind time, so a path changed by an edit is checked only after
        // the next rebind.
        final String path = media.getPath();
        holder.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on items whose file no longer exists on disk are logged and ignored.
                if (isFileMissing(path)) return;
                updateToggleState(holder, media);
            }
        });
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFileMissing(path)) return;
                // getAdapterPosition can return RecyclerView.NO_POSITION while a layout change is
                // pending.
                selectChangedListener.onMediaSelectChanged(media, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Loads only when canLoadImage allows it for the view's context, with animation off and a size
     * multiplier of 0.5; with enableOriginal, an AspectRatioImageView first takes the item's width
     * and height.
     */
    private void loadImage(MediaViewHolder holder, LocalMedia media) {
        ImageView imageView = holder.getImageView();
        if (AndroidLifecycleUtils.canLoadImage(imageView.getContext())) {
            LoadOption.LoadOptionBuilder builder = new LoadOption.LoadOptionBuilder();
            builder.setAnimated(false)
                    .setSizeMultiplier(0.5f);
            if (config.enableOriginal
                    && imageView instanceof AspectRatioImageView) {
                AspectRatioImageView ratioImageView = (AspectRatioImageView) imageView;
                ratioImageView.setAspectRatio(media.getWidth(), media.getHeight());
            }
            ImageLoader.load(context, media.getPath(), imageView, builder.build());
        }
    }

    private boolean isFileMissing(String path) {
        if (!new File(path).exists()) {
            Log.e("文件不存在");
            return true;
        }
        return false;
    }

    /**
     * The same rule as in AlbumModel: an empty selection is never full, a video selection is
     * compared with minCount, any other with maxCount.
     */
    private boolean isSelectionFull(List<LocalMedia> selectedMedia, MediaPickerConfig config) {
        String chooseMimeType = selectedMedia.size() > 0 ? selectedMedia.get(0).getMimeType() : "";
        if (TextUtils.isEmpty(chooseMimeType)) {
            return false;
        }
        if (MediaMimeType.isVideo(chooseMimeType)) {
            return selectedMedia.size() >= config.minCount;
        } else {
            return selectedMedia.size() >= config.maxCount;
        }
    }

    /**
     * Subclasses expose the three views the shared binding uses; all three are dereferenced, so
     * none may be null.
     */
    public abstract static class MediaViewHolder extends RecyclerView.ViewHolder {
        public MediaViewHolder(View itemView) {
            super(itemView);
        }

        public abstract ImageView getImageView();

        public abstract View getSelectView();

        public abstract View getBadgeView();
    }

    /**
     * Returns the new selected state to show on the select view.
     */
    public interface OnToggleCheckMediaListener {
        boolean onToggleCheck(LocalMedia media);
    }

    public void setToggleListener(OnToggleCheckMediaListener listener) {
        toggleListener = listener;
    }

    public interface OnMediaSelectChangedListener {
        void onMediaSelectChanged(LocalMedia media, int position);
    }

    public void setSelectChangedListener(OnMediaSelectChangedListener listener) {
        selectChangedListener = listener;
    }
}
