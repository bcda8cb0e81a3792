/*
 * Opens a chat window through one of two paths that both end in open. openChatById loads the
 * chat's prepare data and, once it arrives, builds a ChatBundle and routes to it.
 * openChatByChatterId first asks the chat service for the chatter's one-to-one chat, then runs the
 * same load with that chat's id and adds the chatter fields. A failure at any step is only logged:
 * nothing opens and the caller gets no result.
 */
package com.ss.android.lark.chatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.RouteIntent;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.dto.chat.ChatWindowPrepareData;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;

/**
 * Opens the chat window (route "/chat", ChatWindowActivity) once its prepare data has loaded: by
 * chat id, or by a chatter id through that chatter's one-to-one chat.
 */
public class ChatLauncher {
    private static final String TAG = "ChatLauncher";

    public static void openChat(Context context, String chatId) {
        // Short form of openChatById, with position -1 and no fromWhere; both are passed into the
        // bundle unchanged.
        openChatById(context, chatId, -1, null);
    }

    public static void openChatById(final Context context, final String chatId, final int position, final String fromWhere) {
        // A null or empty id stops here, before any loading starts.
        if (TextUtils.isEmpty(chatId)) {
            Log.e(TAG, "open chat failed, chatId is empty");
            return;
        }
        LauncherDataManager.getInstance().loadChatWindowData(chatId, new UIGetDataCallback<>(new IGetDataCallback<ChatWindowPrepareData>() {
            @Override
            public void onSuccess(ChatWindowPrepareData prepareData) {
                // The bundle carries the loaded prepare data together with the id. The null passed
                // to toBundle is cast so that the IBundleInjector overload is chosen.
                Bundle bundle = ChatBundle.builder()
                        .chatId(chatId)
                        .position(position)
                        .fromWhere(fromWhere)
                        .prepareData(prepareData)
                        .build()
                        .toBundle((ChatBundle.IBundleInjector) null);
                open(context, bundle);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Only logged, so the window does not open and the caller is not told.
                Log.e(TAG, "open chat failed, chatId: " + chatId);
            }
        }));
    }

    /**
     * Finds the one-to-one chat with the chatter (a request to the SDK, so off the main thread) and
     * opens it. chatterName and chatterExtras go along in the bundle for the window to read.
     */
    public static void openChatByChatterId(final Context context, final String chatterId, final int position,
                                           final String chatterName, final String fromWhere, final Bundle chatterExtras) {
        // Same guard as openChatById, checked before the chat service is asked.
        if (TextUtils.isEmpty(chatterId)) {
            Log.e(TAG, "open chat failed, chatterId is empty");
            return;
        }
        // the one-to-one chat with the chatter, made when there is none yet
        LarkModuleManager.getModule(IChatModule.class).getChatService().refreshChat(chatterId, new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                final String chatId = chat.getId();
                LauncherDataManager.getInstance().loadChatWindowData(chatId, new UIGetDataCallback<>(new IGetDataCallback<ChatWindowPrepareData>() {
                    @Override
                    public void onSuccess(ChatWindowPrepareData prepareData) {
                        // Builds the same bundle as openChatById, plus chatterId, chatterName and
                        // chatterExtras for the window to read.
                        Bundle bundle = ChatBundle.builder()
                                .chatId(chatId)
                                .chatterId(chatterId)
                                .chatterName(chatterName)
                                .chatterExtras(chatterExtras)
                                .position(position)
                                .fromWhere(fromWhere)
                                .prepareData(prepareData)
                                .build()
                                .toBundle((ChatBundle.IBundleInjector) null);
                        open(context, bundle);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // This log marks a failed prepare-data load, and the one at 762 marks a
                        // failed chat lookup, so the logs show which of the two steps stopped the
                        // open.
                        Log.e(TAG, "open chat failed, chatterId: " + chatterId);
                    }
                }));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(TAG, "open chat failed, no p2p chat with chatter: " + chatterId);
            }
        });
    }

    private static void open(Context context, Bundle bundle) {
        RouteIntent intent = EasyRouter.build("/chat").withBundle(bundle);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK. From an Activity, the window opens in that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.open(context);
    }
}
