/*
 * Lays out a drive listing as folder rows, then a single divider row, then file rows. Positions
 * are derived from the two lists' sizes, so the view type and the index into each list both depend
 * on the folder count. Row taps are reported through an optional listener: folders as clicks,
 * files with their checked state as shown. updateItems swaps in new data and redraws everything.
 */
package com.ss.android.lark.file.picker.drive;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.file.picker.FileHolder;
import com.ss.android.lark.module.R;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drive文件选择列表的Adapter
 */
public class DriveFilePickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DriveFileItem> files = new ArrayList<>();
    private List<DriveFolderItem> folders = new ArrayList<>();

    /**
     * May be null; row taps are then ignored.
     */
    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 is a folder row, 1 is a file row and any other value is the divider,
        // matching getItemViewType.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.drive_folder_item, parent, false);
            return new DriveFolderHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_file_chooser, parent, false);
            return new FileHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_divider_item, parent, false);
            // The divider needs no fields, so an empty holder subclass is enough.
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Files start after all folders plus the divider; with 3 folders, position 4 maps to files
        // index 4 - 3 - 1 = 0.
        if (holder instanceof DriveFolderHolder) {
            // 绑定文件夹
            bindFolderItem(folders.get(position), (DriveFolderHolder) holder);
        } else if (holder instanceof FileHolder) {
            // 绑定文件
            bindFileItem(files.get(position - folders.size() - 1), (FileHolder) holder);
        } else {
            // 分割线
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // With no folders the divider sits at position 0 and is collapsed to zero height, so
            // files start at the top with no gap.
            if (folders.isEmpty()) {
                params.height = 0;
            } else {
                params.height = UIHelper.dp2px(8.0F);
            }
            holder.itemView.setLayoutParams(params);
        }
    }

    private void bindFileItem(DriveFileItem fileItem, final FileHolder holder) {
        final NutFileInfo fileInfo = fileItem.getFileInfo();
        //给文件名字段赋值
        holder.mNameTV.setText(fileInfo.getName());
        // The checkbox cannot be tapped directly; taps on the whole row go to the listener, and
        // the box only changes when the item's selected flag changes and the row is bound again.
        holder.mFileSelectCB.setClickable(false);
        holder.mFileSelectCB.setChecked(fileItem.isSelected());
        holder.mSizeTV.setText(FileUtils.formatSize(fileInfo.getSizeBytes()));
        holder.mFileIcon.setImageResource(FileUtil.getFileIconByMimeType(FileUtils.getMimeType(fileInfo.getName()), fileInfo.getName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the checked state as currently shown, before any toggle, so the
                    // listener decides the new state.
                    listener.onFileSelectChanged(holder.mFileSelectCB.isChecked(), fileInfo);
                }
            }
        });
    }

    private void bindFolderItem(final DriveFolderItem folderItem, final DriveFolderHolder holder) {
        holder.name.setText(folderItem.getFileInfo().getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the row view along with the folder item.
                    listener.onFolderClicked(holder.itemView, folderItem);
                }
            }
        });
    }

    static class DriveFolderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.folder_name)
        TextView name;

        DriveFolderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // For example, with 2 folders, positions 0 and 1 are folders, 2 is the divider and 3
        // onward are files.
        if (position < folders.size()) {
            return 0;
        } else if (position > folders.size()) {
            return 1;
        } else {
            return 2;   // 分割线的itemViewType
        }
    }

    @Override
    public int getItemCount() {
        // An empty listing still has one row, the divider, which is then zero height.
        return files.size() + folders.size() + 1;   // +1是因为文件和文件夹中间有一个divider
    }

    public void updateItems(IDriveFileContract.DriveItems items) {
        // Copies into the existing lists rather than keeping the caller's lists, and then redraws
        // every row.
        CollectionUtils.replaceAll(this.files, items.files);
        CollectionUtils.replaceAll(this.folders, items.folders);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onFolderClicked(View view, AbstractDriveItem item);
        void onFileSelectChanged(boolean selected, NutFileInfo nutFileInfo);
    }
}
