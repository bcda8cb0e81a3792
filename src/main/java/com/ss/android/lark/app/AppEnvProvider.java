/*
 * Supplies the settings environment at startup.
 */
package com.ss.android.lark.app;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ss.android.lark.setting.IEnv;
import com.ss.android.lark.setting.ProductEnv;

public class AppEnvProvider {
    private AppEnvProvider() {

    }

    /**
     * The context is not read, so every call returns a new ProductEnv.
     */
    public static IEnv createEnv(@NonNull Context context) {
        //init env
        return new ProductEnv();
    }
}
