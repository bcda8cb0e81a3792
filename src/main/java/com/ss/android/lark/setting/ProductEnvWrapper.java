/*
 * Production URL formats and regexes. AppUrls and ProductEnv copy these at class load, and AppUrls
 * fills each %s with String.format.
 */
package com.ss.android.lark.setting;

public class ProductEnvWrapper {
    public static String monitorHost = "https://stats.metrics.example";
    public static String stickerUrlFormat = "https://cdn.assets.example/obj/chat-sticker/%s";
    public static String shareChatUrlFormat = "https://api.workchat.example/?share_chat_token=%s";
    public static String shareChatPattern = "^https://.*\\.workchat.example/.*\\?share_chat_token=.*";
    public static String addContactUrlFormat = "https://api.workchat.example/suite/passport/page/add_contact/?token=%s";
    public static String addContactPattern = "^https://.*\\.workchat.example/.*add_contact(/)?\\?token=.*";


}
