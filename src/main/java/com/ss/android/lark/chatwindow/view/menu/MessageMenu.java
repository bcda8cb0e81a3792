package com.ss.android.lark.chatwindow.view.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.emoji.Emojicon;
import com.ss.android.lark.chatbase.view.MenuFactory;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.menu.MenuUtils;

import java.util.List;

/**
 * The chat window's long-press menu of a message: the quick reactions in a row (when a reaction
 * listener is given) over a grid of the menu's items, four to a row. It floats over the message
 * list at the point that was pressed: above it when there is room, else below it. Picking a
 * reaction or an item closes the menu first, then runs the choice.
 */
public class MessageMenu extends PopupWindow {
    private static final int COLUMNS = 4;

    private final Activity activity;
    private final RecyclerView listView;
    private final List<MenuUtils.DialogItem> items;
    private final MenuUtils.ReactionClickListener reactionClickListener;
    /** The pressed point's y, in the list's own coordinates. */
    private final float touchY;

    public MessageMenu(Activity activity, RecyclerView listView, List<MenuUtils.DialogItem> items,
                       MenuUtils.ReactionClickListener reactionClickListener, float touchY) {
        super(activity);
        this.activity = activity;
        this.listView = listView;
        this.items = items;
        this.reactionClickListener = reactionClickListener;
        this.touchY = touchY;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(buildContent());
    }

    private View buildContent() {
        int padding = UIHelper.dp2px(8);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        if (reactionClickListener != null) {
            LinearLayout reactions = new LinearLayout(activity);
            reactions.setOrientation(LinearLayout.HORIZONTAL);
            List<Emojicon> quick = MenuFactory.quickReactions();
            for (int i = 0; i < quick.size(); i++) {
                final int index = i;
                ImageView reaction = new ImageView(activity);
                if (quick.get(i).getIcon() != 0) {
                    reaction.setImageResource(quick.get(i).getIcon());
                }
                reaction.setContentDescription(quick.get(i).getKey());
                reaction.setOnClickListener(v -> {
                    dismiss();
                    reactionClickListener.onReactionClick(index);
                });
                reactions.addView(reaction, new LinearLayout.LayoutParams(UIHelper.dp2px(36), UIHelper.dp2px(36)));
            }
            content.addView(reactions);
        }
        LinearLayout row = null;
        int inRow = 0;
        for (final MenuUtils.DialogItem item : items) {
            if (item == null) {
                continue;
            }
            if (row == null || inRow == COLUMNS) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                content.addView(row);
                inRow = 0;
            }
            TextView cell = new TextView(activity);
            cell.setText(item.text);
            cell.setGravity(Gravity.CENTER);
            if (item.iconRes > 0) {
                cell.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
                cell.setCompoundDrawablePadding(UIHelper.dp2px(4));
            }
            if (item.textColorRes > 0) {
                cell.setTextColor(activity.getResources().getColor(item.textColorRes));
            }
            cell.setPadding(padding, padding, padding, padding);
            cell.setOnClickListener(v -> {
                dismiss();
                if (item.listener != null) {
                    item.listener.onClick();
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(UIHelper.dp2px(64), ViewGroup.LayoutParams.WRAP_CONTENT));
            inRow++;
        }
        return content;
    }

    /** Shows the menu over the list at the pressed point; nothing when the activity is closing. */
    public void show() {
        if (activity.isFinishing() || listView.getWindowToken() == null) {
            return;
        }
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int menuHeight = content.getMeasuredHeight();
        int menuWidth = content.getMeasuredWidth();
        int[] location = new int[2];
        listView.getLocationInWindow(location);
        int pressedY = location[1] + (int) touchY;
        int y = pressedY - menuHeight;
        if (y < location[1]) {
            // No room above the pressed point inside the list: open below it.
            y = pressedY;
        }
        int x = location[0] + Math.max(0, (listView.getWidth() - menuWidth) / 2);
        showAtLocation(listView, Gravity.NO_GRAVITY, x, y);
    }
}
