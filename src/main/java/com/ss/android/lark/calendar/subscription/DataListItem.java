/*
 * A mutable row model for a list. Each instance is tagged with a TYPE and can hold a calendar, a
 * chatter, a text, checked and expanded flags, a position and a list of child rows for nesting. It
 * has only getters and setters, and nothing ties a field to a particular type, so callers decide
 * which fields each type uses.
 */
package com.ss.android.lark.calendar.subscription;

import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.List;

class DataListItem {
    /**
     * Each constant returns a fixed int, 0 to 3 in declaration order. The numbers come from the
     * overrides and not from ordinal(), so they stay the same if the constants are reordered.
     */
    public enum TYPE {
        HEADER {
            @Override
            public int getIntValue() {
                return 0;
            }
        },
        SUB_HEADER {
            @Override
            public int getIntValue() {
                return 1;
            }
        },
        CELL {
            @Override
            public int getIntValue() {
                return 2;
            }
        },
        MORE {
            @Override
            public int getIntValue() {
                return 3;
            }
        };

        public abstract int getIntValue();
    }

    private Calendar calendar;
    private Chatter chatter;
    private TYPE type;
    private String text;
    /**
     * Both flags start false. The object fields start null and position starts at 0 until they are
     * set.
     */
    private boolean checked = false;
    private int position;
    /**
     * setChildren stores the list reference it is given, so later changes to that list show
     * through getChildren().
     */
    private List<DataListItem> children;
    private boolean expanded = false;

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public Chatter getChatter() {
        return chatter;
    }

    public void setChatter(Chatter chatter) {
        this.chatter = chatter;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public List<DataListItem> getChildren() {
        return children;
    }

    public void setChildren(List<DataListItem> children) {
        this.children = children;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
