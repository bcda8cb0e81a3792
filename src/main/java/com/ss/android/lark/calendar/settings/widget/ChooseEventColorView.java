package com.ss.android.lark.calendar.settings.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.impl.R;

/**
 * The calendar colour picker. Made on an activity, it lays itself over the activity's content: the
 * colours in the rows given, the current one ticked. Tapping a colour tells the delegate and closes
 * the picker; tapping outside the colours closes it.
 */
public class ChooseEventColorView extends FrameLayout {

    public interface ChangeEventColorViewDelegate {
        void onChooseColorChanged(int color);
    }

    @BindView(R.id.ll_root_container)
    ViewGroup mContentContainer;

    private ChangeEventColorViewDelegate delegate;

    public ChooseEventColorView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.calendar_view_choose_event_color, this);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** One row of swatches for each row of colours; the selected colour is ticked. */
    public void setColors(int[][] colors, int selectedColor) {
        mContentContainer.removeAllViews();
        for (int[] row : colors) {
            LinearLayout rowView = new LinearLayout(getContext());
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            for (final int color : row) {
                ChooseEventColorItemView item = new ChooseEventColorItemView(getContext())
                        .setColor(color)
                        .setTickVisible(color == selectedColor);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.onChooseColorChanged(color);
                        }
                        dismiss();
                    }
                });
                rowView.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            mContentContainer.addView(rowView);
        }
    }

    public void setChangeColorViewDelegate(ChangeEventColorViewDelegate delegate) {
        this.delegate = delegate;
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
