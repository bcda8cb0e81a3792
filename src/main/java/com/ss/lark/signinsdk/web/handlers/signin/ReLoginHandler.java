package com.ss.lark.signinsdk.web.handlers.signin;

import android.content.Context;
import android.content.Intent;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.BaseJSModel;
import com.ss.lark.signinsdk.account.SuiteAccountManager;
import com.ss.lark.signinsdk.feature.SuiteLoginClearTaskActivity;

/**
 * The page asks to sign in again (biz.account.reLogin): the current account is forgotten and the
 * sign-in screen opens in a new task.
 */
public class ReLoginHandler extends AbstractJSApiHandler<BaseJSModel> {
    private final Context mContext;

    public ReLoginHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handle(BaseJSModel data, CallBackFunction function) {
        new SuiteAccountManager(mContext).clearAccount();
        Intent intent = new Intent(mContext, SuiteLoginClearTaskActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }
}
