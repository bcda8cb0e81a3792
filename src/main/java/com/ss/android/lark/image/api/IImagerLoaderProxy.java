package com.ss.android.lark.image.api;

import android.content.Context;
import android.view.View;

/**
 * The image library behind ImageLoader.
 */
public interface IImagerLoaderProxy {
    /**
     * Lets the library load models of clsModel as data of clsResource through the factory's loaders.
     */
    <T, Y> void registerModelLoader(Context context, Class<T> clsModel, Class<Y> clsResource, ModelLoaderFactory<T, Y> factory);

    /**
     * Cancels what loads into the view and frees what it shows.
     */
    void clear(View view);
}
