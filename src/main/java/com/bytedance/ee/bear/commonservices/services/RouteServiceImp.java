/*
 * Routes are fixed at construction as a map from route to IntentProvider. createPostCard looks a
 * route up and wraps a fresh intent in a SimplePostCard, whose with calls fill in extras and
 * options until navigate starts the screen. The current activity comes from outside through
 * setActivity and is held weakly. navigate uses that activity while it is alive, and otherwise
 * starts the screen from the application given to init.
 */
package com.bytedance.ee.bear.commonservices.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.bytedance.ee.bear.contract.AbsRouteService;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * Opens the docs screens by route: each route names an IntentProvider that makes the screen's
 * intent; a post card fills its extras and starts it from the current activity (or as a new task
 * when there is none).
 */
public class RouteServiceImp extends AbsRouteService {
    /**
     * May be null, in which case createPostCard rejects every route.
     */
    private final Map<String, IntentProvider> providers;
    /**
     * Held weakly so a finished activity can be collected. Once it is, get returns null and
     * navigate falls back to the application.
     */
    private WeakReference<Activity> activityRef;
    private Application application;

    public RouteServiceImp(Map<String, IntentProvider> providers) {
        this.providers = providers;
    }

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public void destroy() {
    }

    @Override
    public PostCard createPostCard(String route) {
        IntentProvider provider = providers == null ? null : providers.get(route);
        if (provider == null) {
            // An unknown route fails right away instead of returning a card that could not
            // navigate.
            throw new IllegalArgumentException("no screen for route " + route);
        }
        // The provider is asked for its intent once per card; SimpleIntentProvider makes a new
        // Intent each time, so one card's extras never reach the next card.
        return new SimplePostCard(provider.getIntent());
    }

    @Override
    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    @Override
    public void setActivity(Activity activity) {
        // Passing null clears the current activity.
        activityRef = activity == null ? null : new WeakReference<>(activity);
    }

    /**
     * Makes the intent of one screen.
     */
    public interface IntentProvider {
        Intent getIntent();
    }

    public static class SimpleIntentProvider implements IntentProvider {
        private final Context context;
        private final Class<?> clazz;

        public SimpleIntentProvider(Context context, Class<?> clazz) {
            this.context = context;
            this.clazz = clazz;
        }

        @Override
        public Intent getIntent() {
            return new Intent(context, clazz);
        }
    }

    class SimplePostCard implements PostCard {
        private final Intent intent;
        /**
         * -1 marks each option as unset. A request code of 0 or more opens the screen for a
         * result, and the transition applies only when both animations are 0 or more.
         */
        private int requestCode = -1;
        private int enterAnim = -1;
        private int exitAnim = -1;

        SimplePostCard(Intent intent) {
            this.intent = intent;
        }

        @Override
        public PostCard withBoolean(@Nullable String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        @Override
        public PostCard withBundle(@Nullable String key, @Nullable Bundle value) {
            intent.putExtra(key, value);
            return this;
        }

        @Override
        public PostCard withCharSequence(@Nullable String key, @Nullable CharSequence value) {
            intent.putExtra(key, value);
            return this;
        }

        @Override
        public PostCard withFlags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        @Override
        public PostCard withInt(@Nullable String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        @Override
        public PostCard withLong(@Nullable String key, long value) {
            intent.putExtra(key, value);
            return this;
        }

        @Override
        public PostCard withParcelable(@Nullable String key, @Nullable Parcelable value) {
            intent.putExtra(key, value);
            return this;
        }

        @Override
        public PostCard withParcelableList(@Nullable String key, @Nullable ArrayList<? extends Parcelable> value) {
            intent.putParcelableArrayListExtra(key, value);
            return this;
        }

        @Override
        public PostCard withRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public PostCard withSerializable(@Nullable String key, @Nullable Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        @Override
        public PostCard withString(@Nullable String key, @Nullable String value) {
            intent.putExtra(key, value);
            return this;
        }

        @Override
        public PostCard withTransition(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return this;
        }

        @Override
        public void navigate() {
            Activity activity = getActivity();
            if (activity != null) {
                // For example, withRequestCode(0) opens the screen for a result with code 0, while
                // the default of -1 starts it normally.
                if (requestCode >= 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
                if (enterAnim >= 0 && exitAnim >= 0) {
                    // overridePendingTransition must follow the start call directly, which is why
                    // it comes right after it.
                    activity.overridePendingTransition(enterAnim, exitAnim);
                }
                return;
            }
            // Starting from the application, which is not an activity, requires
            // FLAG_ACTIVITY_NEW_TASK. On this path the request code and the transition are not
            // used.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }
}
