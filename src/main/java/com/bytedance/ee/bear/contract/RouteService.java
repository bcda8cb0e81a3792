/*
 * Declares an in-process routing contract. createPostCard starts a builder for a route string, and
 * the with* methods add extras, flags, a request code or transition animations. Each returns a
 * PostCard, so calls chain until navigate ends the chain. The service also holds an Activity
 * through setActivity and getActivity.
 */
package com.bytedance.ee.bear.contract;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.bytedance.ee.bear.binder.annotation.LocalService;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

@LocalService
public interface RouteService {

    public interface PostCard {

        /**
         * SOURCE retention keeps this annotation only for compile-time checks; it is not kept in
         * the class files.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface FlagInt {
        }

        /**
         * Keys may be null per the annotations; primitive values such as this boolean cannot be.
         */
        PostCard withBoolean(@Nullable String key, boolean value);

        PostCard withBundle(@Nullable String key, @Nullable Bundle value);

        PostCard withCharSequence(@Nullable String key, @Nullable CharSequence value);

        PostCard withFlags(int flags);

        PostCard withInt(@Nullable String key, int value);

        PostCard withLong(@Nullable String key, long value);

        PostCard withParcelable(@Nullable String key, @Nullable Parcelable value);

        PostCard withParcelableList(@Nullable String key, @Nullable ArrayList<? extends Parcelable> value);

        PostCard withRequestCode(int requestCode);

        PostCard withSerializable(@Nullable String key, @Nullable Serializable value);

        PostCard withString(@Nullable String key, @Nullable String value);

        PostCard withTransition(int enterAnim, int exitAnim);

        /**
         * Returns nothing, so it must be the last call on a PostCard chain.
         */
        void navigate();
    }

    PostCard createPostCard(String route);

    Activity getActivity();

    void setActivity(Activity activity);
}
