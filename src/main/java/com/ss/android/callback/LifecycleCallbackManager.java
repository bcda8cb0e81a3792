package com.ss.android.callback;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide cancel access for callbacks by bind to lifecycle
 * LifecycleOwner maybe Activity, Fragment
 */
public class LifecycleCallbackManager implements LifecycleObserver {
    /**
     * Every wrap() result, canceled on destroy.
     */
    private final List<CancelableGetDataCallback> callbacks = new ArrayList<>();

    private LifecycleCallbackManager() {
    }

    /**
     * Bind to the LifecycleOwner which can explicit cancel attached callback, when the owner is {@link Lifecycle.Event#ON_DESTROY}
     *
     * @param context context as LifecycleOwner
     * @return LifecycleObserver
     */
    public static LifecycleCallbackManager bindToContext(Context context) {
        // For a context that is not a LifecycleOwner, no observer is registered. onDestroy never
        // fires, and wrapped callbacks are never canceled automatically.
        if (context instanceof LifecycleOwner) {
            return bindToOwner((LifecycleOwner) context);
        } else {
            return new LifecycleCallbackManager();
        }
    }


    /**
     * Bind to the LifecycleOwner which can explicit cancel attached callback, when the owner is {@link Lifecycle.Event#ON_DESTROY}
     *
     * @param owner owner
     * @return LifecycleObserver
     */
    public static LifecycleCallbackManager bindToOwner(@NonNull LifecycleOwner owner) {
        LifecycleCallbackManager callbackManager = new LifecycleCallbackManager();
        owner.getLifecycle().addObserver(callbackManager);
        return callbackManager;
    }

    //execute when owner lifecycle reach destroy
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(@NonNull LifecycleOwner owner) {
        // Canceling drops the caller's callback, so results arriving after destroy are ignored.
        for (CancelableGetDataCallback c : callbacks) {
            c.cancel();
        }
        callbacks.clear();
        // Unregister so the lifecycle stops holding this manager.
        owner.getLifecycle().removeObserver(this);
    }

    /**
     * Wrap callback, so that callback will canceled if owner destroy, or the callback has been canceled
     *
     * @param callback origin callback
     * @param <Data>   callback generic type
     * @return wrapper callback which will cancel when owner destroy
     */
    public <Data> IGetDataCallback<Data> wrap(IGetDataCallback<Data> callback) {
        // Keeps every wrapper until destroy. If this is called after destroy, the wrapper is never
        // canceled.
        CancelableGetDataCallback<Data> wrapper = new CancelableGetDataCallback<>(callback);
        callbacks.add(wrapper);
        return wrapper;
    }
}
