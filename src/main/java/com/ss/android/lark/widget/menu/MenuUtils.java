/*
 * Builds and shows menu dialogs from DialogItem rows, as a list with an optional title, a
 * four-column grid, or a wrapped custom view. DialogItem holds one row's text, listener and
 * optional resource ids and draws its own list row; ListDialogController places a MenuAdapter over
 * those items inside a BaseDialog and, on a tap, runs the item's listener and then dismisses. Most
 * create methods return a dialog without showing it, while the show methods display one either
 * through AnimationUtil.showDialogFromBottom or through showAtBottom, which spans the screen
 * width.
 */
package com.ss.android.lark.widget.menu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.ui.BaseDialog;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.utils.dialog.AnimationUtil;
import com.ss.android.lark.widgets.R;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuUtils {

    /**
     * One menu entry whose public fields the adapters read directly; each resource id uses -1 for
     * unset, and getView then falls back to the layout's own look.
     */
    public static class DialogItem {
        public int backgroundRes = -1;
        public boolean headerDividerShown = false;
        public int iconRes = -1;
        public int id;
        public int itemBackgroundRes = -1;
        public DialogItemClickListener listener;
        public String text;
        public int textColorRes = -1;
        public int textSizeRes = -1;

        /**
         * Keeps the layout's original root and divider backgrounds, captured at inflation, so a
         * recycled row can be restored when its new item has no custom background.
         */
        static class ViewHolder {
            View content;
            View divider;
            Drawable dividerBackground;
            View headerDivider;
            View root;
            Drawable rootBackground;
            TextView text;

            private ViewHolder() {
            }
        }

        public DialogItem(int id, String text, int iconRes, DialogItemClickListener listener) {
            this.id = id;
            this.text = text;
            this.iconRes = iconRes;
            this.listener = listener;
        }

        public DialogItem(int id, String text, DialogItemClickListener listener) {
            this.id = id;
            this.text = text;
            this.listener = listener;
        }

        /**
         * Leaves text null and id 0; CustomDialogItem uses it and fills the fields itself.
         */
        public DialogItem(DialogItemClickListener listener) {
            this.listener = listener;
        }

        public DialogItem(String text, DialogItemClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        public DialogItem setTextColorRes(int textColorRes) {
            this.textColorRes = textColorRes;
            return this;
        }

        public DialogItem setItemBackgroundRes(int itemBackgroundRes) {
            this.itemBackgroundRes = itemBackgroundRes;
            return this;
        }

        public DialogItem setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        // The chat window's names for the row's icon and colours (resources).
        public DialogItem setIcon(int drawableRes) {
            return setIconRes(drawableRes);
        }

        public DialogItem setTextColor(int colorRes) {
            return setTextColorRes(colorRes);
        }

        public DialogItem setBackgroundColor(int colorRes) {
            this.backgroundRes = colorRes;
            return this;
        }

        /**
         * The change takes effect on the row's next getView.
         */
        public void setHeaderDividerShown(boolean shown) {
            this.headerDividerShown = shown;
        }

        public View getView(BaseAdapter baseAdapter, Context context, int position, View convertView, ViewGroup parent) {
            View itemView;
            ViewHolder viewHolder;
            // 0 is View.VISIBLE; it becomes GONE below unless headerDividerShown is true.
            int visibility = 0;
            // Rows inflated from CustomDialogItem's layout carry another ViewHolder type, so they
            // are not reused here.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                viewHolder = new ViewHolder();
                itemView = LayoutInflater.from(context).inflate(R.layout.global_dialog_list_item, parent, false);
                viewHolder.root = itemView;
                viewHolder.rootBackground = itemView.getBackground();
                viewHolder.divider = itemView.findViewById(R.id.divider);
                viewHolder.dividerBackground = viewHolder.divider.getBackground();
                viewHolder.text = (TextView) itemView.findViewById(R.id.text_menu);
                viewHolder.content = itemView.findViewById(R.id.content);
                viewHolder.headerDivider = itemView.findViewById(R.id.header_divider);
                itemView.setTag(viewHolder);
            } else {
                itemView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text.setText(this.text);
            if (position == baseAdapter.getCount() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            if (this.textSizeRes != -1) {
                viewHolder.text.setTextSize(UIUtils.pxToSp(context, context.getResources().getDimension(this.textSizeRes)));
            }
            // Each style has an else branch that resets it, since a recycled row may still show
            // the last item's look; an unset text colour falls back to lkui_grey_8.
            if (this.textColorRes != -1) {
                viewHolder.text.setTextColor(context.getResources().getColor(this.textColorRes));
            } else {
                viewHolder.text.setTextColor(context.getResources().getColor(R.color.lkui_grey_8));
            }
            if (this.backgroundRes != -1) {
                itemView.setBackgroundResource(this.backgroundRes);
            } else {
                // rootBackground is the layout's own background saved when the row was inflated.
                itemView.setBackgroundDrawable(viewHolder.rootBackground);
            }
            if (this.itemBackgroundRes != -1) {
                viewHolder.divider.setBackgroundResource(this.itemBackgroundRes);
            } else {
                viewHolder.divider.setBackgroundDrawable(viewHolder.dividerBackground);
            }
            View headerDivider = viewHolder.headerDivider;
            if (!this.headerDividerShown) {
                visibility = View.GONE;
            }
            headerDivider.setVisibility(visibility);
            return itemView;
        }
    }

    /**
     * Called with no arguments when its row is tapped; the list and grid dialogs call it before
     * dismissing themselves.
     */
    public interface DialogItemClickListener {
        void onClick();
    }

    public interface ReactionClickListener {
        void onReactionClick(int index);
    }

    public interface StickerAddListener {
        void onStickersAdded(List<Sticker> stickers);
    }

    /**
     * Owns one list dialog and its adapter so the rows can be read or replaced after the dialog is
     * built.
     */
    public static class ListDialogController {
        private MenuAdapter adapter;
        private Dialog dialog;

        public ListDialogController(Context context, List<DialogItem> list, String title) {
            setUp(context, list, title);
        }

        /**
         * The title view and its divider appear only for a non-empty title, and the adapter is
         * told so it can choose its row backgrounds.
         */
        private void setUp(Context context, final List<DialogItem> list, String title) {
            this.dialog = new BaseDialog(context, R.style.PopDialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.global_dialog_list, null);
            ListView listView = (ListView) contentView.findViewById(R.id.list_dialog);
            this.adapter = new MenuAdapter(context, list);
            if (!TextUtils.isEmpty(title)) {
                this.adapter.setTitled(true);
                TextView titleView = (TextView) contentView.findViewById(R.id.title_dialog);
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.divider_title).setVisibility(View.VISIBLE);
            }
            listView.setAdapter(this.adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // list is the same object the adapter holds, and setItems refills that object
                    // in place, so positions still match after a replacement. The listener runs
                    // first, then the dialog closes if still showing.
                    list.get(position).listener.onClick();
                    if (ListDialogController.this.dialog.isShowing()) {
                        ListDialogController.this.dialog.dismiss();
                    }
                }
            });
            this.dialog.setContentView(contentView);
            this.dialog.setCanceledOnTouchOutside(true);
        }

        public Dialog getDialog() {
            return this.dialog;
        }

        /**
         * Returns the adapter's live list, not a copy.
         */
        public List<DialogItem> getItems() {
            return this.adapter.getItems();
        }

        public void setItems(List<DialogItem> list) {
            this.adapter.setItems(list);
        }
    }

    public static Dialog createListDialog(Context context, List<DialogItem> list) {
        // A null title yields an untitled list.
        return createTitledListDialog(context, list, null);
    }

    public static Dialog createTitledListDialog(Context context, List<DialogItem> list, String title) {
        return new ListDialogController(context, list, title).getDialog();
    }

    public static Dialog createPhoneListDialog(Context context, List<PhoneUtils.DialogItem> list, String title) {
        // Each phone entry becomes a DialogItem with the same id and its showName as text, and the
        // wrapped listener forwards the tap to that entry's onMenuItemClick.
        ArrayList dialogItems = new ArrayList();
        for (final PhoneUtils.DialogItem phoneItem : list) {
            dialogItems.add(new DialogItem(phoneItem.id, phoneItem.showName, new DialogItemClickListener() {
                @Override
                public void onClick() {
                    phoneItem.listener.onMenuItemClick();
                }
            }));
        }
        return new ListDialogController(context, dialogItems, title).getDialog();
    }

    /**
     * Same tap rule as the list dialog: the item's listener runs, then the dialog is dismissed if
     * showing.
     */
    public static Dialog createGridDialog(Context context, final List<DialogItem> list) {
        final BaseDialog baseDialog = new BaseDialog(context, R.style.PopDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.global_dialog_icon_list, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView_icon_menu);
        GridMenuAdapter gridMenuAdapter = new GridMenuAdapter(context, list);
        gridMenuAdapter.setOnItemClickListener(new GridMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                list.get(position).listener.onClick();
                if (baseDialog.isShowing()) {
                    baseDialog.dismiss();
                }
            }
        });
        recyclerView.setAdapter(gridMenuAdapter);
        // Four cells per row, so 9 items fill rows of 4, 4 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setHasFixedSize(true);
        // The cancel area only dismisses and calls no item listener.
        contentView.findViewById(R.id.layout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baseDialog.isShowing()) {
                    baseDialog.dismiss();
                }
            }
        });
        baseDialog.setContentView(contentView);
        baseDialog.setCanceledOnTouchOutside(true);
        return baseDialog;
    }

    /**
     * Returns null for a null view instead of building an empty dialog.
     */
    private static Dialog wrapInDialog(Context context, View view) {
        if (view == null) {
            return null;
        }
        BaseDialog baseDialog = new BaseDialog(context, R.style.PopDialog);
        baseDialog.setContentView(view);
        baseDialog.setCanceledOnTouchOutside(true);
        return baseDialog;
    }

    public static void showAtBottom(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full screen width, anchored to the bottom edge.
        attributes.width = context.getResources().getDisplayMetrics().widthPixels;
        // Gravity.BOTTOM has the value 80.
        attributes.gravity = 80;
        window.setAttributes(attributes);
        // The AnimBottom style supplies the window animations, and what lies behind is dimmed by
        // 0.3, all set before show().
        window.setWindowAnimations(R.style.AnimBottom);
        window.setDimAmount(0.3f);
        dialog.show();
    }

    /** As createPhoneListDialog: a number's call choices. */
    public static Dialog createPhoneMenuDialog(Context context, List<PhoneUtils.DialogItem> list, String title) {
        return createPhoneListDialog(context, list, title);
    }

    /**
     * Same as createPhoneListDialog under another name.
     */
    public static Dialog createPhoneMenu(Context context, List<PhoneUtils.DialogItem> list, String title) {
        return createPhoneListDialog(context, list, title);
    }

    /** As showListFromBottom. */
    public static void showMenu(Context context, List<DialogItem> list) {
        showListFromBottom(context, list);
    }

    public static void showListFromBottom(Context context, List<DialogItem> list) {
        // Animated by AnimationUtil.showDialogFromBottom rather than by showAtBottom's window
        // settings.
        AnimationUtil.showDialogFromBottom(context, createListDialog(context, list));
    }

    public static void showTitledListFromBottom(Context context, List<DialogItem> list, String title) {
        AnimationUtil.showDialogFromBottom(context, createTitledListDialog(context, list, title));
    }

    public static void showListAtBottom(Context context, List<DialogItem> list) {
        // Shown through showAtBottom: full width, bottom gravity, AnimBottom animation and a 0.3
        // dim.
        showAtBottom(context, createListDialog(context, list));
    }

    public static void showGridFromBottom(Context context, List<DialogItem> list) {
        AnimationUtil.showDialogFromBottom(context, createGridDialog(context, list));
    }

    /**
     * Unlike the other create methods, the returned dialog is already showing; a null view returns
     * null and nothing is shown.
     */
    public static Dialog createViewDialog(Context context, View view) {
        if (view == null) {
            return null;
        }
        Dialog dialog = wrapInDialog(context, view);
        showAtBottom(context, dialog);
        return dialog;
    }
}
