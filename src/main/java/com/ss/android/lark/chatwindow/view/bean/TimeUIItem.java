/*
 * A time separator row keyed by the message client id and its create time, with flags for a
 * new-day separator and for the unread marker. The diff treats two rows with the same time and id
 * as the same row, and it always treats their content as unchanged.
 */
package com.ss.android.lark.chatwindow.view.bean;

import com.ss.android.diff.Diffable;

import java.util.Date;

public class TimeUIItem extends AbsUIItem {
    private final String id;
    private Date date;

    private boolean first;// first message or a new day
    private boolean last;//未读消息上面的一个

    @Override
    public boolean isContentSame(Diffable diffable) {
        return isSameContentAs((TimeUIItem) diffable);
    }

    @Override
    public boolean isItemSame(Diffable diffable) {
        return isSameItemAs((TimeUIItem) diffable);
    }

    public TimeUIItem(String id, long timeStamp, boolean isOtherDay, boolean hasUnread) {
        this.id = id == null ? "" : id;
        // The timestamp is in seconds, so 60 becomes a Date of 60000 ms.
        date = new Date(timeStamp * 1000L);
        this.first = isOtherDay;
        this.last = hasUnread;
    }

    public boolean isSameItemAs(TimeUIItem uiItem) {
        if (this == uiItem) {
            return true;
        }

        if (uiItem == null || getClass() != uiItem.getClass()) {
            return false;
        }
        // Rows are identified by millisecond time and id; the first and last flags play no part.
        if (uiItem.getDate().getTime() != this.getDate().getTime()) {
            return false;
        }
        if (!this.id.equals(uiItem.id)) {
            return false;
        }
        return true;
    }

    /**
     * Always true, so a matching row whose first or last flag changed is not reported as changed
     * to the diff, whereas equals does compare those flags.
     */
    public boolean isSameContentAs(TimeUIItem uiItem) {

        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TimeUIItem that = (TimeUIItem) o;

        if (first != that.first) {
            return false;
        }
        if (last != that.last) {
            return false;
        }
        if (date != null ? !date.equals(that.date) : that.date != null) {
            return false;
        }
        return id.equals(that.id);
    }

    public Date getDate() {
        return date;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }
}
