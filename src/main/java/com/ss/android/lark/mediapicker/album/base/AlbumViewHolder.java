/*
 * Bundles the album screen's widgets so subclasses of BaseAlbumGridView can supply them from any
 * layout. The builder fills one private holder through chained setters, and build returns a copy
 * of it, so a holder that is already built doesn't change on later setter calls. The builder has
 * no setter for mediaAdapter, so a built holder has it null.
 */
package com.ss.android.lark.mediapicker.album.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.android.lark.mediapicker.album.AlbumGridAdapter;

public class AlbumViewHolder {
    // 标题
    public TextView folderName;
    // 预览按钮
    public TextView previewButton;
    // 确定按钮
    public View confirmButton;
    /**
     * Shows either the selection count or the plain confirm text, depending on whether anything is
     * selected.
     */
    public TextView confirmCount;
    // 原图按钮
    public CheckBox originalCheck;
    public View bottomBar;
    // RecyclerView
    public RecyclerView mediaList;
    public AlbumGridAdapter mediaAdapter;
    // 取消
    public TextView cancelButton;
    public View toolbar;

    /**
     * Copies the field references only; the views themselves are shared by both holders, not
     * cloned.
     */
    public AlbumViewHolder(AlbumViewHolder holder) {
        folderName = holder.folderName;
        previewButton = holder.previewButton;
        confirmButton = holder.confirmButton;
        confirmCount = holder.confirmCount;
        originalCheck = holder.originalCheck;
        bottomBar = holder.bottomBar;
        mediaList = holder.mediaList;
        mediaAdapter = holder.mediaAdapter;
        cancelButton = holder.cancelButton;
        toolbar = holder.toolbar;
    }

    public AlbumViewHolder() {
    }

    public static class AlbumViewHolderBuilder {
        /**
         * The single instance that every setter fills and that build copies.
         */
        private AlbumViewHolder holder;

        public AlbumViewHolderBuilder() {
            holder = new AlbumViewHolder();
        }

        public AlbumViewHolderBuilder setFolderName(TextView folderName) {
            holder.folderName = folderName;
            return this;
        }

        public AlbumViewHolderBuilder setPreviewButton(TextView previewButton) {
            holder.previewButton = previewButton;
            return this;
        }

        public AlbumViewHolderBuilder setConfirmButton(View confirmButton) {
            holder.confirmButton = confirmButton;
            return this;
        }

        public AlbumViewHolderBuilder setConfirmCount(TextView confirmCount) {
            holder.confirmCount = confirmCount;
            return this;
        }

        public AlbumViewHolderBuilder setOriginalCheck(CheckBox originalCheck) {
            holder.originalCheck = originalCheck;
            return this;
        }

        public AlbumViewHolderBuilder setBottomBar(View bottomBar) {
            holder.bottomBar = bottomBar;
            return this;
        }

        public AlbumViewHolderBuilder setMediaList(RecyclerView mediaList) {
            holder.mediaList = mediaList;
            return this;
        }

        public AlbumViewHolderBuilder setCancelButton(TextView cancelButton) {
            holder.cancelButton = cancelButton;
            return this;
        }

        public AlbumViewHolderBuilder setToolbar(View toolbar) {
            holder.toolbar = toolbar;
            return this;
        }

        public AlbumViewHolder build() {
            // Because a copy is returned, setters called after build affect only later builds.
            return new AlbumViewHolder(holder);
        }
    }
}
