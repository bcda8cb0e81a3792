package com.ss.android.lark.chat.impl;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.base.frame.FrameFragment;
import com.ss.android.lark.base.frame.FrameManager;
import com.ss.android.lark.base.frame.IFrame;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.dto.chat.ChatWindowPrepareData;
import com.ss.android.lark.chatwindow.ChatWindowFragment;
import com.ss.android.lark.chatwindow.LauncherDataManager;

/**
 * The chat window as a frame of the main activity: the intent's "open_fragment_id" 4098 (as the
 * notifications set it) opens it. Its arguments are the intent's ChatBundle; a bundle without the
 * chat's prepare data (a notification's) gets it loaded first, since the window reads it.
 */
public class ChatFrame implements IFrame {

    @Override
    public String getFrameName() {
        return ChatWindowFragment.class.getName();
    }

    @Override
    public int getFrameType() {
        return 4098;
    }

    @Override
    public void parseIntent(Intent intent, final IGetDataCallback<Bundle> callback) {
        final Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        final ChatBundle chatBundle = ChatBundle.fromBundle(extras);
        if (chatBundle.prepareData != null) {
            callback.onSuccess(extras);
            return;
        }
        LauncherDataManager.getInstance().loadChatWindowData(chatBundle.chatId, new UIGetDataCallback<>(new IGetDataCallback<ChatWindowPrepareData>() {
            @Override
            public void onSuccess(ChatWindowPrepareData prepareData) {
                extras.putSerializable(ChatBundle.KEY_PREPARE_DATA, prepareData);
                callback.onSuccess(extras);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        }));
    }

    @Override
    public FrameFragment createFragment(Bundle args, FrameManager frameManager) {
        return ChatWindowFragment.instance(args);
    }

    @Override
    public int getEnterAnim() {
        return R.anim.slide_right_in;
    }

    @Override
    public int getExitAnim() {
        return R.anim.slide_right_out;
    }
}
