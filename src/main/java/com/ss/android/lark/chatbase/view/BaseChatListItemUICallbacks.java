/*
 * Abstract base for chat list item callbacks, declaring the sticker, text, image, media and reply
 * callback interfaces together so one subclass can handle them all. It keeps the host activity and
 * the old-app module for subclasses.
 */
package com.ss.android.lark.chatbase.view;

import android.app.Activity;

import com.ss.android.lark.chatbase.view.item.StickerMessageHolderView;
import com.ss.android.lark.chatbase.view.item.TextMessageHolderView;
import com.ss.android.lark.chatbase.view.item.listener.ImageClickListener;
import com.ss.android.lark.chatbase.view.item.listener.MediaClickListener;
import com.ss.android.lark.chatthread.view.item.ReplyMessageHolderView;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;

abstract public class BaseChatListItemUICallbacks implements StickerMessageHolderView.UICallback, TextMessageHolderView.TextMessageClickListener, ImageClickListener, MediaClickListener, ReplyMessageHolderView.ReplyUICallback {

    IOldAppModule oldAppModule;
    private Activity activity;

    public BaseChatListItemUICallbacks(Activity activity) {
        this.activity = activity;
        // Looked up once at construction; the field is package-private, so same-package subclasses
        // read it directly.
        this.oldAppModule = LarkModuleManager.getModule(IOldAppModule.class);
    }
}
