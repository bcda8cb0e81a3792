package com.ss.android.lark.widget.readstate;

/**
 * How far a sent message has been read: by nobody, by some (the read share is drawn), or by
 * everyone; urgent messages in their own colour.
 */
public class ReadUnreadState {
    public enum STATE {
        UNREAD,
        PORTION_READ_NORMAL,
        PORTION_READ_URGENT,
        ALL_READ_NORMAL,
        ALL_READ_URGENT
    }
}
