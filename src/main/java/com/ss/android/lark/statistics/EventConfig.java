package com.ss.android.lark.statistics;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The page the user is on (name and location, set by {@link Statistics#trackLocation}) and the names the
 * hit points give message and reaction types.
 */
public class EventConfig {
    private static volatile String pageName = "main";
    private static volatile String pageLocation = "";

    public static void setPageName(String name) {
        pageName = name;
    }

    public static String getPageName() {
        return pageName;
    }

    public static void setPageLocation(String location) {
        pageLocation = location;
    }

    public static String getPageLocation() {
        return pageLocation;
    }

    /**
     * A message type as the hit points name it: the type's name in lower case ("TEXT" -> "text").
     */
    public static String formatMessageType(String messageType) {
        if (TextUtils.isEmpty(messageType)) {
            return "unknown";
        }
        return messageType.toLowerCase(Locale.US);
    }

    public static String getMessageTypeHitItem(String messageType) {
        return formatMessageType(messageType);
    }

    public static String formatReactionType(String reactionType) {
        if (TextUtils.isEmpty(reactionType)) {
            return "unknown";
        }
        return reactionType.toLowerCase(Locale.US);
    }

    /**
     * Where a message was sent from: the page and, when known, the place on it.
     */
    public static String getMessageLocation() {
        return TextUtils.isEmpty(pageLocation) ? pageName : pageName + "_" + pageLocation;
    }

    public static String getReactionLocation() {
        return pageName;
    }
}
