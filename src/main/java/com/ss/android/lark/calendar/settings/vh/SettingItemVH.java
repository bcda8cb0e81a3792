/*
 * Base view holder for settings rows. onViewInflated caches the row's views and Context. setData
 * fills the left icon, the right icon with optional tint, the title and the arrow from a
 * SettingItem. bindClickListener puts the item's click listener on the row root. onViewInflated
 * must run before setData, because setData reads the cached Context and views.
 */
package com.ss.android.lark.calendar.settings.vh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.calendar.base.AbstractBaseViewHolder;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.widget.SettingItem;

public class SettingItemVH<T extends SettingItem> extends AbstractBaseViewHolder<T> {
    private Context context;
    //left
    private ImageView leftIcon;
    //right
    private ImageView rightIcon;
    private View rightArrow;
    private TextView middleTitle;

    @Override
    protected void onViewInflated(View view) {
        leftIcon = view.findViewById(R.id.left_icon);
        rightIcon = view.findViewById(R.id.right_icon);
        middleTitle = view.findViewById(R.id.middle_title);
        rightArrow = view.findViewById(R.id.right_arrow);
        // Cached for the resource lookups in setData.
        context = view.getContext();
    }

    @Override
    public void setData(T t) {
        super.setData(t);
        Resources res = context.getResources();
        // A resource id of 0 means no icon, and the view is hidden.
        if (t.getLeftIconRes() != 0) {
            leftIcon.setImageDrawable(res.getDrawable(t.getLeftIconRes()));
        } else {
            leftIcon.setVisibility(View.GONE);
        }
        if (t.getRightIconRes() != 0) {
            rightIcon.setImageDrawable(res.getDrawable(t.getRightIconRes()));
            if (t.getRightIconColor() != 0) {
                // Tinting casts the right icon's drawable to GradientDrawable. mutate() gives this
                // view its own drawable state, so the colour does not reach other users of the
                // same resource.
                GradientDrawable shapeDrawable = (GradientDrawable) rightIcon.getDrawable().mutate();
                shapeDrawable.setColor(t.getRightIconColor());
            }
        } else {
            rightIcon.setVisibility(View.GONE);
        }
        middleTitle.setText(t.getTitle());
        rightArrow.setVisibility(t.isArrowVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the bound item, so it must follow setData. A null listener leaves the root without
     * one.
     */
    public void bindClickListener() {
        View.OnClickListener listener = getData().getClickListener();
        if (listener != null) {
            getRootView().setOnClickListener(listener);
        }
    }
}
