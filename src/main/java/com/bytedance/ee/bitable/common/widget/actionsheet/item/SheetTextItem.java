/*
 * Builds a centred 17sp text line with 16dp padding on every side for an action sheet entry,
 * taking its text from the subclass's getText, and recolours it when the sheet reports a choice.
 * onItemSelected may come before or after getView: the flag is kept either way and applied once
 * the view exists.
 */
package com.bytedance.ee.bitable.common.widget.actionsheet.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.actionsheet.ISheetItem;

/**
 * An action sheet entry shown as one line of text, in the selected colour while it is the chosen
 * one.
 */
public abstract class SheetTextItem<T extends BaseEntity> implements ISheetItem {
    protected final T entity;
    /**
     * Null until getView runs; subclasses reach it only after calling super.getView.
     */
    protected TextView textView;
    private boolean selected;

    protected SheetTextItem(T entity) {
        this.entity = entity;
    }

    protected abstract String getText(Context context);

    @Override
    public View getView(ViewGroup parent) {
        Context context = parent.getContext();
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(getText(context));
        updateColor();
        return textView;
    }

    @Override
    public int getItemId() {
        return entity.getId();
    }

    @Override
    public void onItemSelected(int selectedItemId) {
        // Matches by id, so every entry sharing the chosen id marks itself selected.
        selected = selectedItemId == entity.getId();
        updateColor();
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Does nothing before the view exists; getView calls it so that an earlier selection still
     * shows.
     */
    private void updateColor() {
        if (textView != null) {
            textView.setTextColor(textView.getResources().getColor(selected
                    ? R.color.bitable_text_black_selected : R.color.bitable_text_black));
        }
    }
}
