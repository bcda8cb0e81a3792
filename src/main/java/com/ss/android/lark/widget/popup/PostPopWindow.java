/*
 * Builds the popup's content anew on each show call: an optional row of quick reaction icons, then
 * one text row per menu item, all in a padded vertical layout shown below the anchor. Every row
 * dismisses the popup before calling its listener.
 */
package com.ss.android.lark.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * A message's long-press menu over a chat screen: the quick reactions in a row at the top (when a
 * reaction listener is given), the menu's items below; picking anything closes it.
 */
public class PostPopWindow extends PopupWindow {
    private final Context context;

    public PostPopWindow(Context context) {
        super(context);
        this.context = context;
        // A background together with outside-touchable and focusable lets a touch outside or the
        // back key close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(FrameLayout container, View anchorView, List<MenuUtils.DialogItem> items,
                     final MenuUtils.ReactionClickListener reactionClickListener) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = UIHelper.dp2px(8);
        content.setPadding(padding, padding, padding, padding);
        // No reaction row is built without a listener, since its taps would have nowhere to go.
        if (reactionClickListener != null) {
            LinearLayout reactions = new LinearLayout(context);
            reactions.setOrientation(LinearLayout.HORIZONTAL);
            List<Emojicon> quick = MenuFactory.quickReactions();
            for (int i = 0; i < quick.size(); i++) {
                // The index passed back is the icon's position in the quickReactions list, so it
                // matches an entry of that same list.
                final int index = i;
                ImageView reaction = new ImageView(context);
                // An icon id of 0 is not a resource, so the view is left without an image. The key
                // still serves as its content description.
                if (quick.get(i).getIcon() != 0) {
                    reaction.setImageResource(quick.get(i).getIcon());
                }
                reaction.setContentDescription(quick.get(i).getKey());
                reaction.setOnClickListener(v -> {
                    // Dismissed first, so the popup is already closed when the listener runs.
                    dismiss();
                    reactionClickListener.onReactionClick(index);
                });
                reactions.addView(reaction, new LinearLayout.LayoutParams(UIHelper.dp2px(36), UIHelper.dp2px(36)));
            }
            content.addView(reactions);
        }
        for (final MenuUtils.DialogItem item : items) {
            // Null entries in the item list are skipped.
            if (item == null) {
                continue;
            }
            TextView itemView = new TextView(context);
            itemView.setText(item.text);
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            // Only a positive icon id is drawn, at the start of the text.
            if (item.iconRes > 0) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                itemView.setCompoundDrawablePadding(padding);
            }
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setOnClickListener(v -> {
                dismiss();
                if (item.listener != null) {
                    item.listener.onClick();
                }
            });
            content.addView(itemView);
        }
        setContentView(content);
        // Falls back to the container when no anchor is given.
        showAsDropDown(anchorView != null ? anchorView : container);
    }
}
