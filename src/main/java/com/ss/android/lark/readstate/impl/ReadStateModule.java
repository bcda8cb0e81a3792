/*
 * Implements the read-state module entry point by routing: the caller's ReadStateBundle is
 * converted to an Android Bundle and opened at the path that MessageReadStateActivity registers.
 */
package com.ss.android.lark.readstate.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.readstate.IReadStateModule;
import com.ss.android.lark.readstate.ReadStateBundle;

@ImplementModule(module = IReadStateModule.class)
public class ReadStateModule implements IReadStateModule {
    @Override
    public void showReadState(Context context, @NonNull ReadStateBundle readStateBundle) {
        EasyRouter.build("/chat/message/readstate").withBundle(readStateBundle.toBundle()).open(context);
    }
}
