/*
 * Base album screen on the view side of the contract. initialize requires an Activity, sets its
 * layout and builds the widgets through the subclass's findViewHolder and createAdapter. User
 * actions go to the presenter's delegate (toggle, confirm) or to the Dependency (back, editor,
 * selection result), while presenter calls such as showFolders and showMedia push lists into the
 * adapter and refresh the bottom bar. The original-image check box is shared state, read or
 * written by setLoading, isAlbumVisible, updateSelected, showAlbumMedia and the editor launch.
 * setDelegate and initialize must both run before any click, and initialize before most show
 * calls.
 */
package com.ss.android.lark.mediapicker.album.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.ss.android.lark.mediapicker.MediaPickerConfig;
import com.ss.android.lark.mediapicker.R;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.entity.LocalMediaFolder;
import com.ss.android.lark.mediapicker.entity.SelectOption;
import com.ss.android.lark.mediapicker.utils.MediaMimeType;
import com.ss.android.lark.mediapicker.utils.ResHelper;
import com.ss.android.lark.mediapicker.utils.TemplateUtils;

import java.util.Collections;
import java.util.List;

public abstract class BaseAlbumGridView implements IAlbumContract.IView {
    // 配置
    private MediaPickerConfig config;
    private Activity activity;
    private AlbumViewHolder viewHolder;
    private BaseAlbumAdapter adapter;
    private FolderPopWindow folderWindow;
    private Delegate delegate;
    private Dependency dependency;

    public abstract @LayoutRes
    int getLayoutId();

    abstract protected AlbumViewHolder findViewHolder(View rootView);

    @NonNull
    abstract public BaseAlbumAdapter createAdapter(Context context, MediaPickerConfig config);

