package com.ss.android.vc.service.bytertc;

/**
 * Where the call screens run: inside the app (its state engine drives them) or in the engine's
 * demo, where they drive themselves. This build is the app.
 */
public class Config {
    public static final int ENV_LARK = 0;
    public static final int ENV_DEMO = 1;

    private static int sEnv = ENV_LARK;

    public static boolean isLarkEnv() {
        return sEnv == ENV_LARK;
    }

    public static boolean isDemoEnv() {
        return sEnv == ENV_DEMO;
    }
}
