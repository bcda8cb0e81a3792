/*
 * Builds a dialog whose rows are created in code inside a vertical LinearLayout: an optional title
 * row, one clickable row per MenuItem, then a cancel row. Items may be set before or after the
 * dialog is created. setMenuItems keeps its own list and rebuilds the rows only once onCreate has
 * made the container, so the rows always come from whichever data was set last. A tap on an item
 * row reports that item's span. A tap on the cancel row and a dialog cancel both report onCancel.
 * All of these go through the single ActionListener, which may be left null.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom menu that asks which occurrences of a repeating event an action applies to: one row per
 * span, then a cancel row.
 */
public class DetailSpanMenu extends Dialog {

    /**
     * Callbacks for the menu; every call site checks for a null listener first, so setting one is
     * optional.
     */
    public interface ActionListener {
        void onCancel();

        void onSpanSelected(CalendarEvent.Span span);
    }

    /**
     * One row's data. Only span and text have getters; fillRows reads subText, bold and warning
     * directly as fields of the nested class.
     */
    public static class MenuItem {
        private final CalendarEvent.Span span;
        private final String text;
        /** A second line under the text, or empty. */
        private String subText = "";
        private boolean bold;
        /** Shown in the warning colour (an action that cannot be undone, say). */
        private boolean warning;

        public MenuItem(CalendarEvent.Span span, String text) {
            this.span = span;
            this.text = text;
        }

        /**
         * A null subText is stored as empty, so fillRows can call isEmpty on it without a null
         * check.
         */
        public MenuItem(CalendarEvent.Span span, String subText, String text) {
            this(span, text);
            this.subText = subText == null ? "" : subText;
        }

        public MenuItem(CalendarEvent.Span span, String text, boolean bold, boolean warning) {
            this(span, text);
            this.bold = bold;
            this.warning = warning;
        }

        public CalendarEvent.Span getSpan() {
            return span;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The dialog's own copy of the rows to show; setMenuItems replaces it as a whole.
     */
    private final List<MenuItem> menuItems = new ArrayList<>();
    private String title;
    private ActionListener actionListener;
    /**
     * Null until onCreate runs; setMenuItems checks it to decide whether rows can be built yet.
     */
    private LinearLayout content;

    public DetailSpanMenu(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Rows for a reply: the reply as the title, one row per span. */
    public void setData(CalendarEventAttendee.Status status, List<CalendarEvent.Span> spans) {
        // Null for a null status or for any status other than accept, decline or maybe; fillRows
        // then adds no title row.
        title = statusText(status);
        List<MenuItem> items = new ArrayList<>();
        // The spans list must not be null, because the for-each loop dereferences it; each span
        // becomes one row, in list order, labelled by spanText.
        for (CalendarEvent.Span span : spans) {
            items.add(new MenuItem(span, spanText(span)));
        }
        setMenuItems(items);
    }

    public void setMenuItems(List<MenuItem> items) {
        // Clearing and copying means later changes to the caller's list do not reach the menu.
        menuItems.clear();
        menuItems.addAll(items);
        // Before onCreate there is no container, so onCreate builds the rows later from the stored
        // items.
        if (content != null) {
            fillRows();
        }
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        fillRows();
        // Handles a cancel of the dialog itself, such as the back key, which never passes through
        // the cancel row's click handler.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }
        });
    }

    private void fillRows() {
        // Removing the old views first stops a second call from appending a duplicate set of rows.
        content.removeAllViews();
        if (title != null) {
            // The title row gets no click listener, so tapping it does nothing.
            content.addView(row(title, null));
        }
        for (final MenuItem item : menuItems) {
            // When subText is not empty, the row shows the text and the subText joined by a
            // newline, so they sit on two lines.
            TextView row = row(item.subText.isEmpty() ? item.getText() : item.getText() + "\n" + item.subText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onSpanSelected(item.getSpan());
                    }
                }
            });
            if (item.bold) {
                row.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            }
            if (item.warning) {
                row.setTextColor(android.graphics.Color.RED);
            }
            content.addView(row);
        }
        // The cancel row is always added last, after the title and all items.
        content.addView(row(getContext().getString(R.string.Calendar_Common_Cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }
        }));
    }

    private TextView row(String text, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels and truncated by the int cast: a density of 2.0 gives 32 px on
        // every side, and 1.5 gives 24.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        return row;
    }

    private String statusText(CalendarEventAttendee.Status status) {
        if (status == null) {
            return null;
        }
        switch (status) {
            case ACCEPT:
                return getContext().getString(R.string.Calendar_Detail_Accept);
            case DECLINE:
                return getContext().getString(R.string.Calendar_Detail_Decline);
            case TENTATIVE:
                return getContext().getString(R.string.Calendar_Detail_Maybe);
            default:
                return null;
        }
    }

    /**
     * A null span throws here, because switching on a null enum does. Any value other than the two
     * named cases, NONE_SPAN included, falls through to the all-events text.
     */
    private String spanText(CalendarEvent.Span span) {
        switch (span) {
            case THIS_EVENT:
                return getContext().getString(R.string.Calendar_Common_ThisEvent);
            case FUTURE_EVENTS:
                return getContext().getString(R.string.Calendar_Common_ThisAndFollowingEvent);
            default:
                return getContext().getString(R.string.Calendar_Common_AllEvent);
        }
    }
}
