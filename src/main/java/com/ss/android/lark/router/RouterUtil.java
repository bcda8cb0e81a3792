/*
 * Turns an incoming router Uri into an in-app navigation by matching its path against three
 * prefixes. route picks the branch, and a matching extractor pulls the chat id, web URL or friend
 * token out of the path or Uri. The matching route method then opens the target through
 * EasyRouter, the chat module or the URL navigator. The two static service fields are read from
 * LarkModuleManager once, when the class is first loaded. Every entry point returns false on empty
 * input rather than throwing.
 */
package com.ss.android.lark.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.navigator.UrlParams;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;

import java.util.Collections;

public class RouterUtil {
    /**
     * Resolved during static initialisation, so the chat module must already be registered with
     * LarkModuleManager before RouterUtil is first touched.
     */
    private static IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();

    private static IUrlNavigator urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();

    /**
     * The three prefixes cannot overlap, so at most one branch runs. For example, path "/chat/42"
     * only matches the chat branch and routes to chat "42". Returns false for an empty path or one
     * that matches no prefix.
     */
    public static boolean route(Context context, Uri uri) {
        boolean success = false;
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            if (isChatPath(path)) {
                String chatId = getChatId(path);
                success = routeChat(context, chatId);
            }

            if (isWebPath(path)) {
                String url = getWebPath(uri);
                success = routeWeb(context, url);
            }

            if (isAddFriendPath(path)) {
                String token = getAddFriendToken(uri);
                success = routeAddFriend(context, token);
            }
        }
        return success;
    }

    /**
     * A missing token query parameter arrives here as null and yields false, so no profile page
     * opens.
     */
    private static boolean routeAddFriend(Context context, String token) {
        if(TextUtils.isEmpty(token)){
            return false;
        }
        EasyRouter.build("/contacts/profile")
                .withString("contact_add_friend_token", token)
                .withInt("contact_from_type", 1)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .open(context);
        return true;
    }

    /**
     * Returns true as soon as a non-empty id is given, even when the outcome is still pending in
     * the async existence check. A locally available chat opens at once. Otherwise the callback
     * opens the chat, or shows the main screen with a missing-chat toast on a false result or an
     * error.
     */
    public static boolean routeChat(final Context context, final String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            return false;
        }

        Chat chat = chatService.findChat(chatId);
        if (chatService.isChatAvailable(chat)) {
            openChat(context, chatId);
        } else {
            chatService.checkChatsExist(Collections.singletonList(chatId),
                    new IGetDataCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            if (data) {
                                openChat(context, chatId);
                            } else {
                                handleChatMissing(context);
                            }
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            handleChatMissing(context);
                        }
                    });
        }
        return true;
    }

    private static void openChat(Context context, String chatId) {
        LarkModuleManager.getModule(IChatModule.class)
                .openChat(context,
                        ChatBundle.newBuilder()
                                .chatId(chatId)
                                .fromPage("RouterActivity")
                                .sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE)
                                .build());
    }

    /**
     * Package-private, so other router classes in this package can send a missing chat to the same
     * fallback.
     */
    static void handleChatMissing(Context context) {
        openMainWithTips(context);
    }

    /**
     * CLEAR_TOP with NEW_TASK lets this start from a non-activity context and brings the main
     * screen forward with the toast text.
     */
    private static void openMainWithTips(Context context) {
        EasyRouter.build("/main")
                .withString("extra_tips_toast_text",
                        context.getString(com.ss.android.lark.resource.R.string.Lark_Legacy_ChatInexistent))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .open(context);
    }

    public static boolean routeWeb(final Context context, final String url) {
        return routeDoc(context, url, false);
    }

    /**
     * fromApp chooses the APP navigation source, and false chooses SPLASH, which is what routeWeb
     * always passes. The doc monitor starts before navigation so that the timing covers the whole
     * open.
     */
    public static boolean routeDoc(final Context context, final String url, boolean fromApp) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        PerfeEnterChatMonitor.startMonitor("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);

        urlNavigator.navigateWithParams(context, url, UrlParams.newBuilder().setSource(fromApp ? INavigatorModule.Source.APP : INavigatorModule.Source.SPLASH).setFrom("lark").build());
        return true;
    }

    private static boolean isWebPath(String path) {
        if (path == null) {
            return false;
        }
        return path.startsWith("/web/");
    }

    private static String getAddFriendToken(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return null;
        }
        if (!isAddFriendPath(uri.getPath())) {
            return null;
        }
        return uri.getQueryParameter("token");
    }

    public static String getWebPath(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return "";
        }
        String url = uri.toString();
        String webPrefix = "lark://client/web/";
        if (url.startsWith(webPrefix)) {
            url = url.substring(webPrefix.length());
        } else {
            url = "";
        }
        return url;
    }

    private static boolean isAddFriendPath(String path) {
        if (path == null) {
            return false;
        }
        return path.startsWith("/contact/add_friend");
    }

    /**
     * Keeps everything after "/chat/", including any further slashes: "/chat/a/b" gives "a/b". A
     * bare "/chat/" gives "", which routeChat rejects.
     */
    public static String getChatId(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (!isChatPath(path)) {
            return null;
        }
        return path.substring("/chat/".length(), path.length());
    }

    public static boolean isChatPath(String path) {
        if (path == null) {
            return false;
        }
        return path.startsWith("/chat/");
    }

}
