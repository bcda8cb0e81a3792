package com.ss.android.lark.chatwindow.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;

/**
 * The message list's own part of a tap on a card's action (before the action goes to the server):
 * an action that is an address (http, https or an app link) opens as the card's links do, and the
 * card's item is marked to be bound again, so the row shows what the action's answer changes.
 */
public class RichTextActionHandler {

    public void onAction(int position, MessageUIItem item, Context context, String actionUrl, RecyclerView.Adapter adapter) {
        if (item == null || TextUtils.isEmpty(actionUrl)) {
            return;
        }
        Uri uri = Uri.parse(actionUrl);
        if (!TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost())) {
            LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator().navigateWithFrom(context, actionUrl, "message");
        }
        item.setNeedsRefresh(true);
    }
}
