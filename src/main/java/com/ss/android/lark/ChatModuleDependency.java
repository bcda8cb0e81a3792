/*
 * Holds one process-wide IDependency that callers set and read to open a chatter or react when a
 * view is ready.
 */
package com.ss.android.lark;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ss.android.lark.chat.entity.chatter.Chatter;

public class ChatModuleDependency {
    public interface IDependency {
        void openChatter(Context context, Chatter chatter);

        void onViewReady(Activity activity, View holder);
    }

    /**
     * Volatile so a dependency set on one thread is seen by readers on others; it stays null until
     * setDependency is called.
     */
    static volatile IDependency dependency;

    public static IDependency getDependency() {
        return dependency;
    }

    public static void setDependency(IDependency dependency) {
        ChatModuleDependency.dependency = dependency;
    }
}
