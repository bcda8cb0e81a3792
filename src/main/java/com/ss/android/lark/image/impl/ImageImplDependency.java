package com.ss.android.lark.image.impl;

import android.content.Context;

import org.json.JSONObject;
import com.ss.android.lark.image.resource.ResourceImage;

/**
 * What the image implementation needs from the app: where the SDK keeps a resource image on disk,
 * and a way to report events. Set once by init.
 */
public class ImageImplDependency {
    public interface IDependency {
        /**
         * The local path of the resource image named by url, or null when there is none.
         */
        String resolveUrl(String url, ResourceImage resourceImage);

        void trackEvent(String event, JSONObject params);
    }

    private static volatile ImageImplDependency instance;

    private final Context context;
    private final IDependency dependency;

    private ImageImplDependency(Context context, IDependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }

    public static void init(Context context, IDependency dependency) {
        instance = new ImageImplDependency(context == null ? null : context.getApplicationContext(), dependency);
    }

    /**
     * Throws IllegalStateException before init.
     */
    public static ImageImplDependency getDependency() {
        ImageImplDependency current = instance;
        if (current == null) {
            throw new IllegalStateException("ImageImplDependency.init has not been called");
        }
        return current;
    }

    public Context getContext() {
        return context;
    }

    public String getResourceImagePath(String key, ResourceImage image) {
        return dependency.resolveUrl(key, image);
    }

    public void trackEvent(String event, JSONObject params) {
        dependency.trackEvent(event, params);
    }
}
