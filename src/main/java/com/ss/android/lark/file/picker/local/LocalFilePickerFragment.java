/*
 * Keeps two lists, the listed files and the picked paths, which the adapter reads on every bind.
 * toggle edits the picked paths and then refreshes one row and the send bar, and the send click
 * hands a copy of the paths to the outer presenter. onCreateView must run before loadFiles (called
 * from onViewCreated), because loadFiles writes to the views it finds. Without an outer presenter,
 * picking has no limit and send does nothing.
 */
package com.ss.android.lark.file.picker.local;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.file.picker.FileHolder;
import com.ss.android.lark.file.picker.FilePickerPresenter;
import com.ss.android.lark.module.R;
import com.ss.android.lark.statistics.drive.DriveHitPoint;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.utils.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Local tab of the file picker: the files in the device's download folder, newest first. Tapping a
 * row (un)picks the file, up to the picker's limit; send hands the picked paths to the picker.
 */
public class LocalFilePickerFragment extends BaseFragment {

    private FilePickerPresenter mOuterPresenter;
    private final List<File> mFiles = new ArrayList<>();
    /**
     * Picks are held as path strings in pick order, so a checked row is one whose File.getPath()
     * is in this list. This is the list send hands over.
     */
    private final List<String> mSelectedPaths = new ArrayList<>();
    private TextView mSelectCountTv;
    private View mSendLayout;
    private TextView mSendButton;
    private TextView mLoadState;
    private View mLoadingLayout;
    private RecyclerView mRecyclerView;
    private final RecyclerView.Adapter<FileHolder> mAdapter = new RecyclerView.Adapter<FileHolder>() {
        @Override
        public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_chooser, parent, false));
        }

        @Override
        public void onBindViewHolder(FileHolder holder, int position) {
            final File file = mFiles.get(position);
            holder.mNameTV.setText(file.getName());
            holder.mSizeTV.setText(FileUtils.formatSize(file.length()));
            holder.mDurationTV.setVisibility(View.GONE);
            holder.mFileIcon.setImageResource(FileUtil.getFileIconByMimeType(FileUtils.getMimeType(file.getName()), file.getName()));
            // The checkbox only mirrors the pick state. The whole row takes the tap, so the click
            // reaches toggle and the check can't drift from mSelectedPaths.
            holder.mFileSelectCB.setClickable(false);
            holder.mFileSelectCB.setChecked(mSelectedPaths.contains(file.getPath()));
            // A new listener is set on every bind so the recycled holder toggles the file now at
            // this position, not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFiles.size();
        }
    };

    /**
     * The picker this tab hands the picked files to (its limit applies).
     */
    public void setOuterPresenter(FilePickerPresenter presenter) {
        mOuterPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.local_file_picker_fragment, container, false);
        mRecyclerView = root.findViewById(R.id.rv_file);
        mSelectCountTv = root.findViewById(R.id.select_file_count);
        mSendLayout = root.findViewById(R.id.layout_send);
        mSendButton = root.findViewById(R.id.btn_send);
        mLoadingLayout = root.findViewById(R.id.loadingLayout);
        mLoadState = root.findViewById(R.id.lark_load_state);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mSendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty pick or a missing presenter makes the tap a no-op; updateSendState also
                // disables this layout when the count is 0.
                if (!mSelectedPaths.isEmpty() && mOuterPresenter != null) {
                    DriveHitPoint.trackSendFiles(mSelectedPaths.size(), mSelectedPaths.size(), 0);
                    // A copy is passed so later toggles here don't change the list the presenter
                    // got.
                    mOuterPresenter.showLocalFiles(new ArrayList<>(mSelectedPaths));
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFiles();
    }

    private void loadFiles() {
        mFiles.clear();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // listFiles returns null when the folder is missing or unreadable, which is treated the
        // same as an empty folder.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only visible regular files are listed; subfolders and hidden entries are
                // skipped.
                if (file.isFile() && !file.isHidden()) {
                    mFiles.add(file);
                }
            }
        }
        Collections.sort(mFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b is compared before a to sort newest first. Example: a modified at 100 and b at
                // 200 gives Long.compare(200, 100) = 1, so a goes after b.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        mAdapter.notifyDataSetChanged();
        boolean empty = mFiles.isEmpty();
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // With no files the list hides and the loading layout is reused to show the empty-folder
        // text set next.
        mLoadingLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        mLoadState.setText(UIHelper.getString(R.string.Lark_Legacy_SendAttachedFileEmptyFolder));
        updateSendState();
    }

    private void toggle(File file) {
        String path = file.getPath();
        String action;
        // remove returns true only if the path was picked, so one call both tests and unpicks.
        // This runs before the limit check, so unpicking works even at the limit.
        if (mSelectedPaths.remove(path)) {
            action = "select_cancel";
        } else {
            int max = mOuterPresenter == null ? Integer.MAX_VALUE : mOuterPresenter.getMaxNum();
            // At the limit a new pick is dropped silently, with no tracking or row refresh.
            // Example: max 9 with 9 picked returns here.
            if (mSelectedPaths.size() >= max) {
                return;
            }
            mSelectedPaths.add(path);
            action = "select";
        }
        DriveHitPoint.trackFileSelect(FileUtils.getExtension(file.getName()), action, "local");
        // indexOf finds the row because File equality compares paths, and the same File objects
        // fill mFiles.
        mAdapter.notifyItemChanged(mFiles.indexOf(file));
        updateSendState();
    }

    private void updateSendState() {
        int count = mSelectedPaths.size();
        // A count of 0 or 1 uses the singular string and 2 or more uses the plural, both filled
        // through the select_count placeholder.
        mSelectCountTv.setText(count <= 1
                ? UIHelper.mustacheFormat(R.string.Lark_Legacy_FilesSinglular, "select_count", Integer.toString(count))
                : UIHelper.mustacheFormat(R.string.Lark_Legacy_FilesPlural, "select_count", Integer.toString(count)));
        mSendLayout.setEnabled(count > 0);
        mSendButton.setEnabled(count > 0);
    }
}
