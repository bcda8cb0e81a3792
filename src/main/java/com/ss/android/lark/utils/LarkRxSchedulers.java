package com.ss.android.lark.utils;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app's Rx chains run on.
 */
public class LarkRxSchedulers {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