    @Override
    public void initialize(Context context, Dependency dependency, MediaPickerConfig config) {
        // Non-Activity contexts are rejected because the screen sets the content view and looks up
        // views on it.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be an activity! context: " + context);
        }
        this.activity = (Activity) context;
        this.dependency = dependency;
        this.config = config;
        this.activity.setContentView(getLayoutId());
        StatusBarUtil.a(activity);
        // Views are looked up under R.id.root of the layout just set, so every layout from
        // getLayoutId must contain that id.
        initViews(activity.findViewById(R.id.root));
    }

    @Override
    public void setDelegate(AlbumPresenter.ViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showFolders(List<LocalMediaFolder> folders, List<LocalMedia> mediaList, List<LocalMedia> selected) {
        if (adapter != null) {
            // With no folders, the title and popup keep their old contents while the grid still
            // receives the list.
            if (!folders.isEmpty()) {
                viewHolder.folderName.setText(folders.get(0).getName());
                folderWindow.setFolders(folders);
            }
            adapter.setMediaList(mediaList);
            adapter.setSelectedMedia(selected);

            updateBottomBar(selected);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        viewHolder.originalCheck.setChecked(loading);
    }

    @Override
    public void showMedia(List<LocalMedia> selected) {
        if (adapter != null) {
            adapter.setSelectedMedia(selected);
            updateBottomBar(selected);
        }
    }

    @Override
    public void updateSelected(List<LocalMedia> selected) {
        // Reports the selection and the current check box state to the Dependency; the list is
        // passed on as received.
        dependency.onSelectionChanged(selected, viewHolder.originalCheck.isChecked());
    }

    @Override
    public void setSelectedCount(int errorCode) {
        // Starts empty, so unknown codes, or -2 with an empty selection, show no toast.
        String hint = "";
        switch (errorCode) {
            case -1:
                hint = activity.getString(R.string.Lark_MediaPicker_CannotPickBothType);
                break;
            case -2:
                List<LocalMedia> selectedList = adapter.getSelectedMedia();
                if (!selectedList.isEmpty()) {
                    String templateHint;
                    // The overflow message uses the same limit as isSelectionFull, e.g. with
                    // maxCount 9 and images selected the count placeholder becomes 9.
                    if (MediaMimeType.isVideo(selectedList.get(0).getMimeType())) {
                        templateHint = TemplateUtils.format(activity, R.string.Lark_MediaPicker_PickVideoOverflow, "count", String.valueOf(config.minCount));
                    } else {
                        templateHint = TemplateUtils.format(activity, R.string.Lark_MediaPicker_PickImageOverflow, "count", String.valueOf(config.maxCount));
                    }
                    hint = templateHint;
                }
                break;
        }
        if (!TextUtils.isEmpty(hint)) {
            Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showSelectedMedia(List<LocalMedia> mediaList, List<LocalMedia> selectedMediaList) {
        // The adapter is used here without a null check, so initialize must have run first.
        adapter.setMediaList(mediaList);
        adapter.setSelectedMedia(selectedMediaList);

        updateBottomBar(selectedMediaList);
    }

    @Override
    public void showAlbumMedia(List<LocalMedia> selected) {
        // The selection goes to the shared PickerHandler instance as a SelectOption with the check
        // box state, not to the Dependency.
        PickerHandler.getInstance().notifySelected(new SelectOption(selected, this.viewHolder.originalCheck.isChecked()));
    }

    @Override
    public boolean isAlbumVisible() {
        return viewHolder.originalCheck.isChecked();
    }

    /**
     * Nothing to dismiss in this base view; subclasses can override.
     */
    @Override
    public void dismissProgress() {

    }

    private void initViews(View rootView) {
        viewHolder = findViewHolder(rootView);
        // The grid column count comes from config.columnCount.
        viewHolder.mediaList.setLayoutManager(new GridLayoutManager(activity, config.columnCount));

        adapter = createAdapter(activity, config);
        folderWindow = new FolderPopWindow(activity);

        // Choosing a folder swaps only the grid list; the selection is kept, so items picked in
        // other folders stay selected.
        folderWindow.setOnItemClickListener(new PictureAlbumFolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String folderName, List<LocalMedia> medias) {
                viewHolder.folderName.setText(folderName);
                adapter.setMediaList(medias);
                folderWindow.dismiss();
            }
        });
        viewHolder.folderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderWindow.isShowing()) {
                    folderWindow.dismiss();
                } else {
                    // The popup is refreshed with the current selection each time it opens.
                    folderWindow.showAsDropDown(viewHolder.folderName);
                    List<LocalMedia> selectedImages = adapter.getSelectedMedia();
                    folderWindow.updateCheckedNums(selectedImages);
                }
            }
        });

        adapter.setToggleListener(new BaseAlbumAdapter.OnToggleCheckMediaListener() {
            @Override
            public boolean onToggleCheck(LocalMedia checkedMedia) {
                // The select view's new state is the delegate's answer, which comes from the
                // model's validation.
                return delegate.onSelect(checkedMedia);
            }
        });
        adapter.setSelectChangedListener(new BaseAlbumAdapter.OnMediaSelectChangedListener() {
            @Override
            public void onMediaSelectChanged(LocalMedia media, int position) {
                // With enableVideo, a tap sends that single item as the result at once; otherwise
                // the editor opens on the whole grid list at the tapped position.
                if (config.enableVideo) {
                    updateSelected(Collections.singletonList(media));
                } else {
                    onMediaSelected(adapter.getMediaList(), adapter.getSelectedMedia(), position);
                }
            }
        });
        viewHolder.mediaList.setAdapter(adapter);

        if (config.showDoneButton) {
            viewHolder.previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preview opens the editor on the selection only, starting at its first item.
                    List<LocalMedia> selected = adapter.getSelectedMedia();
                    onMediaSelected(selected, selected, 0);
                }
            });
        }

        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm goes to delegate.onLoad, which reports the selection only when it is
                // non-empty.
                delegate.onLoad();
            }
        });

        // Starts in the nothing-selected state: preview hidden, confirm disabled.
        updateBottomBar(Collections.<LocalMedia>emptyList());
        // 隐藏所有底部按钮
        if (config.enableVideo) {
            viewHolder.bottomBar.setVisibility(View.GONE);
            viewHolder.previewButton.setVisibility(View.GONE);
            viewHolder.confirmButton.setVisibility(View.GONE);
        }

        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.onBack();
            }
        });
        // The check box starts from config.needCompress.
        viewHolder.originalCheck.setChecked(config.needCompress);
        // This runs after the enableVideo block, so until the next updateBottomBar the bar's
        // visibility depends on showPreviewButton alone.
        viewHolder.bottomBar.setVisibility(config.showPreviewButton
                ? View.VISIBLE : View.GONE);
    }

    private void onMediaSelected(List<LocalMedia> previewMedia,
                                 List<LocalMedia> selectedMedia, int position) {
        dependency.openEditor(previewMedia, selectedMedia, position,
                viewHolder.originalCheck.isChecked(), config);
    }

    private void updateBottomBar(List<LocalMedia> selected) {
        // The type comes from the first selected item; an empty selection passes "", which counts
        // as not video.
        boolean isVideo = MediaMimeType.isVideo(selected.size() > 0 ? selected.get(0).getMimeType() : "");
        viewHolder.bottomBar.setVisibility((isVideo || !config.showPreviewButton) ? View.GONE : View.VISIBLE);
        boolean hasSelected = selected.size() != 0;
        if (hasSelected) {
            viewHolder.previewButton.setVisibility(View.VISIBLE);
            viewHolder.confirmButton.setEnabled(true);
            viewHolder.confirmCount.setEnabled(true);
            // For example, two selected items put "2" into the template chosen by
            // ResHelper.getConfirmCountTextRes(config).
            viewHolder.confirmCount.setText(TemplateUtils.format(activity,
                    ResHelper.getConfirmCountTextRes(config), "count", String.valueOf(selected.size())));
        } else {
            viewHolder.previewButton.setVisibility(View.GONE);
            viewHolder.confirmButton.setEnabled(false);
            viewHolder.confirmCount.setEnabled(false);
            viewHolder.confirmCount.setText(activity.getString(ResHelper.getConfirmTextRes(config)));
        }
    }
}
