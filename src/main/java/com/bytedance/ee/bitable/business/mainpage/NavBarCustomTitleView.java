/*
 * Builds a centered two-line title in code: the base name at 17sp on top and a 12sp table line
 * below it. As a table menu listener, it keeps the current table name and whether the list is
 * open. Every listener call rebuilds the table line from these two values through updateTable. The
 * top line changes only through setTitle.
 */
package com.bytedance.ee.bitable.business.mainpage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bitable.business.tablemenu.TopTableMenuLayout;

/**
 * The main page's title: the base's name, and under it the current table's name with an arrow
 * that points up while the table list is open and down while it is closed.
 */
public class NavBarCustomTitleView extends LinearLayout implements TopTableMenuLayout.TableMenuStatusChangeListener {
    /**
     * Small triangles placed after the table name; updateTable picks one according to
     * tableListOpened.
     */
    static final String ARROW_DOWN = "\u25BE";
    static final String ARROW_UP = "\u25B4";

    private final TextView titleView;
    private final TextView tableView;
    /**
     * Empty until onTitleChanged, so the table line first shows just a space and the down arrow.
     */
    private String tableName = "";
    private boolean tableListOpened;

    public NavBarCustomTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        tableView = new TextView(context);
        tableView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tableView.setSingleLine(true);
        tableView.setEllipsize(TextUtils.TruncateAt.END);
        tableView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tableView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Fills the table line right away, so it shows the closed-list arrow before any menu event
        // arrives.
        updateTable();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public CharSequence getTableText() {
        return tableView.getText();
    }

    @Override
    public void onTableListOpened() {
        tableListOpened = true;
        updateTable();
    }

    @Override
    public void onTitleChanged(String title) {
        // Null becomes an empty string, so the table line never shows the text "null".
        tableName = title != null ? title : "";
        updateTable();
    }

    @Override
    public void onTableListClosed() {
        tableListOpened = false;
        updateTable();
    }

    private void updateTable() {
        // For example, the name Sales with the list open gives "Sales", a space, then the up
        // arrow.
        tableView.setText(tableName + " " + (tableListOpened ? ARROW_UP : ARROW_DOWN));
    }
}
