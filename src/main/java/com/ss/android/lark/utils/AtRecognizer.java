package com.ss.android.lark.utils;

import android.text.TextUtils;

/**
 * The @-mention tags of message text.
 */
public class AtRecognizer {

    /**
     * The tag that mentions a chatter in text: {@code <at user_id="ID">@Name</at>}.
     */
    public static String buildAtTag(String chatterId, String name) {
        String shown = name == null ? "" : name;
        if (!shown.startsWith("@")) {
            shown = "@" + shown;
        }
        return "<at user_id=\"" + (TextUtils.isEmpty(chatterId) ? "" : chatterId) + "\">" + shown + "</at>";
    }

    private static final String AT_ALL_ID = "all";
    private static final java.util.regex.Pattern AT_TAG =
            java.util.regex.Pattern.compile("<at user_id=\"[^\"]*\">(.*?)</at>");

    /**
     * The chatter id an @all tag carries ({@code <at user_id="all">@All</at>}).
     */
    public static String getAtAllId() {
        return AT_ALL_ID;
    }

    /**
     * The text as shown: every @ tag replaced by the name it shows. Null stays null.
     */
    public static String filterAtLabel(String text) {
        if (text == null) {
            return null;
        }
        return AT_TAG.matcher(text).replaceAll("$1");
    }

    private static final java.util.regex.Pattern AT_USER_ID =
            java.util.regex.Pattern.compile("<at user_id=\"([^\"]*)\">");

    /**
     * Whether the text mentions that chatter by an @ tag.
     */
    public static boolean isAtChatter(String text, String chatterId) {
        if (text == null || TextUtils.isEmpty(chatterId)) {
            return false;
        }
        java.util.regex.Matcher matcher = AT_USER_ID.matcher(text);
        while (matcher.find()) {
            if (chatterId.equals(matcher.group(1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the text mentions anyone but all by an @ tag.
     */
    public static boolean isAtSomebody(String text) {
        if (text == null) {
            return false;
        }
        java.util.regex.Matcher matcher = AT_USER_ID.matcher(text);
        while (matcher.find()) {
            if (!AT_ALL_ID.equals(matcher.group(1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the text mentions all by an @all tag.
     */
    public static boolean isAtAll(String text) {
        return isAtChatter(text, AT_ALL_ID);
    }

    /**
     * The chatter ids the text's @ tags name, in order, each once; the @all id among them.
     */
    public static java.util.ArrayList<String> getAllAtChatterIdsCareAll(String text) {
        return collectAtIds(text, true);
    }

    /**
     * The chatter ids the text's @ tags name, in order, each once; @all left out.
     */
    public static java.util.ArrayList<String> getAllAtChatterIdsWithoutCareAll(String text) {
        return collectAtIds(text, false);
    }

    private static java.util.ArrayList<String> collectAtIds(String text, boolean withAll) {
        java.util.ArrayList<String> ids = new java.util.ArrayList<>();
        if (text == null) {
            return ids;
        }
        java.util.regex.Matcher matcher = AT_USER_ID.matcher(text);
        while (matcher.find()) {
            String id = matcher.group(1);
            if (TextUtils.isEmpty(id) || ids.contains(id) || (!withAll && AT_ALL_ID.equals(id))) {
                continue;
            }
            ids.add(id);
        }
        return ids;
    }

    /**
     * Whether the text mentions by an @ tag someone other than that chatter and other than all.
     */
    public static boolean isAtSomeoneExceptOneAndAll(String text, String chatterId) {
        for (String id : getAllAtChatterIdsWithoutCareAll(text)) {
            if (!id.equals(chatterId)) {
                return true;
            }
        }
        return false;
    }
}
