/*
 * Static facade for image loading. init must run first: it installs a Glide-backed proxy and
 * stores the host's dependency. Before init, registerModelLoader and clearImage throw
 * NullPointerException, and request creators receive a null proxy. Request creators wrap the
 * shared proxy with a Context or Fragment. Other code reads the stored cache path, HTTP client and
 * executor back through getDependency.
 */
package com.ss.android.lark.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.android.lark.image.api.IImagerLoaderProxy;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.image.api.ModelLoaderFactory;
import com.ss.android.lark.image.impl.GlideImageLoader;
import com.ss.android.lark.image.impl.RequestCreatorContainer;

import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

public class ImageLoader {

    public static void init(IDependency dependency) {
        loaderProxy = new GlideImageLoader();
        ImageLoader.dependency = dependency;
    }

    public static <T,Y>void registerModelLoader(Context context, Class<T> clsModel, Class<Y> clsResource, ModelLoaderFactory<T,Y> factory) {
        loaderProxy.registerModelLoader(context,clsModel,clsResource,factory);
    }

    public static void clearImage(View view) {
        loaderProxy.clear(view);
    }

    private static IImagerLoaderProxy loaderProxy;

    private static IDependency dependency;

    public static IRequestCreator createRequestCreator(Context context) {
        return new RequestCreatorContainer(loaderProxy,context);
    }

    public static IRequestCreator createRequestCreator(Fragment fragment) {
        return new RequestCreatorContainer(loaderProxy,fragment);
    }

    public static IDependency getDependency() {
        return dependency;
    }

    /**
     * Supplied by the host to init; this class only stores it and hands it out from getDependency.
     */
    public interface IDependency {
        String getCachePath(Context context);
        OkHttpClient getHttpClient();
        ExecutorService getExecutorService();
    }
}
