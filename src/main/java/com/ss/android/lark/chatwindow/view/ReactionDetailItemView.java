/*
 * Builds a reaction detail row entirely in code: this FrameLayout holds one horizontal
 * LinearLayout with a drawable background. That row contains a reaction icon, a thin vertical
 * divider and an empty horizontal container for names. All three constructors call initViews, so
 * the hierarchy exists whether the view is created in code or inflated. The icon, divider and
 * names container get ids so other code can find and fill them.
 */
package com.ss.android.lark.chatwindow.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.utils.UIHelper;

public class ReactionDetailItemView extends FrameLayout {
    public ReactionDetailItemView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ReactionDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ReactionDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Sizes go through UIHelper.dp2px, so they scale with screen density. The row is 24dp tall and
     * as wide as its content, with 6dp top and right margins inside the frame.
     */
    private void initViews(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        Drawable drawable = UIHelper.getDrawable(R.drawable.chat_bubble_reaction_black_bg);
        linearLayout.setBackground(drawable);
        // The unqualified LayoutParams here is FrameLayout's nested class, inherited by this view,
        // which matches the parent the row is added to.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, UIHelper.dp2px(24));
        layoutParams.topMargin = UIHelper.dp2px(6);
        layoutParams.rightMargin = UIHelper.dp2px(6);
        linearLayout.setLayoutParams(layoutParams);
        addView(linearLayout);

        ImageView reactionIcon = new ImageView(context);
        reactionIcon.setId(R.id.image_reaction_icon);
        // The icon is 20dp square with 7dp on each side and is centred vertically in the 24dp row.
        LinearLayout.LayoutParams reactionIconLayoutParams = new LinearLayout.LayoutParams(UIHelper.dp2px(20), UIHelper.dp2px(20));
        reactionIconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        reactionIconLayoutParams.leftMargin = UIHelper.dp2px(7);
        reactionIconLayoutParams.rightMargin = UIHelper.dp2px(7);
        reactionIcon.setLayoutParams(reactionIconLayoutParams);
        linearLayout.addView(reactionIcon);

        View verticalSplitView = new View(context);
        verticalSplitView.setId(R.id.vertical_split_reaction);
        verticalSplitView.setBackgroundColor(UIHelper.getColor(R.color.lkui_grey_4));
        // The divider is 0.5dp wide and 13dp tall, with its colour set on the line above.
        LinearLayout.LayoutParams verticalSplitLayoutParams = new LinearLayout.LayoutParams(UIHelper.dp2px(0.5f), UIHelper.dp2px(13));
        verticalSplitLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        verticalSplitView.setLayoutParams(verticalSplitLayoutParams);
        linearLayout.addView(verticalSplitView);

        LinearLayout namesContainer = new LinearLayout(context);
        namesContainer.setId(R.id.names_reaction_list);
        namesContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The names container wraps its width, so the row widens as children are added to it; it
        // is 20dp tall with 7dp horizontal padding.
        namesContainer.setPadding(UIHelper.dp2px(7), 0, UIHelper.dp2px(7), 0);
        LinearLayout.LayoutParams namesLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UIHelper.dp2px(20));
        namesLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        namesContainer.setLayoutParams(namesLayoutParams);
        linearLayout.addView(namesContainer);
    }
}
