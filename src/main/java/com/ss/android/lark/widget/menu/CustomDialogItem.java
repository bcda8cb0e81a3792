/*
 * A dialog menu row whose text, colours and picture come from a Builder, drawn with its own
 * list-item layout in place of the base DialogItem row. The Builder collects resource ids, most
 * with -1 meaning unset; build() hands the builder to the constructor, which copies each value
 * onto the inherited DialogItem fields plus the row's own image id. A list adapter then calls
 * getView per position, and a recycled view is reused only when it carries this class's
 * ViewHolder.
 */
package com.ss.android.lark.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.widgets.R;
import com.ss.android.util.UIUtils;

public class CustomDialogItem extends MenuUtils.DialogItem {
    /**
     * Drawable for the row's ImageView; -1 skips setting it. It is separate from the inherited
     * iconRes, which this row's getView does not read.
     */
    private int imageRes = -1;

    /**
     * The listener goes through the super constructor and the rest are copied field by field, so
     * -1 defaults arrive unchanged and getView can tell which styles were set.
     */
    public CustomDialogItem(Builder builder) {
        super(builder.getListener());
        this.imageRes = builder.getImageRes();
        this.backgroundRes = builder.getBackgroundRes();
        this.id = builder.getId();
        this.text = builder.getText();
        this.backgroundRes = builder.getBackgroundRes();
        this.textColorRes = builder.getTextColorRes();
        this.textSizeRes = builder.getTextSizeRes();
        this.itemBackgroundRes = builder.getItemBackgroundRes();
        this.iconRes = builder.getIconRes();
    }

    /**
     * Views looked up once per inflated row and kept as its tag; a class distinct from
     * DialogItem.ViewHolder so the instanceof check can tell the two layouts apart.
     */
    static class ViewHolder {
        TextView text;
        ImageView icon;
        View divider;
        View root;

        private ViewHolder() {
        }
    }

    @Override
    public View getView(BaseAdapter baseAdapter, Context context, int position, View convertView, ViewGroup parent) {
        View itemView;
        ViewHolder viewHolder;
        // A row inflated by the base DialogItem carries a different ViewHolder and another layout,
        // so it fails this check and a fresh row is inflated instead of being reused.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            viewHolder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.global_custom_dialog_list_item, parent, false);
            viewHolder.divider = itemView.findViewById(R.id.divider);
            viewHolder.text = (TextView) itemView.findViewById(R.id.text_menu);
            viewHolder.icon = (ImageView) itemView.findViewById(R.id.icon);
            viewHolder.root = itemView;
            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text.setText(this.text);
        // The divider hides only under the last row: with 3 rows, positions 0 and 1 show it and
        // position 2 (getCount() - 1) does not.
        if (position == baseAdapter.getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        // getDimension yields pixels while setTextSize(float) reads sp, so the value passes
        // through UIUtils.pxToSp first.
        if (this.textSizeRes != -1) {
            viewHolder.text.setTextSize(UIUtils.pxToSp(context, context.getResources().getDimension(this.textSizeRes)));
        }
        if (this.textColorRes != -1) {
            viewHolder.text.setTextColor(context.getResources().getColor(this.textColorRes));
        }
        if (this.backgroundRes != -1) {
            itemView.setBackgroundResource(this.backgroundRes);
        }
        // itemBackgroundRes styles the divider view, while backgroundRes above styles the whole
        // row.
        if (this.itemBackgroundRes != -1) {
            viewHolder.divider.setBackgroundResource(this.itemBackgroundRes);
        }
        if (this.imageRes != -1) {
            viewHolder.icon.setImageResource(this.imageRes);
        }
        return itemView;
    }

    /**
     * Each setter returns the builder so calls chain before build().
     */
    public static class Builder {
        private int backgroundRes = -1;
        private int id;
        private MenuUtils.DialogItemClickListener listener;
        private int textColorRes = -1;
        /**
         * textSizeRes and iconRes have no setter and are assigned directly; -1 leaves that style
         * alone.
         */
        public int textSizeRes = -1;
        public int itemBackgroundRes = -1;
        public int iconRes = -1;
        private int imageRes;
        private String text;

        public int getId() {
            return this.id;
        }

        public int getImageRes() {
            return this.imageRes;
        }

        public Builder setImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public String getText() {
            return this.text;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public MenuUtils.DialogItemClickListener getListener() {
            return this.listener;
        }

        public Builder setListener(MenuUtils.DialogItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public int getBackgroundRes() {
            return this.backgroundRes;
        }

        public int getTextColorRes() {
            return this.textColorRes;
        }

        public Builder setTextColorRes(int textColorRes) {
            this.textColorRes = textColorRes;
            return this;
        }

        public int getTextSizeRes() {
            return this.textSizeRes;
        }

        public int getItemBackgroundRes() {
            return this.itemBackgroundRes;
        }

        public Builder setItemBackgroundRes(int itemBackgroundRes) {
            this.itemBackgroundRes = itemBackgroundRes;
            return this;
        }

        public int getIconRes() {
            return this.iconRes;
        }

        // The chat window's names for the row's colours (resources), picture and listener.
        public Builder setBackgroundColor(int colorRes) {
            this.backgroundRes = colorRes;
            return this;
        }

        public Builder setTextColor(int colorRes) {
            return setTextColorRes(colorRes);
        }

        public Builder setIcon(int drawableRes) {
            return setImageRes(drawableRes);
        }

        public Builder setClickListener(MenuUtils.DialogItemClickListener listener) {
            return setListener(listener);
        }

        /**
         * Each call copies the builder's current values into a new item, so one builder can
         * produce several rows.
         */
        public CustomDialogItem build() {
            return new CustomDialogItem(this);
        }
    }
}
