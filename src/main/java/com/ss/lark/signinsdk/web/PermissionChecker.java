package com.ss.lark.signinsdk.web;

import android.content.Context;

import com.ss.android.lark.openapi.jsapi.IJSApiHandler;
import com.ss.android.lark.openapi.jsapi.IPermissionChecker;

public class PermissionChecker implements IPermissionChecker {

    @Override
    public boolean hasPermission(Context context, IJSApiHandler handler, String event, String params) {
        return true;
    }

    public boolean checkPermission() {
        return false;
    }
}
