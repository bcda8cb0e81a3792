/*
 * Keeps a map of RxJava subjects by key, with a private constructor blocking outside
 * instantiation.
 */
package com.bytedance.ee.util;

import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class RxBus {

    private HashMap<Object, Subject> subjects = new HashMap<>();

    public @interface RxBusKey {
    }

    public class KEY {

    }


    private RxBus() {

    }
}
