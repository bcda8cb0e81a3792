/*
 * Lays itself out in code: a grid above a bar that holds the original check and the send button.
 * setConfig hands the config to an AlbumModel, which holds the selection, and rebuilds the grid's
 * layout manager and adapter. Every tap goes through toggle, which asks the model to validate the
 * item and then redraws the marks and the send button from the model's selection. When the view is
 * attached, it asks a PickerHelperFragment for storage permission and, once that is granted, loads
 * the media through the activity's LoaderManager into the adapter.
 */
package com.ss.android.lark.mediapicker.pickerview;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.mediapicker.MediaPickerConfig;
import com.ss.android.lark.mediapicker.album.base.AlbumModel;
import com.ss.android.lark.mediapicker.album.base.BaseAlbumAdapter;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.utils.ResHelper;
import com.ss.android.lark.mediapicker.utils.TemplateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker as a view to embed in a panel: the album's media in a grid (through the album model),
 * the "original" check when the config shows it, and a send button that hands the selection to the
 * listener and clears it. The media load once the view is attached and reading storage is granted.
 */
public class MediaPickerView extends LinearLayout {
    private static final int REQUEST_STORAGE = 0x6d71;

    public interface MediaPickerListener {
        void onMediaSelected(List<LocalMedia> selectMedias, boolean isOriginPhoto);
    }

    private final AlbumModel model = new AlbumModel();
    private final RecyclerView grid;
    private final CheckBox originalCheck;
    private final TextView sendButton;
    /**
     * Starts with a default config, so the constructor can build a working grid before the host
     * calls setConfig.
     */
    private MediaPickerConfig config = new MediaPickerConfig();
    private GridAdapter adapter;
    private MediaPickerListener listener;
    /**
     * Set by destroy and checked in the permission callback, so a grant that arrives after destroy
     * loads nothing.
     */
    private boolean destroyed;

    public MediaPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        grid = new RecyclerView(context);
        // Height 0 with weight 1 makes the grid take all the height that the bottom bar leaves.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bottomBar = new LinearLayout(context);
        originalCheck = new CheckBox(context);
        sendButton = new TextView(context);
        sendButton.setGravity(Gravity.CENTER);
        // The check takes the spare width, which pushes the send button to the end of the bar.
        bottomBar.addView(originalCheck, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(v -> send());
        // Called last, once every child view exists, because it touches the grid, the check and
        // the send button.
        setConfig(config);
    }

    public void setConfig(MediaPickerConfig config) {
        this.config = config;
        // The model gets the config's preselected media, so items chosen earlier start out
        // selected.
        model.setConfig(config, config.selectedMedia);
        grid.setLayoutManager(new GridLayoutManager(getContext(), config.columnCount));
        // A new adapter is made for each config. Its media list is filled only by the load in
        // onAttachedToWindow.
        adapter = new GridAdapter(getContext(), config);
        adapter.setToggleListener(this::toggle);
        // A tap on the picture picks it as a tap on its mark does.
        adapter.setSelectChangedListener((media, position) -> toggle(media));
        grid.setAdapter(adapter);
        // The check is hidden rather than disabled, and send still reads its state, which stays
        // unchecked unless set.
        originalCheck.setVisibility(config.enableOriginal ? View.VISIBLE : View.GONE);
        updateSendButton();
    }

