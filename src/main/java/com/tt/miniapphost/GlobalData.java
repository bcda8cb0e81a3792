package com.tt.miniapphost;

import android.content.Context;

import java.io.File;

/**
 * Where the runtime's base bundle lives: the base dir and, in it, the app service code.
 */
public class GlobalData {
    public static File getAppbrandBaseFile(Context context) {
        return new File(context.getFilesDir(), "appbrand");
    }

    public static File getAppServiceDir(Context context) {
        return new File(getAppbrandBaseFile(context), "__dev__");
    }
}
