package com.ss.android.lark.widget.crumbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The path down the organisation as a row of tappable steps ("Organization > R&D > Mobile"): the
 * root first, then each department entered. A tap tells the listener which step; the owner cuts
 * the path back with removeItemAt.
 */
public class DepartmentBreadcrumbsView extends HorizontalScrollView {
    private final LinearLayout container;
    private final List<BreadcrumbsItem> items = new ArrayList<>();
    private IBreadcrumbsListener callback;

    public DepartmentBreadcrumbsView(Context context) {
        this(context, null);
    }

    public DepartmentBreadcrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts the path anew at this root. */
    public void setRootItem(BreadcrumbsItem rootItem) {
        items.clear();
        items.add(rootItem);
        render();
    }

    public void setCallback(IBreadcrumbsListener callback) {
        this.callback = callback;
    }

    /** The steps of the path, root first. */
    public List<BreadcrumbsItem> getItems() {
        return new ArrayList<>(items);
    }

    public void addItem(BreadcrumbsItem item) {
        items.add(item);
        render();
    }

    /** Cuts the path back so that it ends before this step; a step beyond the path leaves it. */
    public void removeItemAt(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.subList(position, items.size()).clear();
        render();
    }

    private void render() {
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                TextView separator = new TextView(getContext());
                separator.setText(" > ");
                container.addView(separator);
            }
            final int position = i;
            final BreadcrumbsItem item = items.get(i);
            TextView step = new TextView(getContext());
            step.setText(item.getName());
            step.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(item, position);
                    }
                }
            });
            container.addView(step);
        }
    }
}
