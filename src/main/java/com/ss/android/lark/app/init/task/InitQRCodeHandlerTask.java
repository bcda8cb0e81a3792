/*
 * Registers two QR scan result handlers with the QR code module, one for desktop sign-in codes and
 * one for group share codes. Each handler pulls the token out of the scanned text with tokenOf and
 * returns false when the path does not match. Otherwise it returns true at once and finishes the
 * work in server callbacks. A sign-in token is checked with the login service before its confirm
 * page opens. A group token is resolved to its chat, then compared with the group's current token
 * to pick the expiry that openCard puts on the card.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatQRCodeInfoResponse;
import com.ss.android.lark.chat.dto.chat.ChatQRCodeTokenResponse;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.ShareGroupChatContent;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.ILoginService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.qrcode.IQRCodeModule;
import com.ss.android.lark.setting.CommonConstants;

/**
 * Sets up the handlers of what the QR code scanner reads (IQRCodeModule.initialize opens the scanner,
 * which the start must not do): a desktop's sign-in code (lark://client/qrcode/login?token=…) opens
 * its confirm page once the server knows the token; a group's share code (the address the group's
 * QR page shows, …/group/join?token=…) opens the group's card.
 */
public class InitQRCodeHandlerTask extends AsyncLaunchTask {
    @Override
    public void launch(Context context) {
        IQRCodeModule qrCodeModule = LarkModuleManager.getModule(IQRCodeModule.class);
        qrCodeModule.setScanResultHandler(new IQRCodeModule.IQRCodeScanResultHandler() {
            @Override
            public boolean handleResult(String qrCode, Context context) {
                final String token = tokenOf(qrCode, "/qrcode/login");
                // Returning false means this handler does not take the code.
                if (token == null) {
                    return false;
                }
                // The confirm page opens only if the server accepts the token; its display message
                // and notification option come from the server's reply.
                LarkModuleManager.getModule(ILoginModule.class).getLoginService().checkQrToken(token,
                        new UIGetDataCallback<>(new IGetDataCallback<ILoginService.ValidateQRTokenResponse>() {
                            @Override
                            public void onSuccess(ILoginService.ValidateQRTokenResponse response) {
                                // The route is opened from the application context rather than an
                                // activity, so Android needs FLAG_ACTIVITY_NEW_TASK.
                                EasyRouter.build("/qrcode/confirm")
                                        .withString("login_pc_login_qrcode_token", token)
                                        .withString("login_pc_login_qrcode_display_message", response.getDisplayMessage())
                                        .withBoolean("login_pc_login_qrcode_show_notification_option", response.isShowNotificationOption())
                                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .open(CommonConstants.getAppContext());
                            }

                            // A rejected or failed token check opens nothing, and the scan has
                            // already been reported as handled.
                            @Override
                            public void onError(ErrorResult errorResult) {
                            }
                        }));
                // True is returned before the check finishes, so the result does not depend on the
                // server's answer.
                return true;
            }
        });
        qrCodeModule.setScanResultHandler(new IQRCodeModule.IQRCodeScanResultHandler() {
            @Override
            public boolean handleResult(String qrCode, Context context) {
                final String token = tokenOf(qrCode, "/group/join");
                if (token == null) {
                    return false;
                }
                // First resolves the scanned token to its chat's info.
                LarkModuleManager.getModule(IChatModule.class).getChatService().fetchChatQRCodeInfo(token,
                        new UIGetDataCallback<>(new IGetDataCallback<ChatQRCodeInfoResponse>() {
                            @Override
                            public void onSuccess(final ChatQRCodeInfoResponse info) {
                                // Without a chat there is nothing to put on the card, so nothing
                                // opens.
                                if (info.getChat() == null) {
                                    return;
                                }
                                // the card carries the expiry the group's current code was made with
                                LarkModuleManager.getModule(IChatModule.class).getChatService().fetchChatQRCodeToken(
                                        info.getChat().getId(), 0, new UIGetDataCallback<>(new IGetDataCallback<ChatQRCodeTokenResponse>() {
                                            @Override
                                            public void onSuccess(ChatQRCodeTokenResponse current) {
                                                // The expiry is used only when the scanned token
                                                // equals the group's current token; a different or
                                                // older token gets 0.
                                                openCard(info, token, token.equals(current.getToken()) ? current.getExpireTime() : 0);
                                            }

                                            @Override
                                            public void onError(ErrorResult errorResult) {
                                                // If the current token cannot be fetched, the card
                                                // still opens, with expiry 0.
                                                openCard(info, token, 0);
                                            }
                                        }));
                            }

                            @Override
                            public void onError(ErrorResult errorResult) {
                            }
                        }));
                return true;
            }
        });
    }

    /** Opens the card of a scanned group code (shown as expired when the code's expiry has passed). */
    private static void openCard(ChatQRCodeInfoResponse info, String token, long expireTime) {
        ShareGroupChatContent card = new ShareGroupChatContent();
        card.setChat(info.getChat());
        card.setJoinToken(token);
        card.setExpireTime(expireTime);
        Message message = new Message();
        // The token doubles as the message id, since the card is not a message from any chat.
        message.setId(token);
        message.setType(Message.Type.SHARE_GROUP_CHAT);
        message.setMessageContent(card);
        // The card is carried to the share profile page as the message parameter.
        EasyRouter.build("/chat/group/share_profile").withParam("params_message", message)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).open(CommonConstants.getAppContext());
    }

    /** The code's token when the code is an address whose path ends as given; null otherwise. */
    private static String tokenOf(String qrCode, String pathEnd) {
        Uri uri = Uri.parse(qrCode);
        // isHierarchical comes first because Uri.getQueryParameter throws on opaque URIs such as
        // "mailto:x"; the null path check covers codes with no path.
        if (!uri.isHierarchical() || uri.getPath() == null || !uri.getPath().endsWith(pathEnd)) {
            return null;
        }
        String token = uri.getQueryParameter("token");
        // "…/group/join?token=" with an empty value counts as no token and gives null.
        return TextUtils.isEmpty(token) ? null : token;
    }
}
