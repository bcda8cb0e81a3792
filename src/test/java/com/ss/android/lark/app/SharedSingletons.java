package com.ss.android.lark.app;

import android.app.Application;
import android.support.v4.content.LocalBroadcastManager;

import com.ss.android.lark.push.service.impl.PushService;
import com.ss.android.lark.ui.toast.UIToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Sets the singletons that outlive a test's Application back as one program start leaves them: the
 * local broadcast manager belongs to this test's application (one an earlier test made hands its
 * receivers that application's context, whose activity thread is gone), and the push service holds
 * one listener of the notifications' notices (each start adds a new one; the last is this start's), and
 * the bound views' taps are on (a tap turns them off until the main looper runs, which an earlier test's
 * looper may not have done).
 */
public final class SharedSingletons {
    private SharedSingletons() {
    }

    public static void reset(Application app) throws ReflectiveOperationException {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Object broadcasts = instance.get(null);
        if (broadcasts != null) {
            Field context = LocalBroadcastManager.class.getDeclaredField("mAppContext");
            context.setAccessible(true);
            if (context.get(broadcasts) != app.getApplicationContext()) {
                instance.set(null, null);
            }
        }
        Method listenersOf = PushService.class.getDeclaredMethod("getListeners", String.class);
        listenersOf.setAccessible(true);
        List<?> notices = (List<?>) listenersOf.invoke(PushService.getInstance(), "pushRustNotice");
        while (notices != null && notices.size() > 1) {
            notices.remove(0);
        }
        Field taps = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.setBoolean(null, true);
        // toasts show: an earlier test's started app turned them off when its last screen stopped
        UIToast.enable();
    }

    /** Empties a stand-in's store (a static map or list of owner) that an earlier test filled. */
    public static void clear(Class<?> owner, String store) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(store);
        field.setAccessible(true);
        Object kept = field.get(null);
        if (kept instanceof Map) {
            ((Map<?, ?>) kept).clear();
        } else {
            ((Collection<?>) kept).clear();
        }
    }
}
