/*
 * Builds, in code, a horizontal row of two labels and keeps one conjunction, And or Or, which
 * decides how both labels look. Every change goes through setFilterPattern, which narrows the
 * value to And or Or and repaints both labels through showPattern. The click handlers call
 * setFilterPattern before they tell the listener, so getFilterPattern already returns the new
 * value inside the callback. Calling setFilterPattern directly never notifies the listener.
 */
package com.bytedance.ee.bitable.business.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.protobuf.Model;

/**
 * Chooses how the filter's conditions combine: all of them (and) or any (or). The choice shows
 * highlighted; a tap on the other one switches and tells the listener.
 */
public class FilterPatternView extends LinearLayout {

    public interface FilterPatternListener {
        void onAllSelected();

        void onAnySelected();
    }

    private final TextView allView;
    private final TextView anyView;
    /**
     * Starts as And, so a new view shows "all" selected before any call to setFilterPattern.
     */
    private Model.View.FilterInfo.FilterConjunction pattern = Model.View.FilterInfo.FilterConjunction.And;
    /**
     * May stay null; both click handlers check it before calling.
     */
    private FilterPatternListener listener;

    public FilterPatternView(Context context) {
        this(context, null);
    }

    public FilterPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels, for example 36 px at a density of 3.0. It pads the whole row and the
        // left and right sides of each label.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        allView = new TextView(context);
        anyView = new TextView(context);
        allView.setText(context.getString(R.string.Bitable_BTModule_FilterAll));
        anyView.setText(context.getString(R.string.Bitable_BTModule_FilterAny));
        allView.setPadding(padding, 0, padding, 0);
        anyView.setPadding(padding, 0, padding, 0);
        addView(allView);
        addView(anyView);
        allView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the label that is already selected does nothing, so the listener hears
                // only real switches.
                if (pattern != Model.View.FilterInfo.FilterConjunction.And) {
                    setFilterPattern(Model.View.FilterInfo.FilterConjunction.And);
                    if (listener != null) {
                        listener.onAllSelected();
                    }
                }
            }
        });
        anyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pattern != Model.View.FilterInfo.FilterConjunction.Or) {
                    setFilterPattern(Model.View.FilterInfo.FilterConjunction.Or);
                    if (listener != null) {
                        listener.onAnySelected();
                    }
                }
            }
        });
        // Paints the initial And state; until this runs, the labels have no selection colors.
        showPattern();
    }

    public void setFilterPatternListener(FilterPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the given way of combining; null counts as all.
     */
    public void setFilterPattern(Model.View.FilterInfo.FilterConjunction conjunction) {
        // Any value other than Or maps to And, not only null, so pattern only ever holds And or
        // Or.
        pattern = conjunction == Model.View.FilterInfo.FilterConjunction.Or
                ? Model.View.FilterInfo.FilterConjunction.Or : Model.View.FilterInfo.FilterConjunction.And;
        showPattern();
    }

    public Model.View.FilterInfo.FilterConjunction getFilterPattern() {
        return pattern;
    }

    private void showPattern() {
        // Colors are read again on every repaint. The chosen label takes the filter-add text color
        // and the other takes plain black text.
        int selected = getResources().getColor(R.color.filter_add_text_color);
        int normal = getResources().getColor(R.color.bitable_text_black);
        boolean all = pattern == Model.View.FilterInfo.FilterConjunction.And;
        allView.setTextColor(all ? selected : normal);
        anyView.setTextColor(all ? normal : selected);
        // The selected state is flipped as well, so any state-based styling of the labels follows
        // the choice.
        allView.setSelected(all);
        anyView.setSelected(!all);
    }
}