    public void setMediaPickerListener(MediaPickerListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        // With the listener cleared, no later send can reach it.
        listener = null;
        model.release();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The helper fragment is looked up on a FragmentActivity; in any other context loading is
        // skipped and the grid stays empty.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        PickerHelperFragment helper = PickerHelperFragment.getHelperFragment(activity);
        // Without a helper there is no permission request, and so no load.
        if (helper == null) {
            return;
        }
        helper.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE, granted -> {
            if (granted && !destroyed) {
                model.loadMedia(activity.getSupportLoaderManager(), activity, (folders, mediaList, selected) -> {
                    // The adapter gets its own copy of the loaded list, then the marks of the
                    // selection the model returned.
                    adapter.setMediaList(new ArrayList<>(mediaList));
                    adapter.setSelectedMedia(selected);
                });
            }
        });
    }

    /**
     * Validation errors go to an empty lambda, so a rejected tap shows no message. Whatever the
     * model decides, the cells and the button are redrawn from the model's selection rather than
     * from the returned flag.
     */
    private boolean toggle(LocalMedia media) {
        boolean selected = model.validateMedia(media, error -> { });
        adapter.setSelectedMedia(model.getSelectedMedia());
        updateSendButton();
        return selected;
    }

    private void send() {
        // Copied because the model is released right after, and the listener keeps this list.
        List<LocalMedia> selected = new ArrayList<>(model.getSelectedMedia());
        // An empty selection sends nothing and leaves the state as it is; the button is disabled
        // in that case anyway.
        if (selected.isEmpty()) {
            return;
        }
        if (listener != null) {
            listener.onMediaSelected(selected, originalCheck.isChecked());
        }
        // Releasing clears the selection, so the marks and the button are then redrawn in their
        // empty state.
        model.release();
        adapter.setSelectedMedia(model.getSelectedMedia());
        updateSendButton();
    }

    private void updateSendButton() {
        // With 3 items selected, the button is enabled and shows the count text with "count"
        // filled in as 3; with 0 it is disabled and shows the plain confirm text.
        int count = model.getSelectedMedia().size();
        sendButton.setEnabled(count > 0);
        sendButton.setText(count > 0
                ? TemplateUtils.format(getContext(), ResHelper.getConfirmCountTextRes(config), "count", String.valueOf(count))
                : getContext().getString(ResHelper.getConfirmTextRes(config)));
    }

    private static class Cell extends BaseAlbumAdapter.MediaViewHolder {
        private final ImageView image;
        private final View select;
        private final View mask;

        Cell(Context context) {
            super(new FrameLayout(context));
            FrameLayout root = (FrameLayout) itemView;
            // The height is a quarter of the screen width, e.g. 270 px on a 1080 px wide screen,
            // so cells come out square in a four-column grid.
            int size = context.getResources().getDisplayMetrics().widthPixels / 4;
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mask = new View(context);
            // A translucent white veil that starts hidden.
            mask.setBackgroundColor(0x99FFFFFF);
            mask.setVisibility(View.GONE);
            // Added after the image and before the mark, so it covers the picture but not the
            // mark.
            root.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            select = new View(context);
            StateListDrawable mark = new StateListDrawable();
            // Blue when the view is selected and light grey otherwise. The empty state set matches
            // any state, so it has to be added after the selected one, or it would always win.
            mark.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xFF3370FF));
            mark.addState(new int[0], new ColorDrawable(Color.LTGRAY));
            select.setBackground(mark);
            // The mark is a quarter of the cell's height on each side, e.g. 67 px for a 270 px
            // cell, placed in the top end corner.
            root.addView(select, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.END | Gravity.TOP));
        }

        @Override
        public ImageView getImageView() {
            return image;
        }

        @Override
        public View getSelectView() {
            return select;
        }

        @Override
        public View getBadgeView() {
            return mask;
        }
    }

    /**
     * Images and videos get the same Cell, and both bind hooks add nothing beyond what the base
     * adapter binds.
     */
    private static class GridAdapter extends BaseAlbumAdapter<Cell, Cell> {
        GridAdapter(Context context, MediaPickerConfig config) {
            super(context, config);
        }

        @Override
        protected Cell createImageHolder(LayoutInflater inflater, ViewGroup parent) {
            return new Cell(parent.getContext());
        }

        @Override
        protected Cell createVideoHolder(LayoutInflater inflater, ViewGroup parent) {
            return new Cell(parent.getContext());
        }

        @Override
        protected void bindVideoHolder(Cell holder, LocalMedia media) {
        }

        @Override
        protected void bindImageHolder(Cell holder, LocalMedia media) {
        }
    }
}
