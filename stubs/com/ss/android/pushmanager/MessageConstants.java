// Stands in for the maker's push manager SDK: keeps the app's side of its push messages.
package com.ss.android.pushmanager;

public class MessageConstants {
    private static volatile IMessageDepend extraMessageDepend;

    public static void setExtraMessageDepend(IMessageDepend depend) {
        extraMessageDepend = depend;
    }

    public static IMessageDepend getExtraMessageDepend() {
        return extraMessageDepend;
    }
}
