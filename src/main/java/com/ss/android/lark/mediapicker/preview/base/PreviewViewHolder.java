/*
 * Gathers the views of a media preview screen into one holder of public fields, built through a
 * nested builder. Each builder setter writes one field of a private draft holder and returns the
 * builder for chaining. build copies all nine fields into a new holder through the copy
 * constructor.
 */
package com.ss.android.lark.mediapicker.preview.base;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PreviewViewHolder {

    public View topBar;
    public TextView titleText;
    public CheckBox selectCheckBox;
    public View contentView;
    public ViewPager viewPager;
    public View footerView;
    public View bottomBar;
    public CheckBox checkBox;
    public FrameLayout previewContainer;

    public PreviewViewHolder() {}

    /**
     * Copies field references, not the views themselves, so the new holder shares view objects
     * with its source. Any field never set stays null.
     */
    public PreviewViewHolder(PreviewViewHolder builder) {
        checkBox = builder.checkBox;
        contentView = builder.contentView;
        viewPager = builder.viewPager;
        bottomBar = builder.bottomBar;
        topBar = builder.topBar;
        titleText = builder.titleText;
        selectCheckBox = builder.selectCheckBox;
        footerView = builder.footerView;
        previewContainer = builder.previewContainer;
    }

    public static class PreviewViewHolderBuilder {

        /**
         * Setters write into this draft, and it is never handed out directly. Setter calls made
         * after build therefore leave an already built holder unchanged.
         */
        private PreviewViewHolder viewHolder = new PreviewViewHolder();

        public PreviewViewHolderBuilder setCheckBox(CheckBox checkBox) {
            viewHolder.checkBox = checkBox;
            return this;
        }

        public PreviewViewHolderBuilder setContentView(View contentView) {
            viewHolder.contentView = contentView;
            return this;
        }

        public PreviewViewHolderBuilder setViewPager(ViewPager viewPager) {
            viewHolder.viewPager = viewPager;
            return this;
        }

        public PreviewViewHolderBuilder setBottomBar(View bottomBar) {
            viewHolder.bottomBar = bottomBar;
            return this;
        }

        public PreviewViewHolderBuilder setTopBar(View topBar) {
            viewHolder.topBar = topBar;
            return this;
        }

        public PreviewViewHolderBuilder setTitleText(TextView titleText) {
            viewHolder.titleText = titleText;
            return this;

        }

        public PreviewViewHolderBuilder setSelectCheckBox(CheckBox selectCheckBox) {
            viewHolder.selectCheckBox = selectCheckBox;
            return this;

        }

        public PreviewViewHolderBuilder setFooterView(View footerView) {
            viewHolder.footerView = footerView;
            return this;
        }

        public PreviewViewHolderBuilder setPreviewContainer(FrameLayout  previewContainer) {
            viewHolder.previewContainer = previewContainer;
            return this;
        }


        /**
         * Can be called more than once, and each call yields a separate holder matching the draft
         * at that moment. For example, calling build, then setTitleText, then build again gives
         * two holders that differ only in titleText.
         */
        public PreviewViewHolder build() {
            return new PreviewViewHolder(viewHolder);
        }

    }

}
