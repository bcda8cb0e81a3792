package com.ss.android.lark.utils;

/**
 * Phone number helpers. Holds the entries that phone menus list (call, copy, add to contacts, ...).
 */
public class PhoneUtils {

    /**
     * One entry of a phone menu: its id, the text shown and what a tap on it does.
     */
    public static class DialogItem {
        public int id;
        public String showName;
        public OnMenuItemClickListener listener;

        public DialogItem(int id, String showName, OnMenuItemClickListener listener) {
            this.id = id;
            this.showName = showName;
            this.listener = listener;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick();
    }
}
