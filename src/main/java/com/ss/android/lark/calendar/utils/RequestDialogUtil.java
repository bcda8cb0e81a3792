package com.ss.android.lark.calendar.utils;

import com.ss.android.lark.calendar.impl.R;

/**
 * The texts of the request dialog (RequestLoadingDialog) by request type: 1 shares an event, 2 joins
 * a shared event.
 */
public class RequestDialogUtil {
    public static final int TYPE_SHARE = 1;
    public static final int TYPE_JOIN = 2;

    /** The error code of an event that has been deleted. */
    private static final int ERROR_EVENT_DELETED = 10000;

    private RequestDialogUtil() {
    }

    public static int getLoadingText(int type) {
        return type == TYPE_JOIN ? R.string.Calendar_Share_Joining : R.string.Calendar_Share_Sharing;
    }

    public static int getSuccessTip(int type) {
        return type == TYPE_JOIN ? R.string.Calendar_Share_Joined : R.string.Calendar_Share_Shared;
    }

    public static int getFailureTip(int type, int errorCode) {
        if (errorCode == ERROR_EVENT_DELETED) {
            return R.string.Calendar_Common_EventHasBeenDeleteTip;
        }
        return type == TYPE_JOIN ? R.string.Calendar_Share_JoinFailed : R.string.Calendar_Share_ShareFailed;
    }
}
