/*
 * RecyclerView adapter that shows one row per media folder, with a cover thumbnail, a name and a
 * formatted item count, and reports folder taps. The folder list is held by reference, so a caller
 * can read it with getFolders, change fields in place and pass it back to setFolders to redraw.
 * When a listener is set, tapping a row moves the single checked flag to that folder and then
 * hands its name and media to the listener.
 */
package com.ss.android.lark.mediapicker.album.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.mediapicker.R;
import com.ss.android.lark.mediapicker.dependency.ImageLoader;
import com.ss.android.lark.mediapicker.dependency.LoadOption;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.entity.LocalMediaFolder;
import com.ss.android.lark.mediapicker.utils.TemplateUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureAlbumFolderAdapter extends RecyclerView.Adapter<PictureAlbumFolderAdapter.ViewHolder> {
    private Context context;
    private List<LocalMediaFolder> folders = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    public PictureAlbumFolderAdapter(Context context) {
        this.context = context;
    }

    public void setFolders(List<LocalMediaFolder> folders) {
        // Keeps the given list itself rather than a copy, then rebinds every row.
        this.folders = folders;
        notifyDataSetChanged();
    }

    public List<LocalMediaFolder> getFolders() {
        // A null list set earlier is replaced here by an empty one, so callers can iterate the
        // result.
        if (folders == null) {
            folders = new ArrayList<>();
        }
        return folders;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.picker_album_folder_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        final LocalMediaFolder folder = folders.get(position);
        String name = folder.getName();
        int imageNum = folder.getLocalMediaNum();
        String imagePath = folder.getCoverPath();
        boolean isChecked = folder.isChecked();
        // The row's selected state mirrors the folder's checked flag.
        holder.itemView.setSelected(isChecked);
        // The cover is requested as a center-cropped thumbnail.
        final LoadOption.LoadOptionBuilder builder = new LoadOption.LoadOptionBuilder().setCenterCrop(true).setThumbnail(true);
        ImageLoader.load(holder.itemView.getContext(), imagePath, holder.coverImage,builder.build());
        // Fills the count placeholder of the string resource with the folder's media number, e.g.
        // 12.
        holder.imageCount.setText(TemplateUtils.format(context, R.string.Lark_MediaPicker_ImageCount,
                "count", String.valueOf(imageNum)));
        holder.folderName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, and the checked flags are left unchanged.
                if (itemClickListener != null) {
                    // Every folder is cleared first so that only the tapped one stays checked; all
                    // rows are rebound before the listener is called.
                    for (LocalMediaFolder item : folders) {
                        item.setChecked(false);
                    }
                    folder.setChecked(true);
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(folder.getName(), folder.getLocalMedia());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String folderName, List<LocalMedia> medias);
    }

    /**
     * Looks up the three child views once per inflated row and keeps them for later binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView folderName;
        TextView imageCount;

        public ViewHolder(View itemView) {
            super(itemView);
            this.coverImage = (ImageView) itemView.findViewById(R.id.first_image);
            this.folderName = (TextView) itemView.findViewById(R.id.tv_folder_name);
            this.imageCount = (TextView) itemView.findViewById(R.id.image_num);
        }
    }
}
