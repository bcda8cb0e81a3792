package com.ss.android.lark.calendar.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ss.android.lark.calendar.service.RedDotUiItem;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The red dots of the calendar's entries (settings, calendars list, month view) that the user has
 * not opened since they were marked new. A bound view shows its dot while its item is marked; a
 * click on it (or clearing it) takes the mark away.
 */
public class CalendarRedDotManager {

    /** The entries by the numbers their views report clicks with. */
    private static final int TYPE_SETTING = 1;
    private static final int TYPE_CAL_VIEW = 3;
    private static final int TYPE_MONTH_VIEW = 4;

    private static volatile CalendarRedDotManager instance;

    private final Set<RedDotUiItem.ItemName> marked = EnumSet.noneOf(RedDotUiItem.ItemName.class);
    private final Map<View, RedDotUiItem.ItemName> boundViews = new WeakHashMap<>();

    public static CalendarRedDotManager getInstance() {
        if (instance == null) {
            synchronized (CalendarRedDotManager.class) {
                if (instance == null) {
                    instance = new CalendarRedDotManager();
                }
            }
        }
        return instance;
    }

    /** The entries marked new (e.g. as the server lists them). */
    public synchronized void setRedDotItems(List<RedDotUiItem> items) {
        marked.clear();
        if (items != null) {
            for (RedDotUiItem item : items) {
                if (item.getItemName() != null) {
                    marked.add(item.getItemName());
                }
            }
        }
        for (Map.Entry<View, RedDotUiItem.ItemName> entry : boundViews.entrySet()) {
            show(entry.getKey(), marked.contains(entry.getValue()));
        }
    }

    public synchronized boolean hasRedDot(RedDotUiItem.ItemName item) {
        return marked.contains(item);
    }

    /** The view shows the item's dot while the item is marked. */
    public synchronized void bindRedDot(View view, RedDotUiItem.ItemName item) {
        boundViews.put(view, item);
        show(view, marked.contains(item));
    }

    public void onRedDotClicked(View view, int type) {
        clearRedDot(view, type);
    }

    public synchronized void clearRedDot(View view, int type) {
        RedDotUiItem.ItemName item = itemOf(type);
        if (item != null) {
            marked.remove(item);
            for (Map.Entry<View, RedDotUiItem.ItemName> entry : boundViews.entrySet()) {
                if (entry.getValue() == item) {
                    show(entry.getKey(), false);
                }
            }
        }
        show(view, false);
    }

    private static RedDotUiItem.ItemName itemOf(int type) {
        switch (type) {
            case TYPE_SETTING:
                return RedDotUiItem.ItemName.UI_ITEM_SETTING;
            case TYPE_CAL_VIEW:
                return RedDotUiItem.ItemName.UI_ITEM_CAL_VIEW;
            case TYPE_MONTH_VIEW:
                return RedDotUiItem.ItemName.UI_ITEM_MONTH_VIEW;
            default:
                return null;
        }
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setForeground(visible ? new DotDrawable() : null);
        }
    }

    /** A small red dot in the top right corner of the view. */
    private static class DotDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DotDrawable() {
            paint.setColor(Color.parseColor("#F54A45"));
        }

        @Override
        public void draw(Canvas canvas) {
            float radius = Math.max(3f, getBounds().width() / 12f);
            canvas.drawCircle(getBounds().right - radius * 2, getBounds().top + radius * 2, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
