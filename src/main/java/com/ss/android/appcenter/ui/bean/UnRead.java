package com.ss.android.appcenter.ui.bean;

/**
 * The unread moments answer; the count sits under "views".
 */
public class UnRead {
    private Views views;

    public Views getViews() {
        return views;
    }

    public static class Views {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
