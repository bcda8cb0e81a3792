/*
 * Registers the chat module's dependency object, which opens a chatter's contact profile on
 * request and passes each ready activity and view on to StatusBarUtil.a.
 */
package com.ss.android.lark.app.init.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.ss.android.lark.ChatModuleDependency;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.profile.ContactsProfileLauncher;

public class ChatModuleDependencyInitor {

    public static void initChatModuleDependency(Context context) {
        ChatModuleDependency.setDependency(new ChatModuleDependency.IDependency() {
            @Override
            public void openChatter(Context context, final Chatter chatter) {
                // The outer context parameter is shadowed here, so the profile opens with the
                // context the chat module passes in, not the one given to
                // initChatModuleDependency.
                ContactsProfileLauncher.launch(context, chatter);
            }

            @Override
            public void onViewReady(Activity activity, View view) {
                StatusBarUtil.a(activity, view);
            }
        });
    }

}
