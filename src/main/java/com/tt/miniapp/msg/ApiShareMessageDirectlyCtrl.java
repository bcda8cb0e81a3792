package com.tt.miniapp.msg;

/**
 * Where the user started the running app's share from (1 the title menu), kept for the share's
 * events.
 */
public class ApiShareMessageDirectlyCtrl {
    private static int sClickPosition;

    public static void setClickPosition(int position) {
        sClickPosition = position;
    }

    public static int getClickPosition() {
        return sClickPosition;
    }
}
